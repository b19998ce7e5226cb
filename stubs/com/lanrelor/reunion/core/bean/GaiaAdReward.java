/* Stand-in for the Reunion SDK (a sign-in, billing, ad and report service that is not part of this project). */
package com.lanrelor.reunion.core.bean;

/** What a rewarded ad grants; the app reads none of it. */
public class GaiaAdReward {
}
