/*
 * Adapts the game's SDKBase hooks to the ReunionSDK channel SDK, covering privacy consent, init,
 * login, payment, event reporting, web pages, lifecycle forwarding and reward ads. Startup runs in
 * a fixed order: doBeforeCheckPermission chains the two privacy dialogs, onPermissionReqFinish
 * starts init once and keeps its Promise, and loginInner waits on that Promise before it asks the
 * SDK to log in. Account switching relies on the shared waitSwitchAccount flag and the cached
 * switchAuthInfo, which hold a login result that arrives during a switch and replay it on the next
 * login. Game events and sdkCommand calls are copied field by field from fastjson objects into
 * ReunionSDK report calls.
 */
package com.zaldebex.lhs.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;
import com.zaldebex.lhs.AdRewardManager;
import com.shiyi.ddxy.AppConfig;
import com.shiyi.ddxy.Promise;
import com.shiyi.ddxy.sdk.SDKBase;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKBOKE extends SDKBase {
    protected static final String TAG = "SDKBOKE";

    /**
     * Holds a login result that arrived while a switch was pending. doLogin passes it to the login
     * listener once and then clears it, so the SDK login UI is not shown again.
     */
    private JSONObject switchAuthInfo = null;
    /**
     * Set by the switch-account callback. The next login success or failure, or the next doLogin,
     * consumes it and resets it to false.
     */
    private boolean waitSwitchAccount = false;
    /**
     * Becomes true only in the SDK init-finished callback. Exit and logout reports are skipped
     * until then.
     */
    private boolean _isSDKInit = false;
    /**
     * Open id from the last normal login success. Register and login reports reuse it, so they
     * send whatever that login left, which is null before any login.
     */
    private String _openId;

    /**
     * Init Promise, created once by onPermissionReqFinish. loginInner chains on it, so login must
     * not be requested before that hook has run.
     */
    private Promise _initPromise = null;


    /**
     * Created by initAdLoader during init. showRewardAd uses it, so ads depend on init having
     * started.
     */
    private AdRewardManager mAdRewardManager;

    /**
     * Shared by the SDK login call and by doLogin's replay of a cached switch result, so onSuccess
     * must handle input from both sources.
     */
    private ReunionLoginListener reunionLoginListener = new ReunionLoginListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            Log.i(TAG, "onSuccess: ");
            // During a switch the result is only stored and not reported to the game. The
            // following doLogin replays it.
            if (waitSwitchAccount) {
                Log.i(TAG, "onSuccess: 1");
                waitSwitchAccount = false;

                switchAuthInfo = jsonObject;
                return;
            }

            // optString yields an empty string for a missing key rather than throwing.
            String code = jsonObject.optString("authCode");
            _openId = jsonObject.optString("openId");
            com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
            param.put("code", code);
            param.put("isTest", AppConfig.isTestEnv());
            onLoginSucc(_openId, "", param);
            Log.i(TAG, "onSuccess: 2");
            // Reported after the game is told of success, for both direct and replayed logins.
            ReunionSDK.reportGameStart(mActivity, System.currentTimeMillis(), null);
        }

        @Override
        public void onFailed(int code, String msg) {
            Log.i(TAG, "onFailed: ");
            // A failure during a switch is swallowed and only clears the flag, so the game sees no
            // login error.
            if (waitSwitchAccount) {
                Log.i(TAG, "onFailed: 1");
                waitSwitchAccount = false;
                return;
            }
            Log.i(TAG, "onFailed: 2 ====== " + msg);
            onLoginError(msg);
        }

        @Override
        public void onAddictLimit(AddictLimitType addictLimitType) {
            Log.i(TAG, "onAddictLimit: ");
            doLogout();
        }
    };

    /**
     * Creates the ad manager first. The init listener is registered before init is called, so the
     * finish callback cannot be missed. The Promise resolves with false once init finishes and
     * never rejects.
     */
    private Promise doSDKInit() {
        Log.i(TAG, "doSDKInit: ");
        if (supportAd())
            initAdLoader();
        return new Promise(new Promise.IRun() {
            @Override
            public void run(Promise.IResFunc resolve, Promise.IResFunc reject) {
                ReunionSDK.setSdkInitListener(new ReunionCommonListener() {
                    @Override
                    public void onFinish() {
                        _isSDKInit = true;
                        resolve.accept(false);
                    }
                });
                // 1 in the test environment and 0 otherwise. The same value drives both debug mode
                // and log mode.
                int env = AppConfig.isTestEnv() ? 1 : 0;
                ReunionConfig config = new ReunionConfig.builder()
                        .initDebugMode(env)
                        .initLogMode(env)
                        .build();
                ReunionSDK.init(mActivity, config);
                // On a switch request the flag is set before logout, so the next login result is
                // held rather than reported. Only after that is the SDK told the game has quit.
                ReunionSDK.setSwitchAccountListener(new ReunionSwitchAccountListener() {
                    @Override
                    public void onSwitch(ReunionGameQuitListener reunionGameQuitListener) {
                        waitSwitchAccount = true;

                        doLogout();

                        reunionGameQuitListener.onQuit();
                    }
                });
                // The replace-order callback reads the platform order number and does nothing else
                // with it.
                ReunionSDK.setReunionOrderListener(new ReunionOrderListener() {
                    @Override
                    public void onReplaceOrder(String orderNo, JSONObject order) {
                        String platformOrderNo = order.optString("platformOrderNo");
                    }
                });
            }
        });
    }

    /**
     * Runs after the permission request. Both switch fields are reset first so switch state from
     * earlier cannot carry into this session, and the null check makes init run only once even if
     * this hook fires again.
     */
    @Override
    public void onPermissionReqFinish() {
        Log.i(TAG, "onPermissionReqFinish: ");
        switchAuthInfo = null;
        waitSwitchAccount = false;
        if (_initPromise == null)
            _initPromise = doSDKInit();
    }

    /**
     * Resolves with null on agree. On refuse it exits the app and leaves the Promise pending.
     */
    private Promise doSDKOpenChannelPrivacy() {
        Log.i(TAG, "doSDKOpenChannelPrivacy: ");
        return new Promise(new Promise.IRun() {
            @Override
            public void run(Promise.IResFunc resolve, Promise.IResFunc reject) {
                ReunionPrivacyListener listener = new ReunionPrivacyListener() {
                    @Override
                    public void onAgree() {
                        resolve.accept(null);
                    }

                    @Override
                    public void onRefuse() {
                        doExit();
                    }
                };
                ReunionSDK.openChannelPrivacy(mActivity, listener);
            }
        });
    }

    @Override
    public Promise doBeforeCheckPermission() {
        Log.i(TAG, "doBeforeCheckPermission: ");
        return doSDKCheckPrivacy().Then(new Promise.INext() {
            @Override
            public Object accept(Object o) {
                return doSDKOpenChannelPrivacy();
            }
        });
    }

    /**
     * An earlier agreement (hasAgreed) and a fresh agreement both resolve with null. Refusal calls
     * doExit and does not reject.
     */
    private Promise doSDKCheckPrivacy() {
        Log.i(TAG, "doSDKCheckPrivacy: ");
        return new Promise(new Promise.IRun() {
            @Override
            public void run(Promise.IResFunc resolve, Promise.IResFunc reject) {
                ReunionSDK.checkPrivacy(mActivity, new CheckPrivacyListener() {
                    @Override
                    public void hasAgreed() {
                        resolve.accept(null);
                    }

                    @Override
                    public void onAgree() {
                        resolve.accept(null);
                    }

                    @Override
                    public void onRefuse() {
                        doExit();
                    }
                });
            }
        });
    }

    /**
     * The exit event is reported before the base exit runs, and only after SDK init has finished.
     */
    @Override
    public void doExit() {
        if (_isSDKInit)
            ReunionSDK.reportEventAppExit(System.currentTimeMillis(), null);
        super.doExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ReunionSDK.onCreate(mActivity);

        ReunionSDK.setShowChildAddictNotice();
    }

    @Override
    protected void loginInner(int showType) {
        Log.i(TAG, "loginInner: ");
        _initPromise.Then(new Promise.INext() {
            @Override
            public Object accept(Object o) {
                doLogin();
                return null;
            }
        });
    }

    private void doLogin() {
        Log.i(TAG, "doLogin: ");
        // If a switch is still pending, this login request is dropped and the flag cleared, so the
        // game must ask again.
        if (waitSwitchAccount) {
            Log.i(TAG, "doLogin: 1");
            waitSwitchAccount = false;
            return;
        }

        // A cached switch result is replayed through the listener instead of opening the SDK
        // login. It is cleared afterwards, so it is used at most once.
        if (switchAuthInfo != null) {
            Log.i(TAG, "doLogin: 2");
            reunionLoginListener.onSuccess(switchAuthInfo);
            switchAuthInfo = null;
        } else {
            Log.i(TAG, "doLogin: 3");
            ReunionSDK.login(mActivity, reunionLoginListener);
        }
    }

    @Override
    public void doLogout() {
        Log.i(TAG, "doLogout: ");
        if (_isSDKInit)
            ReunionSDK.reportGameEnd(mActivity, System.currentTimeMillis(), null);
        super.doLogout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReunionSDK.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public Promise getPrepayParam(int payType, String orderId, String channel) {
        com.alibaba.fastjson.JSONObject prepayParam = new com.alibaba.fastjson.JSONObject();
        String appId = ReunionSDK.getAppId();
        int channelId = ReunionSDK.getChannelId();

        prepayParam.put("appId", appId);
        prepayParam.put("channelId", channelId);

        Log.i(TAG, "getPrepayParam: appId ===== " + appId);
        Log.i(TAG, "getPrepayParam: channelId ===== " + channelId);
        return Promise.Resolve(prepayParam);
    }

    @Override
    protected void payInner(int payType, String channel, String orderId, com.alibaba.fastjson.JSONObject prepayParam, com.alibaba.fastjson.JSONObject prdInfo) {
        Log.i(TAG, "payInner: ");
        // The product amount is multiplied by 100 before payment, so 6 becomes 600. getInteger
        // returns a boxed value, so a missing amount or userId fails when it is unboxed to int.
        int amount = prdInfo.getInteger("amount") * 100;
        String productId = prdInfo.getString("goodsId");
        String subject = prdInfo.getString("nameCN");
        String desc = prdInfo.getString("desc");
        int userId = prdInfo.getInteger("userId");

        // notifyUrl from the prepay parameters is sent to pay as both callback URLs.
        String callbackUrl = prepayParam.getString("notifyUrl");
        Log.i(TAG, "payInner: amount ===== " + amount);
        Log.i(TAG, "payInner: productId ===== " + productId);
        Log.i(TAG, "payInner: productName ===== " + subject);
        Log.i(TAG, "payInner: productDesc ===== " + desc);
        Log.i(TAG, "payInner: notifyUrl ===== " + callbackUrl);
        Log.i(TAG, "payInner: returnUrl ===== " + callbackUrl);
        Log.i(TAG, "payInner: userRoleId ===== " + userId);

        // Results arrive through payListener. The fixed string, the nulls and the 1 fill
        // positional parameters of the SDK pay call.
        ReunionSDK.pay(
                mActivity,
                payListener,
                orderId,
                amount,
                productId,
                subject,
                "其他",
                desc,
                null,
                null,
                callbackUrl,
                callbackUrl,
                null,
                1,
                userId
        );
    }

    @Override
    public Promise onAskExit() {
        ReunionSDK.exitGame(mActivity, new ReunionExitGameListener() {
            @Override
            public void onConfirm() {
                doExit();
            }

            @Override
            public void onCancel() {

            }
        });
        return Promise.Resolve(true);
    }

    /**
     * Maps SDK pay results onto base-class callbacks. Success goes to onPaySucc and dealing to
     * onPayUnknown; error, cancel and addiction limit all go to onPayError, with an empty message
     * for the last two.
     */
    private ReunionPayListener payListener = new ReunionPayListener() {

        @Override
        public void onSuccess() {
            Log.i(TAG, "ReunionPayListener: succeed");
            onPaySucc();
        }

        @Override
        public void onDealing() {
            Log.i(TAG, "ReunionPayListener: dealing");
            onPayUnknown();
        }

        @Override
        public void onError(String msg) {
            Log.i(TAG, "ReunionPayListener: error " + msg);
            onPayError(msg);
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "ReunionPayListener: cancel ");
            onPayError("");
        }

        @Override
        public void onAddictLimit(AddictLimitType addictLimitType) {
            onPayError("");
        }
    };

    @Override
    public String agentID() {
        return Integer.toString(ReunionSDK.getCpChannelId());
    }

    @Override
    public Promise getMac() {
        return new Promise(new Promise.IRun() {
            @Override
            public void run(Promise.IResFunc resolve, Promise.IResFunc reject) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String msaInfo = OrionDeviceHelper.getMsaIdInfoSync();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // An empty result or unparsable JSON both resolve with an
                                    // empty string. Otherwise the OAID field is returned, or an
                                    // empty string if that field is absent.
                                    if (TextUtils.isEmpty(msaInfo)) {
                                        resolve.accept("");
                                        return;
                                    }

                                    JSONObject json = new JSONObject(msaInfo);
                                    String oaid = json.optString("OAID", "");
                                    resolve.accept(oaid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    resolve.accept("");
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    @Override
    public boolean supportAd() {
        return true;
    }

    @Override
    public void onGameEvent(String eventName, com.alibaba.fastjson.JSONObject data) {
        com.alibaba.fastjson.JSONObject playerData = data.getJSONObject("playerData");
        if (playerData == null)
            playerData = new com.alibaba.fastjson.JSONObject();
        switch (eventName) {
            case "EVENT_CREATE_ROLE": {
//				角色创建事件（新角色第一次见到
                String roleId = data.getString("roleId");
                String roleIdInt = roleId.toString();
                String zoneId = data.getString("serverId");
                String zoneName = data.getString("serverName");
                long roleDate = System.currentTimeMillis();
                ReunionSDK.reportEventCreateRole(mActivity, roleId, roleIdInt, 1, zoneId, zoneName, null, roleDate, 0, 0, null);
            }
            break;
            case "EVENT_LOGIN": {
                // The login time and the create date are both set to the same current time, while
                // regDate comes from the game.
                int userId = data.getInteger("userId");
                long regDate = data.getLong("regDate");
                long loginServerTime = System.currentTimeMillis();
                long createDate = loginServerTime;
                ReunionSDK.reportEventLogin(userId, _openId, loginServerTime, createDate, regDate, null);
            }
            break;
            case "EVENT_LOGOUT": {
                String roleId = data.getString("roleId");
                String roleName = data.getString("name");
                int roleLevel = data.getInteger("roleLevel");
                String zoneId = data.getString("serverId");
                String zoneName = data.getString("serverName");
                long serverDate = System.currentTimeMillis();

                // fight and vipLevel are unboxed, so missing keys throw here.
                long power = data.getLong("fight");
                int viplevel = data.getInteger("vipLevel");
                ReunionSDK.reportEventRoleLogout(mActivity, roleId, roleName, roleLevel, zoneId, zoneName, null, serverDate, power, viplevel, null);
            }
            break;
            case "EVENT_LOGIN_GAMESERVER": {
                String roleId = data.getString("roleId");
                String roleName = data.getString("name");
                int roleLevel = data.getInteger("roleLevel");
                String zoneId = data.getString("serverId");
                String zoneName = data.getString("serverName");
                long serverDate = System.currentTimeMillis();

                ReunionSDK.reportEventRoleLogin(mActivity, roleId, roleName, roleLevel, zoneId, zoneName, null, serverDate, 0, 0, null);
            }
            break;
            case "EVENT_REGIST": {
                int userId = data.getInteger("userId");
                long regDate = data.getLong("regDate");
                ReunionSDK.reportEventRegister(userId, _openId, regDate, null);
            }
            break;
            case "EVENT_PAY": {
                com.alibaba.fastjson.JSONObject baseInfo = data.getJSONObject("baseInfo");
                String orderId = data.getString("orderID");
                String productId = baseInfo.getString("goodsId");
                String subject = baseInfo.getString("subject");
                long transactionDate = data.getLong("successTime");
                // getIntValue returns 0 for a missing key. The price is multiplied by 100, so a
                // price of 30 reports 3000, and payType and op are fixed at 1.
                int payMethodId = data.getIntValue("payType");
                int payType = 1;
                int op = 1;
                int currencyVal = data.getIntValue("price") * 100;
                ReunionSDK.reportEventInfullSuccess(orderId, transactionDate, productId, subject, payMethodId, payType, op, currencyVal, null, null, true);
                Log.i(TAG, "onGameEvent: ReunionSDK.reportEventInfullSuccess");
                break;
            }
        }

    }

    @Override
    public Promise sdkCommand(String command, com.alibaba.fastjson.JSONObject data) {
        switch (command) {
            case "orion_report": {
                long serverTime = getOrionServerTime(data);
                ReunionSDK.reportEventCustom(data.getString("eventName"), serverTime, getOrionExtraInfo(data));
            }
            break;
        }
        return Promise.Resolve(null);
    }

    /**
     * Returns null when the key is absent or its string is not valid JSON.
     */
    private JSONObject getOrionExtraInfo(com.alibaba.fastjson.JSONObject data) {
        try {
            if (data.containsKey("orionExtraInfo")) {
                return new JSONObject(data.getString("orionExtraInfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Falls back to the current device time when serverTime is absent or not a whole number. For
     * example, "12345" yields 12345 and "abc" yields the current time.
     */
    private long getOrionServerTime(com.alibaba.fastjson.JSONObject data) {
        long serverTime = System.currentTimeMillis();
        String time = data.getString("serverTime");
        if (time == null) {
            return serverTime;
        }
        try {
            serverTime = Long.parseLong(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            return serverTime;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReunionSDK.onDestroy(mActivity);
    }

    public void initAdLoader() {
        Log.i(TAG, "initAdLoader ===== ");
        mAdRewardManager = new AdRewardManager(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        ReunionSDK.onPause(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        ReunionSDK.onResume(mActivity);
    }

    @Override
    public void onStart() {
        super.onStart();
        ReunionSDK.onStart(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop and restart both report the player as in the lobby, whatever the game's actual
        // state.
        ReunionSDK.onStop(mActivity, PlayerState.LOBBY, null);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ReunionSDK.onRestart(mActivity, PlayerState.LOBBY, null);
    }


    /**
     * Resolves true when the page loads and false when the user backs out. It rejects with null
     * when the page fails.
     */
    private Promise showWebViewByUrl(String url, JSONObject customUrls) {
        return new Promise(new Promise.IRun() {
            @Override
            public void run(Promise.IResFunc resolve, Promise.IResFunc reject) {
                ReunionWebViewListener listener = new ReunionWebViewListener() {
                    @Override
                    public void onSuccess() {
                        resolve.accept(true);
                    }

                    @Override
                    public void onBack(JSONObject jsonObject) {
                        resolve.accept(false);
                    }

                    @Override
                    public void onFailed(String msg) {
                        reject.accept(null);
                    }
                };
                ReunionSDK.openWebView(mActivity, url, listener, customUrls);
            }
        });
    }

    @Override
    public Promise showPrivacy(com.alibaba.fastjson.JSONObject config) {
        JSONObject privacyConfig = ReunionSDK.getPrivacyConfig();
        String url = privacyConfig.optString("privacyPolicy");
        return showWebViewByUrl(url, null);
    }

    @Override
    public Promise showUserArgeemnet(com.alibaba.fastjson.JSONObject config) {
        JSONObject privacyConfig = ReunionSDK.getPrivacyConfig();
        String url = privacyConfig.optString("userAgreement");
        return showWebViewByUrl(url, null);
    }

    @Override
    public Promise showShareSdkUrl(com.alibaba.fastjson.JSONObject config) {
        JSONObject privacyConfig = ReunionSDK.getPrivacyConfig();
        String url = privacyConfig.optString("shareSdkUrl");
        return showWebViewByUrl(url, null);
    }

    @Override
    public Promise showChildProtectUrl(com.alibaba.fastjson.JSONObject config) {
        JSONObject privacyConfig = ReunionSDK.getPrivacyConfig();
        String url = privacyConfig.optString("childProtectUrl");
        return showWebViewByUrl(url, null);
    }

    @Override
    public Promise showPersonalInfoUrl(com.alibaba.fastjson.JSONObject config) {
        JSONObject privacyConfig = ReunionSDK.getPrivacyConfig();
        String url = privacyConfig.optString("personalInfoUrl");
        return showWebViewByUrl(url, null);
    }

    @Override
    public Promise showRewardAd(int adId) {
        return new Promise(new Promise.IRun() {
            @Override
            public void run(Promise.IResFunc resolve, Promise.IResFunc reject) {
                // The manager receives the resolve function and decides when and with what the
                // Promise settles. reject is not passed on.
                mAdRewardManager.showRewardAd(resolve);
            }
        });
    }
}
