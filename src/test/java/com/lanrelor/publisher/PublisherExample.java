/*
 * Robolectric tests that drive the publisher's dialogs on a created, started and resumed Activity.
 * Both call GaiaPublishManager.init first, because RViewHelper and the config reads need its
 * context and loaded config.
 */
package com.lanrelor.publisher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.bean.PayInfo;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishPayListener;
import com.lanrelor.publisher.core.listener.PublishSelectPayListener;
import com.lanrelor.publisher.pay.hx.constant.PayChannel;
import com.lanrelor.publisher.pay.hx.dialog.ConfirmDialog;
import com.lanrelor.publisher.pay.hx.dialog.PayTypeDialog;
import com.lanrelor.publisher.pay.hx.dialog.QrPayDialog;
import com.lanrelor.publisher.pay.hx.helper.PayCallbackHolder;
import com.lanrelor.publisher.pay.hx.order.PayOrderRegistry;
import com.lanrelor.publisher.stub.PayServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * README's publisher example: shows the pay type dialog, then the QR pay dialog with the pay server
 * stand-in running (the order stays unpaid), on an activity, and prints what shows and what the
 * listeners receive.
 */
@RunWith(RobolectricTestRunner.class)
public class PublisherExample {

    @Test
    public void showPayTypeDialog() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GaiaPublishManager.init(host);
        // PayLauncher.launchPay reports to this static slot, which stays set after the test.
        PayCallbackHolder.selectPayListener = new PublishSelectPayListener() {
            @Override
            public void onSelectPayType(int payType, Activity activity) {
                // TYPE_MAP.get gives the constant, printed by its name: choosing 2 prints "pay
                // with ALI_PAY (2)", and an unmapped value prints null.
                System.out.println("listener: pay with " + PayChannel.TYPE_MAP.get(payType) + " (" + payType + ")");
            }

            @Override
            public void onCancel() {
                System.out.println("listener: cancelled");
            }
        };
        // A style name with no resource gives id 0. The amount 1999 is in cents, so 19.99.
        PayTypeDialog dialog = new PayTypeDialog(host, null, RViewHelper.getStyleIdByName("gpi_style_custom_dialog"),
                new PayInfo("60元宝", 1999));
        dialog.show();
        System.out.println("product: " + dialog.productNameView.getText() + ", amount: " + dialog.amountView.getText()
                + ", button: " + dialog.payButton.getText());
        System.out.println("pay types: " + shown(dialog));
        System.out.println("click 更多支付方式, then 支付宝支付");
        // The more row is opened before the ALI_PAY row is clicked; that row is found by its
        // PayChannel value in payTypeItemMap.
        dialog.morePayLayout.performClick();
        dialog.payTypeItemMap.get(PayChannel.ALI_PAY.getValue()).layout.performClick();
        System.out.println("pay types: " + shown(dialog));
        System.out.println("click pay");
        dialog.payButton.performClick();
        System.out.println("dialog showing: " + dialog.isShowing() + ", host finishing: " + host.isFinishing());
    }

    @Test
    public void showQrPayDialog() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GaiaPublishManager.init(host);
        // The server is given the port of the configured payServerUrl. Uri.getPort returns -1 when
        // the URL names no port, and a null URL makes Uri.parse throw.
        PayServerStub server = new PayServerStub(Uri.parse(AppInfoHelper.getAppPckConfig().getPayServerUrl()).getPort());
        // "P1" matches the platform order number of the OrderInfo below, the key this listener is
        // stored under; "A1" is the app order number its polling timer is kept under.
        GaiaPayInfoHelper.putPayInfo("P1", new GaiaPayInfoHelper.PayInfo(new PublishPayListener() {
            @Override
            public void onSuccess() {
                System.out.println("pay listener: success");
            }

            @Override
            public void onCancel() {
                System.out.println("pay listener: cancelled");
            }
        }));
        QrPayDialog dialog = new QrPayDialog(host, RViewHelper.getStyleIdByName("gpi_style_custom_dialog"),
                new OrderInfo("P1", "A1", PayChannel.ALI_PAY_QR_PAY.getValue(), "https://qr.example.com/A1", 1999));
        dialog.show();
        // The QR view is found by name, and its drawable is cast to BitmapDrawable to read the
        // bitmap's size in pixels.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewByName("gpi_iv_pq_qr")).getDrawable()).getBitmap();
        System.out.println("title: " + dialog.titleView.getText() + ", amount: " + dialog.amountView.getText()
                + ", tips: " + dialog.tipsView.getText() + ", QR: " + qr.getWidth() + "x" + qr.getHeight());
        // Gives the background polling time to run before queryCount is read; the count depends on
        // timing.
        Thread.sleep(500);
        System.out.println("queries so far: " + PayOrderRegistry.queryCount + " (the order is unpaid); click close");
        dialog.mIvClose.performClick();
        // Returns the most recently shown dialog, expected to be the one opened by the close
        // click; any other type fails the cast.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        System.out.println("asked: " + confirm.messageView.getText() + " [" + confirm.cancelView.getText() + "] ["
                + confirm.confirmView.getText() + "]; click " + confirm.cancelView.getText());
        confirm.cancelView.performClick();
        // containsKey("A1") shows whether the order's timer is still in PayOrderRegistry after the
        // cancel answer.
        System.out.println("polling: " + PayOrderRegistry.timers.containsKey("A1") + ", dialog showing: " + dialog.isShowing()
                + ", host finishing: " + host.isFinishing());
        server.stop();
    }

    /** The pay type rows that show, in order: name, then "checked", "recommended" and the promotion text where they show; "more" when the more row shows. */
    public static List<String> shown(PayTypeDialog dialog) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < dialog.payTypeLayout.getChildCount(); i++) {
            // Rows are read by child position: 0 is the name, 1 marks "recommended" by its
            // background, 2 is the promotion text and 3 the CheckBox. A row with another layout
            // fails the casts.
            LinearLayout row = (LinearLayout) dialog.payTypeLayout.getChildAt(i);
            // GONE and INVISIBLE rows are both skipped.
            if (row.getVisibility() != View.VISIBLE)
                continue;
            String text = ((TextView) row.getChildAt(0)).getText().toString();
            if (((CheckBox) row.getChildAt(3)).isChecked())
                text += " checked";
            if (row.getChildAt(1).getBackground() != null)
                text += " recommended";
            TextView promotion = (TextView) row.getChildAt(2);
            if (promotion.getVisibility() == View.VISIBLE)
                text += " " + promotion.getText();
            rows.add(text);
        }
        if (dialog.morePayLayout.getVisibility() == View.VISIBLE)
            rows.add("more");
        // Example: a visible row named N that is checked, has a background on child 1 and shows
        // promotion P adds "N checked recommended P".
        return rows;
    }
}
