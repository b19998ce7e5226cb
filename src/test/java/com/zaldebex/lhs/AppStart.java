/*
 * Starts the app through TestApp.launch the way the launcher would. It prints, rather than
 * asserts, the splash activity's class, background colour and finished flag, the activity now
 * showing, and the title, message and button texts of the latest alert dialog.
 */
package com.zaldebex.lhs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.shiyi.ddxy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** README's start command: starts the app from its launcher under Robolectric and prints what shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = TestApp.launch().get();
        ViewGroup content = TestApp.splash.findViewById(android.R.id.content);
        // The splash's root child must have a ColorDrawable background, or this cast fails.
        int color = ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
        // With %08X the colour prints with its alpha, so white shows as #FFFFFFFF.
        System.out.printf("splash %s: background #%08X, finished: %b%n",
                TestApp.splash.getClass().getSimpleName(), color, TestApp.splash.isFinishing());
        System.out.println("now showing: " + main.getClass().getName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.printf("dialog: %s / %s [%s] [%s]%n", shadowOf(dialog).getTitle(), shadowOf(dialog).getMessage(),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText(), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
    }
}
