/*
 * Shows a QR code for one order, built by encoding the order's infull data as a 512x512 bitmap
 * with a channel logo drawn in the centre when it fits. The title, amount and tips come from
 * string resources formatted with the channel's display name. onCreate resets the shared
 * PayOrderRegistry.queryCount, registers a new Timer under the app order number and starts an
 * OrderQueryTask that reports to a QrPayCallback bound to this dialog. Releasing the back key is
 * consumed. Tapping the close icon while a pay listener exists opens a ConfirmDialog, and giving
 * up there cancels the timer, fires onCancel, closes this dialog and finishes the host activity.
 */
package com.lanrelor.publisher.pay.hx.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.pay.hx.callback.PayCallback;
import com.lanrelor.publisher.pay.hx.constant.PayChannel;
import com.lanrelor.publisher.pay.hx.order.OrderQueryTask;
import com.lanrelor.publisher.pay.hx.order.PayOrderRegistry;
import com.lanrelor.publisher.utils.ButtonUtils;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.lanrelor.publisher.view.dialog.GaiaBaseDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Timer;

/**
 * @描述: 扫码支付的dialog
 * Shows a QR code for the order and polls its status every 3 s until the registry cancels the
 * timer.
 */
public class QrPayDialog extends GaiaBaseDialog {

    public OrderInfo orderInfo;
    /**
     * Looked up by the platform order number, while the polling timer below is keyed by the app
     * order number.
     */
    public GaiaPayInfoHelper.PayInfo payInfo;

    public TextView titleView;
    public TextView amountView;
    public TextView tipsView;

    public QrPayDialog(Activity activity, int style, OrderInfo orderInfo) {
        super(activity, null, style, 257);
        this.orderInfo = orderInfo;
        this.payInfo = GaiaPayInfoHelper.getAndResetPayInfo(orderInfo.getPlatformOrderNo());
    }

    @Override
    public void initKeyBackListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks the event as handled. Only the ACTION_UP of BACK is
                // swallowed, which is when a dialog would act on back; ACTION_DOWN returns false
                // and passes on.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInfoHelper.getAppPckConfig().getScreenOrientation();
        setContentView(RViewHelper.getLayoutIdByName("gpi_pay_qr_dialog"));

        ImageView ivQr = (ImageView) findViewByName("gpi_iv_pq_qr");

