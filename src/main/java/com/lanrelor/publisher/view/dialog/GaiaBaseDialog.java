/*
 * Subclasses implement initKeyBackListener, which onCreate calls last. The base adds lookups of
 * views and drawables by name, a toast helper and closeDialog, all tied to the host activity in
 * mActivity.
 */
package com.lanrelor.publisher.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

/**
 * Base of the publisher's dialogs: shown on the host activity, not closed by touches outside, with
 * views and drawables looked up by name.
 */
public abstract class GaiaBaseDialog extends Dialog {

    public Activity mActivity;
    public ImageView mIvClose;
    private final int softInputMode;

    public GaiaBaseDialog(Activity activity, Handler handler, int style, int softInputMode) {
        super(activity, style);
        this.mActivity = activity;
        this.softInputMode = softInputMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, after super, when the window exists; takes
        // WindowManager.LayoutParams SOFT_INPUT_* values.
        getWindow().setSoftInputMode(softInputMode);
        setCanceledOnTouchOutside(false);
        // Called after the window setup, so the subclass's back-key handling is in place on the
        // first show.
        initKeyBackListener();
    }

    public abstract void initKeyBackListener();

    public View findViewByName(String name) {
        return findViewById(RViewHelper.getViewIdByName(name));
    }

    /** Null when the app has no drawable of that name. */
    public Drawable findDrawableByName(String name) {
        int id = RViewHelper.getDrawableIdByName(name);
        // Uses the host's resources with no theme, so theme attributes inside the drawable are not
        // resolved.
        return id == 0 ? null : mActivity.getResources().getDrawable(id, null);
    }

    public void showShortToast(int resId) {
        Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes as ConfirmDialog.closeDialog does: the keyboard is hidden first, and nothing is
     * dismissed while the host is finishing or destroyed.
     */
    public void closeDialog(int reason) {
        PublishLog.debug("closeDialog, reason : " + reason);
        // Any focused TextView, EditText included, triggers hiding; null makes the hide use the
        // decor view's window token.
        if (getCurrentFocus() instanceof TextView) {
            CommonUtil.hideKeyboardManual(mActivity, null);
        }
        // The reason is only logged and does not change the outcome; QrPayCallback passes 0.
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            PublishLog.error("closeDialog fail, mActivity is finished or destoryed!");
            return;
        }
        dismiss();
    }
}
