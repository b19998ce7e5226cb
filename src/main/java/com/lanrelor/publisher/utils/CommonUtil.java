/*
 * Small stateless helpers for text checks and the soft keyboard.
 */
package com.lanrelor.publisher.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonUtil {

    public static boolean isNotBlank(String text) {
        // null, "" and "  " give false; " a " gives true, since trim drops only leading and
        // trailing spaces and control characters.
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Hides the soft keyboard of the view, or of the activity's window when the view is null.
     */
    public static void hideKeyboardManual(Activity activity, View view) {
        View target = view != null ? view : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
}
