package com.zaldebex.lhs.sdk;

import static com.zaldebex.lhs.TestApp.click;
import static com.zaldebex.lhs.TestApp.loginAs;
import static com.zaldebex.lhs.TestApp.outcome;
import static com.zaldebex.lhs.TestApp.reunionCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.lanrelor.reunion.GaiaReport;
import com.lanrelor.reunion.ReunionSDK;
import com.shiyi.ddxy.MainActivity;
import com.shiyi.ddxy.Promise;
import com.shiyi.ddxy.sdk.SDKBase;
import com.zaldebex.lhs.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The channel SDK's calls as the game makes them on MainActivity's SDK, after both privacy dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SDKBOKETest {

    private MainActivity activity;
    private SDKBase sdk;
    private final List<String> logouts = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        activity = TestApp.launchAgreed();
        sdk = activity.getSDK();
        sdk.setLogoutCallback(o -> logouts.add("logout"));
        ReunionSDK.setPayResultForTest(ReunionSDK.PAY_UNPAID);
        GaiaReport.setAdResultForTest(GaiaReport.AD_REWARD);
    }

    private JSONObject login(String account) {
        // Captured after loginAs confirms the dialog; it stays null if the promise has not
        // resolved by then.
        Object[] answer = new Object[1];
        sdk.login(0).Then(value -> answer[0] = value);
        loginAs(account);
        return (JSONObject) answer[0];
    }

    @Test
    public void loginAnswersOpenIdCodeAndTestFlagThenReportsGameStart() {
        JSONObject answer = login("player1");

        assertEquals("player1", answer.getString("openId"));
        JSONObject param = answer.getJSONObject("param");
        // Only checks that some code is present; its value is not fixed.
        assertFalse(param.getString("code").isEmpty());
        assertEquals(Boolean.FALSE, param.getBoolean("isTest"));
        assertEquals(1, reunionCalls("reportGameStart").size());
    }

    @Test
    public void loginFailuresReachTheGameAndAnAddictionLimitLogsOut() {
        Promise cancelled = sdk.login(0);
        click(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling the dialog and entering a blank account each reject with a message instead of
        // answering.
        assertEquals("rejected:登录已取消", outcome(cancelled));
        Promise empty = sdk.login(0);
        loginAs(" ");
        assertEquals("rejected:账号不能为空", outcome(empty));

        login("player1");
        ReunionSDK.fireAddictLimit();
        assertEquals(List.of("logout"), logouts);
        assertEquals(1, reunionCalls("reportGameEnd").size());
    }

    @Test
    public void switchLogsOutAndTheNextGameLoginGetsTheHeldResult() {
        login("player1");
        // Switching logs out at once and shows a new login dialog, and the account entered there
        // is held for the game.
        ReunionSDK.switchAccount();
        assertEquals(List.of("logout"), logouts);
        AlertDialog switchLogin = ShadowAlertDialog.getLatestAlertDialog();
        loginAs("player2");

        JSONObject answer = login("unused");
        assertEquals("player2", answer.getString("openId"));
        assertSame(switchLogin, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, reunionCalls("login").size());
    }

    @Test
    public void logoutReportsGameEndAndTellsTheGame() {
        sdk.doLogout();
        assertEquals(List.of("logout"), logouts);
        assertEquals(1, reunionCalls("reportGameEnd").size());
    }

    @Test
    public void payScalesTheAmountAndAnswersUnpaidSuccessOrDealing() {
        // The amount 6 reaches pay scaled by 100 as 600, with the category 其他 and userId 42 last.
        JSONObject prdInfo = JSON.parseObject("{amount: 6, goodsId: 'g6', nameCN: '60元宝', desc: '元宝', userId: 42}");
        assertEquals("rejected:未支付", outcome(sdk.pay(1, "boke", "order1", prdInfo)));
        assertEquals(List.of("[order1, 600, g6, 60元宝, 其他, 元宝, null, null, 1, 42]"), reunionCalls("pay"));

        ReunionSDK.setPayResultForTest(ReunionSDK.PAY_SUCCESS);
        // PAY_SUCCESS resolves with success and PAY_DEALING with unknown; neither rejects.
        assertEquals("resolved:success", outcome(sdk.pay(1, "boke", "order2", prdInfo)));
        ReunionSDK.setPayResultForTest(ReunionSDK.PAY_DEALING);
        assertEquals("resolved:unknown", outcome(sdk.pay(1, "boke", "order3", prdInfo)));
    }

    @Test
    public void backKeyAsksToExitAndOnlyConfirmExits() {
        // The back key opens an exit dialog whose negative button keeps the activity; onAskExit's
        // positive button finishes it and reports the exit once.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        sdk.onAskExit();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, reunionCalls("reportEventAppExit").size());
    }

    private String mac(String msaInfo) throws InterruptedException {
        // The MSA info is set as JSON text; getMac answers its OAID field, or an empty string when
        // the text is empty or not JSON.
        OrionDeviceHelper.setMsaIdInfo(msaInfo);
        Promise mac = sdk.getMac();
        // getMac does not settle at once, so this checks up to 200 times, about 2 s, idling the
        // main looper each time.
        for (int i = 0; i < 200 && outcome(mac).equals("pending"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome(mac);
    }

    @Test
    public void agentIdIsTheCpChannelAndMacIsTheOaid() throws Exception {
        assertEquals("3001", sdk.agentID());
        assertEquals("resolved:A1B2", mac("{\"OAID\":\"A1B2\"}"));
        assertEquals("resolved:", mac(""));
        assertEquals("resolved:", mac("not json"));
    }

    @Test
    public void gameEventsReachTheirReports() {
        // The login provides the account player1 that the login and register reports carry.
        login("player1");
        sdk.onGameEvent("EVENT_CREATE_ROLE", JSON.parseObject("{roleId: 'r1', serverId: 's1', serverName: '一区'}"));
        sdk.onGameEvent("EVENT_LOGIN", JSON.parseObject("{userId: 7, regDate: 1000}"));
        sdk.onGameEvent("EVENT_LOGIN_GAMESERVER", JSON.parseObject("{roleId: 'r1', name: '甲', roleLevel: 3, serverId: 's1', serverName: '一区'}"));
        sdk.onGameEvent("EVENT_LOGOUT", JSON.parseObject("{roleId: 'r1', name: '甲', roleLevel: 3, serverId: 's1', serverName: '一区', fight: 900, vipLevel: 2}"));
        sdk.onGameEvent("EVENT_REGIST", JSON.parseObject("{userId: 7, regDate: 1000}"));
        sdk.onGameEvent("EVENT_PAY", JSON.parseObject("{orderID: 'o1', baseInfo: {goodsId: 'g6', subject: '元宝'}, successTime: 2000, payType: 3, price: 6}"));
        sdk.onGameEvent("EVENT_UNKNOWN", JSON.parseObject("{roleId: 'r1'}"));

        // Time fields vary, so those reports are matched by pattern; the pay event's price 6
        // reaches its report as 600, and its orderID, successTime and payType pass through.
        assertTrue(reunionCalls("reportEventCreateRole").get(0).startsWith("[r1, r1, 1, s1, 一区, null, "));
        assertTrue(reunionCalls("reportEventLogin").get(0).matches("\\[7, player1, \\d+, \\d+, 1000, null]"));
        assertTrue(reunionCalls("reportEventRoleLogin").get(0).matches("\\[r1, 甲, 3, s1, 一区, null, \\d+, 0, 0, null]"));
        assertTrue(reunionCalls("reportEventRoleLogout").get(0).matches("\\[r1, 甲, 3, s1, 一区, null, \\d+, 900, 2, null]"));
        assertEquals(List.of("[7, player1, 1000, null]"), reunionCalls("reportEventRegister"));
        assertEquals(List.of("[o1, 2000, g6, 元宝, 3, 1, 1, 600, null, null, true]"), reunionCalls("reportEventInfullSuccess"));
    }

    @Test
    public void orionReportFallsBackToNowAndNullExtraInfo() {
        long before = System.currentTimeMillis();
        // A numeric serverTime and valid JSON extra info pass through unchanged; 'abc' falls back
        // to the current time and 'not json' to null.
        sdk.sdkCommand("orion_report", JSON.parseObject("{eventName: 'e1', serverTime: '123', orionExtraInfo: '{\"k\":1}'}"));
        sdk.sdkCommand("orion_report", JSON.parseObject("{eventName: 'e2', serverTime: 'abc', orionExtraInfo: 'not json'}"));
        // An unknown command resolves with null and adds no custom report, as the count of two
        // below shows.
        assertEquals("resolved:null", outcome(sdk.sdkCommand("other", new JSONObject())));

        List<String> reports = reunionCalls("reportEventCustom");
        assertEquals("[e1, 123, {\"k\":1}]", reports.get(0));
        // The second report's time is no earlier than the time taken before the calls, which shows
        // it fell back to now.
        String[] second = reports.get(1).split(", ");
        assertTrue(Long.parseLong(second[1]) >= before);
        assertEquals("null]", second[2]);
        assertEquals(2, reports.size());
    }

    @Test
    public void webPagesOpenTheirConfiguredUrlAndAnEmptyOneRejects() {
        // Each page resolves true and starts a VIEW intent for its configured URL; the loop below
        // drains every started activity.
        assertEquals("resolved:true", outcome(sdk.showPrivacy(null)));
        assertEquals("resolved:true", outcome(sdk.showUserArgeemnet(null)));
        assertEquals("resolved:true", outcome(sdk.showShareSdkUrl(null)));
        assertEquals("resolved:true", outcome(sdk.showChildProtectUrl(null)));
        assertEquals("resolved:true", outcome(sdk.showPersonalInfoUrl(null)));
        List<String> opened = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
            opened.add(intent.getAction() + " " + intent.getDataString());
        // Robolectric hands started activities back newest first.
        assertEquals(List.of("android.intent.action.VIEW https://example.com/personal.html",
                "android.intent.action.VIEW https://example.com/child.html",
                "android.intent.action.VIEW https://example.com/sharesdk.html",
                "android.intent.action.VIEW https://example.com/agreement.html",
                "android.intent.action.VIEW https://example.com/privacy.html"), opened);

        ReunionSDK.getPrivacyConfig().remove("privacyPolicy");
        assertEquals("rejected:null", outcome(sdk.showPrivacy(null)));
    }

    @Test
    public void rewardAdAnswersTrueOnRewardAndFalseOnLoadFailCloseSkipOrShowError() {
        assertEquals("resolved:true", outcome(sdk.showRewardAd(1)));
        // No fill, close and skip each resolve false rather than reject.
        for (int result : new int[]{GaiaReport.AD_NO_FILL, GaiaReport.AD_CLOSED, GaiaReport.AD_SKIPPED}) {
            GaiaReport.setAdResultForTest(result);
            assertEquals("resolved:false", outcome(sdk.showRewardAd(1)));
        }
        GaiaReport.setAdResultForTest(GaiaReport.AD_REWARD);
        // Once the activity is finishing, even a rewarding ad resolves false.
        activity.finish();
        assertEquals("resolved:false", outcome(sdk.showRewardAd(1)));
    }
}
