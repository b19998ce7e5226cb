/* Stand-in for the Reunion SDK (a sign-in, billing, ad and report service that is not part of this project). */
package com.lanrelor.reunion.core.constant;

public enum PlayerState {
    LOBBY
}
