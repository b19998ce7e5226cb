/*
 * Turns the channel SDK's callbacks into the game's promises. login and pay store their promise's
 * resolve and reject in fields before starting the SDK call, and the protected on* methods settle
 * through those fields. Only the latest login and the latest pay are tracked; the lifecycle hooks
 * are no-ops for subclasses to override.
 */
package com.shiyi.ddxy.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.shiyi.ddxy.Promise;

/**
 * Base of the channel SDKs. The game calls login, pay, doLogout and the other public calls; the
 * channel SDK fills the hooks and settles the game's pending login and pay through onLoginSucc,
 * onLoginError, onPaySucc, onPayUnknown and onPayError.
 */
public abstract class SDKBase {

    protected Activity mActivity;

    /**
     * These keep the latest functions after their promise settles; a later call on a settled
     * promise is ignored by Promise.
     */
    private Promise.IResFunc loginResolve, loginReject;
    private Promise.IResFunc payResolve, payReject;
    private Promise.IResFunc logoutCallback;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /** The game's callback for a logout that the SDK or the player starts. */
    public void setLogoutCallback(Promise.IResFunc callback) {
        logoutCallback = callback;
    }

    /** Resolves with {openId, token, param}, or rejects with the SDK's message. */
    public Promise login(int showType) {
        return new Promise((resolve, reject) -> {
            // Stored before loginInner so an SDK that answers synchronously finds them. A new
            // login replaces them, and the earlier login then gets no result through these fields.
            loginResolve = resolve;
            loginReject = reject;
            loginInner(showType);
        });
    }

    protected void onLoginSucc(String openId, String token, JSONObject param) {
        // Example: openId "u1" and token "t1" give {"openId":"u1","token":"t1","param":...}, with
        // param as given, null included.
        JSONObject result = new JSONObject();
        result.put("openId", openId);
        result.put("token", token);
        result.put("param", param);
        // With no login started the field is null and the result is dropped.
        if (loginResolve != null)
            loginResolve.accept(result);
    }

    protected void onLoginError(String msg) {
        if (loginReject != null)
            loginReject.accept(msg);
    }

    /** Resolves with "success" or "unknown" (still being dealt with), or rejects with the SDK's message. */
    public Promise pay(int payType, String channel, String orderId, JSONObject prdInfo) {
        return new Promise((resolve, reject) -> {
            payResolve = resolve;
            payReject = reject;
            // payInner runs only after getPrepayParam resolves, and gets its value cast to
            // JSONObject. If getPrepayParam rejects, Then passes the rejection on and payInner
            // never runs.
            getPrepayParam(payType, orderId, channel).Then(prepayParam -> {
                payInner(payType, channel, orderId, (JSONObject) prepayParam, prdInfo);
                return null;
            });
        });
    }

    protected void onPaySucc() {
        if (payResolve != null)
            payResolve.accept("success");
    }

    protected void onPayUnknown() {
        // Resolves rather than rejects, so the game's pay promise succeeds with "unknown" and the
        // game must check the value.
        if (payResolve != null)
            payResolve.accept("unknown");
    }

    protected void onPayError(String msg) {
        if (payReject != null)
            payReject.accept(msg);
    }

    public void doLogout() {
        // The game callback receives null; with none set, the logout goes unreported.
        if (logoutCallback != null)
            logoutCallback.accept(null);
    }

    public void doExit() {
        mActivity.finish();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * MainActivity calls onPermissionReqFinish only after this promise resolves.
     */
    public abstract Promise doBeforeCheckPermission();

    public abstract void onPermissionReqFinish();

    protected abstract void loginInner(int showType);

    public abstract Promise getPrepayParam(int payType, String orderId, String channel);

    protected abstract void payInner(int payType, String channel, String orderId, JSONObject prepayParam, JSONObject prdInfo);

    /**
     * MainActivity calls this on the back key and ignores the returned promise.
     */
    public abstract Promise onAskExit();

    public abstract String agentID();

    public abstract Promise getMac();

    public abstract boolean supportAd();

    public abstract void onGameEvent(String eventName, JSONObject data);

    public abstract Promise sdkCommand(String command, JSONObject data);

    public abstract Promise showPrivacy(JSONObject config);

    public abstract Promise showUserArgeemnet(JSONObject config);

    public abstract Promise showShareSdkUrl(JSONObject config);

    public abstract Promise showChildProtectUrl(JSONObject config);

    public abstract Promise showPersonalInfoUrl(JSONObject config);

    public abstract Promise showRewardAd(int adId);
}
