/* Stand-in for the Reunion SDK (a sign-in, billing, ad and report service that is not part of this project). */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.GaiaAdReward;

import org.json.JSONObject;

public interface GaiaShowRewardAdListener {
    void onAdShow(JSONObject jsonObject);

    void onAdClick(JSONObject jsonObject);

    void onAdError(int errCode, String msg, JSONObject jsonObject);

    void onAdComplete(JSONObject jsonObject);

    void onAdReward(GaiaAdReward gaiaAdReward, JSONObject jsonObject);

    void onAdClosed(JSONObject jsonObject);

    void onAdSkipped(JSONObject jsonObject);
}
