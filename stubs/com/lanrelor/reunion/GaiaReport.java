/* Stand-in for the Reunion SDK (a sign-in, billing, ad and report service that is not part of this project). */
package com.lanrelor.reunion;

import android.app.Activity;
import android.util.Log;

import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;

import org.json.JSONObject;

/**
 * Rewarded ads: a load succeeds; a show plays through (show, complete, reward, closed), or answers
 * onAdError when the activity is finishing.
 */
public class GaiaReport {

    private static final String TAG = "GaiaReport";

    public static void loadRewardAd(Activity activity, String adUnitId, GaiaLoadRewardAdListener listener) {
        Log.i(TAG, "loadRewardAd " + adUnitId);
        listener.onLoadSuccess(new JSONObject());
    }

    public static void showRewardAd(Activity activity, String adUnitId, GaiaShowRewardAdListener listener) {
        Log.i(TAG, "showRewardAd " + adUnitId);
        if (activity.isFinishing()) {
            listener.onAdError(-1, "activity is finishing", new JSONObject());
            return;
        }
        listener.onAdShow(new JSONObject());
        listener.onAdComplete(new JSONObject());
        listener.onAdReward(new GaiaAdReward(), new JSONObject());
        listener.onAdClosed(new JSONObject());
    }
}
