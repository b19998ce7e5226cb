package com.zaldebex.lhs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;


import com.lanrelor.reunion.view.splashscreen.ReunionSplashActivity;
import com.shiyi.ddxy.MainActivity;
import com.shiyi.ddxy.Promise;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs the app as a player does, under Robolectric. */
public final class TestApp {

    /**
     * Every launch overwrites this field, so it holds the splash of the most recent launch.
     */
    public static ReunionSplashActivity splash;

    /** Starts the launcher activity, waits out the splash and starts the activity it asks for. */
    public static ActivityController<MainActivity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is loaded by name and must be a ReunionSplashActivity, or asSubclass
        // throws.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        splash = (ReunionSplashActivity) Robolectric.buildActivity(launcher.asSubclass(ReunionSplashActivity.class), launch).setup().get();
        // Advances the main looper clock by the splash time so that the splash's delayed start of
        // the next activity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ReunionSplashActivity.SPLASH_MILLIS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Launches and agrees to both privacy dialogs. */
    public static MainActivity launchAgreed() throws ClassNotFoundException {
        MainActivity activity = launch().get();
        click(AlertDialog.BUTTON_POSITIVE);
        click(AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    /** Clicks a button of the dialog on top. */
    public static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs what the click posted, so its effects can be seen once click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How a promise settled: "resolved:" or "rejected:" and its value, or "pending". */
    public static String outcome(Promise promise) {
        // A one-element array lets the lambdas write the result; if the promise has not settled
        // when Then and Catch are attached, the value stays pending.
        String[] result = {"pending"};
        promise.Then(value -> result[0] = "resolved:" + value).Catch(error -> result[0] = "rejected:" + error);
        return result[0];
    }

    /** Types an account into the login dialog on top and confirms it. */
    public static void loginAs(String account) {
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.edit)).setText(account);
        click(AlertDialog.BUTTON_POSITIVE);
    }

    /** The Reunion stand-in's logged calls of that name, each as its argument list. */
    public static List<String> reunionCalls(String call) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReunionSDK")) {
            // The name must be followed by a space, so onStart does not match a longer name that
            // begins the same way; the rest of the message is the argument list, for example "[7,
            // -1, null]".
            if (item.msg.startsWith(call + " "))
                calls.add(item.msg.substring(call.length() + 1));
        }
        return calls;
    }
}