        // 64为支付宝扫码支付
        String logoName = PayChannel.ALI_PAY_QR_PAY.getValue() == orderInfo.getInfullType() ? "gpi_ico_pay_ali_qr" : "gpi_ico_pay_wx_qr";
        Drawable logoDrawable = findDrawableByName(logoName);
        // With blank infull data no code is encoded, and the image view keeps its layout content.
        if (CommonUtil.isNotBlank(orderInfo.getInfullData())) {
            String content = orderInfo.getInfullData();
            Bitmap qrBitmap = null;
            try {
                // 对二维码内容编码
                qrBitmap = new BarcodeEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, 512, 512);

                // 给二维码添加一个logo，使用previewBitmap来展示添加logo后的图片
                if (logoDrawable != null) {
                    // The logo is drawn at a fixed 73x73 pixels whatever the drawable's own size.
                    Bitmap logoBitmap = Bitmap.createBitmap(73, 73, Bitmap.Config.ARGB_8888);
                    Canvas logoCanvas = new Canvas(logoBitmap);
                    logoDrawable.setBounds(0, 0, logoCanvas.getWidth(), logoCanvas.getHeight());
                    logoDrawable.draw(logoCanvas);
                    // 只有当logo不超过二维码的三分之一，将logo覆盖上去才能保证扫码有效
                    int qrWidth = qrBitmap.getWidth();
                    int qrHeight = qrBitmap.getHeight();
                    int logoWidth = logoBitmap.getWidth();
                    int logoHeight = logoBitmap.getHeight();
                    // With the 512x512 code requested above, the limit is 512/3 = 170, so the
                    // 73-pixel logo passes. It is drawn at ((512-73)/2, (512-73)/2) = (219, 219)
                    // using integer division.
                    if (logoWidth <= qrWidth / 3 && logoHeight <= qrHeight / 3) {
                        Bitmap previewBitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
                        Canvas previewCanvas = new Canvas(previewBitmap);
                        // 作画
                        previewCanvas.drawBitmap(qrBitmap, 0, 0, null);
                        previewCanvas.drawBitmap(logoBitmap, (qrWidth - logoWidth) / 2, (qrHeight - logoHeight) / 2, null);
                        qrBitmap = previewBitmap;
                    }
                }

            } catch (WriterException e) {
                // If encoding throws, qrBitmap is still null, and setImageBitmap(null) leaves the
                // view with no image.
                PublishLog.printStackTrace(e);
            }
            ivQr.setImageBitmap(qrBitmap);
        }

        // mIvClose and mActivity are inherited from GaiaBaseDialog.
        mIvClose = (ImageView) findViewByName("gpi_pq_iv_close");
        titleView = (TextView) findViewByName("gpi_pq_tv_title");
        amountView = (TextView) findViewByName("gpi_pq_tv_amount");
        tipsView = (TextView) findViewByName("gpi_pq_notice_tips");

        int infullType = orderInfo.getInfullType();
        PayChannel qrPayChannel = PayChannel.TYPE_MAP.get(infullType);
        // An infull type missing from TYPE_MAP falls back to PayChannel.DEFAULT, so the title and
        // tips always get a channel name.
        String payChannelName = (qrPayChannel == null ? PayChannel.DEFAULT : qrPayChannel).displayName;
        // 设置支付渠道名称
        String titleFormat = mActivity.getResources().getString(RViewHelper.getStringIdByName("gpi_qr_pay_title"));
        titleView.setText(String.format(titleFormat, payChannelName));
        // 设置支付金额
        double orderAmount = orderInfo.getAmount() * 1.0 / 100;
        String moneyUnit = mActivity.getResources().getString(RViewHelper.getStringIdByName("gpi_currency_unit_cny"));
        String amountStr = String.format("%s%.2f", moneyUnit, orderAmount);
        amountView.setText(amountStr);

        //设置提示信息
        String tipsFormat = mActivity.getResources().getString(RViewHelper.getStringIdByName("gpi_qr_pay_tips"));
        // The tips resource is parsed as HTML after formatting, so markup in it is rendered rather
        // than shown as text.
        tipsView.setText(Html.fromHtml(String.format(tipsFormat, payChannelName)));

        //支付结果回调
        QrPayCallback qrPayCallback = new QrPayCallback(this);
        //定时器
        String orderNo = orderInfo.getAppOrderNo();
        // queryCount is static and shared, so opening this dialog restarts the count for whichever
        // order is being polled.
        PayOrderRegistry.queryCount = 0;
        Timer timer = new Timer();
        // The timer is registered under the same app order number that the close flow later passes
        // to PayOrderRegistry.cancel.
        PayOrderRegistry.timers.put(orderNo, timer);
        // A delay of 0 runs the first status query at once, then every 3000 ms on the Timer's own
        // background thread. The task also receives the timer itself.
        timer.schedule(new OrderQueryTask(orderNo, qrPayCallback, timer), 0, 3000);

        // 设置关闭按钮监听器
        CloseListener closeListener = new CloseListener();
        mIvClose.setOnClickListener(closeListener);
    }

    public class CloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int clickId = v.getId();
            if (ButtonUtils.isFastDoubleClick(clickId)) {
                return;
            }

            if (clickId == mIvClose.getId()) {
                // 首次发起支付的回调地址存在，认为支付没有完成，弹出询问框
                if (payInfo.getCurrentPayListener() != null) {
                    showConfirmDialog(QrPayDialog.this,
                            new PayCallback() {
                                @Override
                                public void confirm() {
                                    // Choosing to continue only logs, and the QR dialog and its
                                    // polling stay as they are.
                                    PublishLog.i("cancelQrPayConfirm result : confirm !");
                                }

                                @Override
                                public void cancel() {
                                    // Polling is stopped first, using the same app order number
                                    // the timer was registered under, and only then do the
                                    // callback, the dialog close and the activity finish follow.
                                    PublishLog.i("cancelQrPayConfirm result : cancel !");
                                    //取消定时请求
                                    PayOrderRegistry.cancel(orderInfo.getAppOrderNo());
                                    //触发取消回调
                                    payInfo.getCurrentPayListener().onCancel();
                                    //关闭充值窗口
                                    closeDialog(0);
                                    //关闭HOST界面
                                    mActivity.finish();
                                }
                            }
                    );
                }
            }
        }
    }

    /**
     * The ConfirmDialog is built on this dialog's host activity, so its close checks that
     * activity's lifecycle. The message asks whether to keep paying; "放弃" (give up) leads to
     * callback.cancel and "继续付款" (continue paying) to callback.confirm.
     */
    public static void showConfirmDialog(QrPayDialog qrPayDialog, PayCallback callback) {
        ConfirmDialog confirmDialog = new ConfirmDialog(qrPayDialog.mActivity, callback);
        confirmDialog.messageText = "是否继续支付？";
        confirmDialog.cancelText = "放弃";
        confirmDialog.confirmText = "继续付款";
        confirmDialog.show();

    }

}
