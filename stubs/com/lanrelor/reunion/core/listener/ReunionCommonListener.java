/* Stand-in for the Reunion SDK (a sign-in, billing, ad and report service that is not part of this project). */
package com.lanrelor.reunion.core.listener;

public interface ReunionCommonListener {
    void onFinish();
}
