package com.zaldebex.lhs;

import android.app.Activity;
import android.util.Log;

import com.lanrelor.reunion.GaiaReport;
import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;
import com.shiyi.ddxy.Promise;

import org.json.JSONObject;

/**
 * Loads a rewarded ad, shows it once loaded, and reports the outcome to one pending callback: true
 * on reward, false on a load or show error, or when the ad is closed or skipped before the reward.
 */
public class AdRewardManager {

    private Activity mActivity;
    private Promise.IResFunc mRewardedVideoCallback;
    private String mAdUnitId = "YOUR_AD_UNIT_ID";

    private static final String TAG = "AdRewardManager";

    public AdRewardManager(Activity mActivity) {
        this.mActivity = mActivity;
        initListener();
    }

    public void initListener() {
        Log.d(TAG, "initListener");
    }

    public void showRewardAd(Promise.IResFunc mRewardedVideoCallback) {
        Log.d(TAG, "showRewardAd");
        // Replaces any callback still pending, so only the most recent request is answered.
        this.mRewardedVideoCallback = mRewardedVideoCallback;
        mActivity.runOnUiThread(() -> {
            GaiaReport.loadRewardAd(mActivity, mAdUnitId, new GaiaLoadRewardAdListener() {
                @Override
                public void onLoadSuccess(JSONObject jsonObject) {
                    // Showing starts only after a fresh load succeeds, and uses the same ad unit
                    // id.
                    GaiaReport.showRewardAd(mActivity, mAdUnitId, adListner);
                }
                @Override
                public void onLoadCached(JSONObject jsonObject) {

                }
                @Override
                public void onLoadFail(int errCode, String msg, JSONObject jsonObject) {
                    answerUnrewarded();
                }
            });
        });
    }

    /**
     * The listener reads the stored callback when an event fires, not when the ad was requested.
     */
    private GaiaShowRewardAdListener adListner = new GaiaShowRewardAdListener() {
        @Override
        public void onAdShow(JSONObject jsonObject) {
            Log.d(TAG, "激励广告-展示");
        }

        @Override
        public void onAdClick(JSONObject jsonObject) {
            Log.d(TAG, "激励广告-点击");
        }

        @Override
        public void onAdError(int errCode, String msg, JSONObject jsonObject) {
            Log.d(TAG, "激励广告-加载异常!");
            // Null means already answered, so an error after a reward is ignored.
            if (mRewardedVideoCallback != null) {
                // Clear before invoking so the callback fires only once
                Promise.IResFunc callback = mRewardedVideoCallback;
                mRewardedVideoCallback = null;
                callback.accept(false);
            }
        }

        @Override
        public void onAdComplete(JSONObject jsonObject) {
            Log.d(TAG, "激励广告-播放完成");
        }

        @Override
        public void onAdReward(GaiaAdReward gaiaAdReward, JSONObject jsonObject) {
            Log.d(TAG, "激励广告-发放奖励!");
            // Null means already answered, so a repeated reward or one after an error is ignored.
            if (mRewardedVideoCallback != null) {
                Promise.IResFunc callback = mRewardedVideoCallback;
                mRewardedVideoCallback = null;
                callback.accept(true);
            }
        }

        @Override
        public void onAdClosed(JSONObject jsonObject) {
            Log.d(TAG, "激励广告-关闭!");
            // After a reward the callback is already cleared, so this answers only an unrewarded ad.
            answerUnrewarded();
        }

        @Override
        public void onAdSkipped(JSONObject jsonObject) {
            Log.d(TAG, "激励广告-跳过!");
            answerUnrewarded();
        }
    };

    /** Answers a still pending callback with false, once. */
    private void answerUnrewarded() {
        if (mRewardedVideoCallback != null) {
            Promise.IResFunc callback = mRewardedVideoCallback;
            mRewardedVideoCallback = null;
            callback.accept(false);
        }
    }
}
