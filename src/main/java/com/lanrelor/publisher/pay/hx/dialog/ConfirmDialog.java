/*
 * A modal dialog with two buttons that shows a message and forwards the user's choice to a
 * PayCallback. Callers assign messageText, cancelText and confirmText before the dialog is first
 * shown, because onCreate reads them only once. onCreate inflates the layout by resource name,
 * applies only non-blank texts over the layout's defaults, and attaches one shared listener to
 * both buttons. After either callback runs, the dialog dismisses itself unless its activity is
 * already finishing or destroyed.
 */
package com.lanrelor.publisher.pay.hx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.pay.hx.callback.PayCallback;
import com.lanrelor.publisher.utils.ButtonUtils;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

/**
 * @描述:确认支付对话框
 */
public class ConfirmDialog extends Dialog {

    //消息
    public TextView messageView;
    //取消
    public TextView cancelView;
    //确认
    public TextView confirmView;
    //消息
    public String messageText;
    //取消
    public String cancelText;
    //确认
    public String confirmText;
    /**
     * Kept so closeDialog can hide the keyboard and check the activity's lifecycle before
     * dismissing.
     */
    public Activity activity;
    public PayCallback payCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止弹框点击外部隐藏
        setCanceledOnTouchOutside(false);
        setContentView(RViewHelper.getLayoutIdByName("gpi_confirm_dialog"));

        messageView = findViewById(RViewHelper.getViewIdByName("gpi_cd_tv_message"));
        // Null or blank text leaves the label defined in the layout, so each of the three texts is
        // optional.
        if (CommonUtil.isNotBlank(messageText)) {
            messageView.setText(messageText);
        }

        cancelView = findViewById(RViewHelper.getViewIdByName("gpi_cd_tv_cancel"));
        if (CommonUtil.isNotBlank(cancelText)) {
            cancelView.setText(cancelText);
        }

        confirmView = findViewById(RViewHelper.getViewIdByName("gpi_cd_tv_confirm"));
        if (CommonUtil.isNotBlank(confirmText)) {
            confirmView.setText(confirmText);
        }

        ButtonListener listener = new ButtonListener();
        cancelView.setOnClickListener(listener);
        confirmView.setOnClickListener(listener);
    }

    public ConfirmDialog(Activity activity, PayCallback payCallback) {
        super(activity, RViewHelper.getStyleIdByName("gpi_style_custom_dialog"));
        this.activity = activity;
        this.payCallback = payCallback;
    }

    public class ButtonListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The view id is also the debounce key, so rapid repeat taps on the same button are
            // dropped before any callback runs.
            int clickId = v.getId();
            //按钮防抖
            if (ButtonUtils.isFastDoubleClick(clickId)) {
                return;
            }
            //确认
            if (clickId == confirmView.getId()) {
                // The callback runs while the dialog is still showing, and closeDialog is called
                // only after the callback returns.
                payCallback.confirm();
            }
            //取消
            else if(clickId == cancelView.getId()) {
                payCallback.cancel();
            }
            else {
                // A click from any other view neither calls back nor closes the dialog.
                return;
            }

            closeDialog();
        }
    }

    /**
     * 关闭对话框
     */
    public void closeDialog() {
        // 当前聚焦的控件为TextView，关闭前先关闭键盘
        if (getCurrentFocus() instanceof TextView) {
            CommonUtil.hideKeyboardManual(activity, null);
        }

        // On a finishing or destroyed activity the dismiss is skipped and only logged, so the
        // dialog is left as it is.
        if (activity.isFinishing() || activity.isDestroyed()) {
            PublishLog.error("closeDialog fail, mActivity is finished or destoryed!");
            return;
        }

        dismiss();
    }
}
