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
 * onAdError when the activity is finishing. A test may make the next ads fail to load, or end
 * closed or skipped before the reward.
 */
public class GaiaReport {

    private static final String TAG = "GaiaReport";

    public static final int AD_REWARD = 0;
    public static final int AD_NO_FILL = 1;
    public static final int AD_CLOSED = 2;
    public static final int AD_SKIPPED = 3;

    private static int adResult = AD_REWARD;

    /** Only a test sets how the next rewarded ads end; AD_REWARD otherwise. */
    public static void setAdResultForTest(int result) {
        adResult = result;
    }

    public static void loadRewardAd(Activity activity, String adUnitId, GaiaLoadRewardAdListener listener) {
        Log.i(TAG, "loadRewardAd " + adUnitId);
        if (adResult == AD_NO_FILL)
            listener.onLoadFail(-1, "no fill", new JSONObject());
        else
            listener.onLoadSuccess(new JSONObject());
    }

    public static void showRewardAd(Activity activity, String adUnitId, GaiaShowRewardAdListener listener) {
        Log.i(TAG, "showRewardAd " + adUnitId);
        if (activity.isFinishing()) {
            listener.onAdError(-1, "activity is finishing", new JSONObject());
            return;
        }
        listener.onAdShow(new JSONObject());
        if (adResult == AD_SKIPPED) {
            listener.onAdSkipped(new JSONObject());
            return;
        }
        if (adResult != AD_CLOSED) {
            listener.onAdComplete(new JSONObject());
            listener.onAdReward(new GaiaAdReward(), new JSONObject());
        }
        listener.onAdClosed(new JSONObject());
    }
}
