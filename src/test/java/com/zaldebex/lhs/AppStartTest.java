package com.zaldebex.lhs;

import static com.zaldebex.lhs.TestApp.click;
import static com.zaldebex.lhs.TestApp.reunionCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.lanrelor.reunion.ReunionSDK;
import com.shiyi.ddxy.MainActivity;
import com.shiyi.ddxy.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsWhiteSplashThenMainActivityWithPrivacyDialog() throws Exception {
        ActivityController<MainActivity> main = TestApp.launch();

        ViewGroup content = TestApp.splash.findViewById(android.R.id.content);
        // By the time launch returns, the splash is white and already finishing, and the first
        // privacy dialog is up.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertTrue(TestApp.splash.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // BokeApplication ran the Reunion application (settings) and then the proxy (AppConfig).
        assertEquals("100001", ReunionSDK.getAppId());
        assertFalse(AppConfig.isTestEnv());
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void agreeingBothPrivacyDialogsInitialisesTheSdkOnce() throws Exception {
        MainActivity activity = TestApp.launchAgreed();
        // Called by hand after both agreements; init is then logged once with both modes 0, and
        // onCreate once with no arguments.
        activity.getSDK().onPermissionReqFinish();

        assertEquals(List.of("[]"), reunionCalls("onCreate"));
        assertEquals(List.of("[debugMode=0 logMode=0]"), reunionCalls("init"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusingEitherPrivacyDialogExits() throws Exception {
        MainActivity refusedFirst = TestApp.launch().get();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(refusedFirst.isFinishing());

        MainActivity refusedSecond = TestApp.launch().get();
        // Agreeing to the first dialog brings up the second; refusing that one also finishes the
        // activity, and init never runs.
        click(AlertDialog.BUTTON_POSITIVE);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(refusedSecond.isFinishing());
        assertTrue(reunionCalls("init").isEmpty());
    }

    @Test
    public void lifecycleCallsReachTheSdk() throws Exception {
        ActivityController<MainActivity> main = TestApp.launch();
        Intent request = new Intent("pick");
        main.get().startActivityForResult(request, 7);
        // The result arrives as request code 7 and RESULT_OK, which is -1, with null data.
        shadowOf(main.get()).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(List.of("[7, -1, null]"), reunionCalls("onActivityResult"));

        // Clears the log so only the calls from the chain below are counted, not the launch's own
        // onStart and onResume.
        ShadowLog.clear();
        // pause and stop run twice, and restart and resume once, so onPause and onStop each show
        // two entries and the rest one; stop and restart log LOBBY and null.
        main.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals(1, reunionCalls("onStart").size());
        assertEquals(1, reunionCalls("onResume").size());
        assertEquals(2, reunionCalls("onPause").size());
        assertEquals(List.of("[LOBBY, null]", "[LOBBY, null]"), reunionCalls("onStop"));
        assertEquals(List.of("[LOBBY, null]"), reunionCalls("onRestart"));
        assertEquals(1, reunionCalls("onDestroy").size());
    }
}
