/* Stand-in for the Reunion SDK (a sign-in, billing, ad and report service that is not part of this project). */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface GaiaLoadRewardAdListener {
    void onLoadSuccess(JSONObject jsonObject);

    void onLoadCached(JSONObject jsonObject);

    void onLoadFail(int errCode, String msg, JSONObject jsonObject);
}
