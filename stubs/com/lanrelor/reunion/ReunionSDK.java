/* Stand-in for the Reunion SDK (a sign-in, billing, ad and report service that is not part of this project). */
package com.lanrelor.reunion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

/**
 * Privacy, login and exit are plain two-button dialogs; pay answers unpaid unless a test sets
 * another result; reports and lifecycle calls are logged under the tag ReunionSDK with their
 * arguments. appId, channelId, cpChannelId and the privacy URLs come from assets/reunion_config.json.
 */
public class ReunionSDK {

    private static final String TAG = "ReunionSDK";

    public static final int PAY_UNPAID = 0;
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_DEALING = 2;

    private static int payResult = PAY_UNPAID;
    private static JSONObject settings = new JSONObject();
    private static Activity activity;
    private static ReunionCommonListener initListener;
    private static ReunionSwitchAccountListener switchAccountListener;
    private static ReunionLoginListener loginListener;

    static void loadSettings(Context context) {
        try (InputStream in = context.getAssets().open("reunion_config.json")) {
            settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "reunion_config.json unreadable", e);
        }
    }

    /** Only a test sets what the billing service answers; PAY_UNPAID otherwise. */
    public static void setPayResultForTest(int result) {
        payResult = result;
    }

    private static void log(String call, Object... args) {
        Log.i(TAG, call + " " + Arrays.toString(args));
    }

    private static void ask(Activity host, String title, String message, View view,
                            String yes, Runnable onYes, String no, Runnable onNo) {
        new AlertDialog.Builder(host)
                .setTitle(title)
                .setMessage(message)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(yes, (dialog, which) -> onYes.run())
                .setNegativeButton(no, (dialog, which) -> onNo.run())
                .show();
    }

    public static void setSdkInitListener(ReunionCommonListener listener) {
        initListener = listener;
    }

    public static void init(Activity host, ReunionConfig config) {
        activity = host;
        log("init", config);
        if (initListener != null)
            initListener.onFinish();
    }

    public static void setSwitchAccountListener(ReunionSwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    public static void setReunionOrderListener(ReunionOrderListener listener) {
        log("setReunionOrderListener");
    }

    /** Answers hasAgreed when the player agreed before, else asks. */
    public static void checkPrivacy(Activity host, CheckPrivacyListener listener) {
        SharedPreferences prefs = host.getSharedPreferences("reunion", Context.MODE_PRIVATE);
        if (prefs.getBoolean("privacyAgreed", false)) {
            listener.hasAgreed();
            return;
        }
        ask(host, "隐私政策", "请阅读并同意隐私政策与用户协议", null, "同意", () -> {
            prefs.edit().putBoolean("privacyAgreed", true).apply();
            listener.onAgree();
        }, "拒绝", listener::onRefuse);
    }

    public static void openChannelPrivacy(Activity host, ReunionPrivacyListener listener) {
        ask(host, "渠道隐私政策", "请阅读并同意渠道隐私政策", null, "同意", listener::onAgree, "拒绝", listener::onRefuse);
    }

    /** Answers onSuccess {openId: the account, authCode: a new code}; an empty account or cancel answers onFailed. */
    public static void login(Activity host, ReunionLoginListener listener) {
        activity = host;
        loginListener = listener;
        log("login");
        EditText account = new EditText(host);
        account.setId(android.R.id.edit);
        account.setHint("账号");
        ask(host, "登录", null, account, "登录", () -> {
            String openId = account.getText().toString().trim();
            if (openId.isEmpty()) {
                listener.onFailed(-1, "账号不能为空");
                return;
            }
            listener.onSuccess(new JSONObject(Map.of("openId", openId, "authCode", UUID.randomUUID().toString())));
        }, "取消", () -> listener.onFailed(-2, "登录已取消"));
    }

    /** For a try: the player switches account in the service's own view; the game quits, then a new login answers the app's login listener. */
    public static void switchAccount() {
        switchAccountListener.onSwitch(() -> login(activity, loginListener));
    }

    /** For a try: the service's anti-addiction limit ends the player's session. */
    public static void fireAddictLimit() {
        loginListener.onAddictLimit(AddictLimitType.PLAY_TIME);
    }

    public static void pay(Activity host, ReunionPayListener listener, String orderId, int amount, String productId,
                           String productName, String productType, String productDesc, String extra1, String extra2,
                           String notifyUrl, String returnUrl, String extra3, int count, int userId) {
        log("pay", orderId, amount, productId, productName, productType, productDesc, notifyUrl, returnUrl, count, userId);
        if (payResult == PAY_SUCCESS)
            listener.onSuccess();
        else if (payResult == PAY_DEALING)
            listener.onDealing();
        else
            listener.onError("未支付");
    }

    public static void exitGame(Activity host, ReunionExitGameListener listener) {
        ask(host, "退出游戏", "确定要退出游戏吗？", null, "退出", listener::onConfirm, "取消", listener::onCancel);
    }

    /** Opens the page in the device's browser; an empty URL fails. */
    public static void openWebView(Activity host, String url, ReunionWebViewListener listener, JSONObject customUrls) {
        if (TextUtils.isEmpty(url)) {
            listener.onFailed("url is empty");
            return;
        }
        host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        listener.onSuccess();
    }

    public static String getAppId() {
        return settings.optString("appId");
    }

    public static int getChannelId() {
        return settings.optInt("channelId");
    }

    public static int getCpChannelId() {
        return settings.optInt("cpChannelId");
    }

    public static JSONObject getPrivacyConfig() {
        JSONObject config = settings.optJSONObject("privacyConfig");
        return config == null ? new JSONObject() : config;
    }

    public static void setShowChildAddictNotice() {
        log("setShowChildAddictNotice");
    }

    public static void reportGameStart(Activity host, long time, JSONObject extra) {
        log("reportGameStart", time, extra);
    }

    public static void reportGameEnd(Activity host, long time, JSONObject extra) {
        log("reportGameEnd", time, extra);
    }

    public static void reportEventAppExit(long time, JSONObject extra) {
        log("reportEventAppExit", time, extra);
    }

    public static void reportEventCreateRole(Activity host, String roleId, String roleName, int roleLevel, String zoneId,
                                             String zoneName, String partyName, long time, long power, int vipLevel, JSONObject extra) {
        log("reportEventCreateRole", roleId, roleName, roleLevel, zoneId, zoneName, partyName, time, power, vipLevel, extra);
    }

    public static void reportEventRoleLogin(Activity host, String roleId, String roleName, int roleLevel, String zoneId,
                                            String zoneName, String partyName, long time, long power, int vipLevel, JSONObject extra) {
        log("reportEventRoleLogin", roleId, roleName, roleLevel, zoneId, zoneName, partyName, time, power, vipLevel, extra);
    }

    public static void reportEventRoleLogout(Activity host, String roleId, String roleName, int roleLevel, String zoneId,
                                             String zoneName, String partyName, long time, long power, int vipLevel, JSONObject extra) {
        log("reportEventRoleLogout", roleId, roleName, roleLevel, zoneId, zoneName, partyName, time, power, vipLevel, extra);
    }

    public static void reportEventLogin(int userId, String openId, long loginTime, long createTime, long regTime, JSONObject extra) {
        log("reportEventLogin", userId, openId, loginTime, createTime, regTime, extra);
    }

    public static void reportEventRegister(int userId, String openId, long regTime, JSONObject extra) {
        log("reportEventRegister", userId, openId, regTime, extra);
    }

    public static void reportEventInfullSuccess(String orderId, long time, String productId, String subject, int payMethod,
                                                int payType, int op, int amount, String currency, JSONObject extra, boolean success) {
        log("reportEventInfullSuccess", orderId, time, productId, subject, payMethod, payType, op, amount, currency, extra, success);
    }

    public static void reportEventCustom(String eventName, long serverTime, JSONObject extra) {
        log("reportEventCustom", eventName, serverTime, extra);
    }

    public static void onCreate(Activity host) {
        activity = host;
        log("onCreate");
    }

    public static void onStart(Activity host) {
        log("onStart");
    }

    public static void onResume(Activity host) {
        log("onResume");
    }

    public static void onPause(Activity host) {
        log("onPause");
    }

    public static void onStop(Activity host, PlayerState state, JSONObject extra) {
        log("onStop", state, extra);
    }

    public static void onRestart(Activity host, PlayerState state, JSONObject extra) {
        log("onRestart", state, extra);
    }

    public static void onDestroy(Activity host) {
        log("onDestroy");
    }

    public static void onActivityResult(Activity host, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }
}
