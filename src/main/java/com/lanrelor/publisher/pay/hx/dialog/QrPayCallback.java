/*
 * Ends a QR pay once OrderQueryTask sees the order paid, using the dialog's activity, order and
 * pay info.
 */
package com.lanrelor.publisher.pay.hx.dialog;

import com.lanrelor.publisher.core.listener.PublishPayListener;
import com.lanrelor.publisher.pay.hx.order.PayOrderRegistry;

/**
 * 扫码支付结果回调
 */
public class QrPayCallback {

    private final QrPayDialog dialog;

    public QrPayCallback(QrPayDialog dialog) {
        this.dialog = dialog;
    }

    /** The order is paid: on the UI thread, stop polling, tell the pay listener, close the dialog and its host. */
    public void onPaid() {
        // OrderQueryTask calls onPaid on its Timer thread, while the views and the listener must
        // be touched on the UI thread.
        dialog.mActivity.runOnUiThread(() -> {
            PayOrderRegistry.cancel(dialog.orderInfo.getAppOrderNo());
            PublishPayListener listener = dialog.payInfo.getCurrentPayListener();
            if (listener != null) {
                listener.onSuccess();
            }
            // closeDialog runs before finish because it skips dismissing once the host is
            // finishing.
            dialog.closeDialog(0);
            dialog.mActivity.finish();
        });
    }
}
