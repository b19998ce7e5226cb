/*
 * Stored in PayCallbackHolder.selectPayListener; PayLauncher.launchPay forwards the chosen type to
 * onSelectPayType.
 */
package com.lanrelor.publisher.core.listener;

import android.app.Activity;

/**
 * Told what the player does in the pay type dialog.
 */
public interface PublishSelectPayListener {

    /** The player chose a pay type and pressed pay. */
    void onSelectPayType(int payType, Activity activity);

    void onCancel();
}
