/*
 * Runs QrPayDialog against a local PayServerStub whose URL replaces the config's payServerUrl.
 * Before each dialog a PublishPayListener is stored under the order's P1 id, so success or cancel
 * lands in a shared list. The dialog draws the order data as a QR bitmap, and PayOrderRegistry
 * polls the server for order A1 on a timer, counting queries and keeping one timer per order. That
 * polling runs outside the main thread, so the tests wait in real time and idle the main looper.
 * Each show and teardown cancels A1 first, so no earlier timer keeps querying.
 */
package com.lanrelor.publisher.pay.hx.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.GaiaPayInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishPayListener;
import com.lanrelor.publisher.pay.hx.order.PayOrderRegistry;
import com.lanrelor.publisher.stub.PayServerStub;
import com.lanrelor.publisher.utils.ButtonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QrPayDialogTest {

    private Activity host;
    private PayServerStub server;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        GaiaPublishManager.init(host);
        ButtonUtils.isFastDoubleClick(View.NO_ID); // forget the last click of an earlier test
        server = new PayServerStub(0);
        AppInfoHelper.getAppPckConfig().payServerUrl = server.getUrl();
    }

    @After
    public void tearDown() {
        // A1's polling is cancelled before the stub stops.
        PayOrderRegistry.cancel("A1");
        server.stop();
    }

    private QrPayDialog show(int infullType, String infullData) {
        PayOrderRegistry.cancel("A1"); // an earlier dialog's polling
        // Stored under P1, the first id of the OrderInfo below; the dialog's success and cancel
        // reach this listener.
        GaiaPayInfoHelper.putPayInfo("P1", new GaiaPayInfoHelper.PayInfo(new PublishPayListener() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        }));
        QrPayDialog dialog = new QrPayDialog(host, RViewHelper.getStyleIdByName("gpi_style_custom_dialog"),
                new OrderInfo("P1", "A1", infullType, infullData, 1999));
        dialog.show();
        return dialog;
    }

    private static Bitmap qr(QrPayDialog dialog) {
        // Null when the dialog set no image, as for blank data.
        BitmapDrawable image = (BitmapDrawable) ((ImageView) dialog.findViewByName("gpi_iv_pq_qr")).getDrawable();
        return image == null ? null : image.getBitmap();
    }

    @Test
    public void showsTheOrdersQrAndClosesOnceTheServerSaysPaid() throws Exception {
        QrPayDialog dialog = show(64, "https://qr.example.com/A1");
        assertEquals("支付宝支付", dialog.titleView.getText().toString());
        assertEquals("¥19.99", dialog.amountView.getText().toString());
        assertEquals("请使用支付宝扫描二维码完成付款", dialog.tipsView.getText().toString());
        Bitmap qr = qr(dialog);
        assertEquals(512, qr.getWidth());
        assertEquals(0xFF1677FF, qr.getPixel(256, 256)); // the Alipay logo in the centre
        // Decoding the 512 by 512 pixels with ZXing shows that the code is still readable under
        // the centre logo and that it holds infullData.
        int[] pixels = new int[512 * 512];
        qr.getPixels(pixels, 0, 512, 0, 0, 512, 512);
        assertEquals("https://qr.example.com/A1", new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(512, 512, pixels)))).getText());

        // Waits up to 2 s for the first server query, which starts without the main looper being
        // idled.
        for (long end = System.nanoTime() + 2_000_000_000L; PayOrderRegistry.queryCount == 0 && System.nanoTime() < end; )
            Thread.sleep(20);
        assertEquals(1, PayOrderRegistry.queryCount);
        Thread.sleep(1000); // let the first query get its "unpaid"; the next comes 3 s after the first
        server.markPaid("A1");
        long start = System.nanoTime();
        // Idling the main looper runs the work the poller queued there, which is what closes the
        // dialog; the loop gives up after 5 s.
        while (dialog.isShowing() && System.nanoTime() - start < 5_000_000_000L) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Under 3 s from marking the order paid means the second, scheduled query saw it, not some
        // later one.
        assertTrue("paid at the next poll", System.nanoTime() - start < 3_000_000_000L);
        assertEquals(2, PayOrderRegistry.queryCount);
        assertEquals(List.of("success"), heard);
        assertTrue(host.isFinishing());
        // The A1 timer is gone once the order is paid.
        assertFalse(PayOrderRegistry.timers.containsKey("A1"));
    }

    @Test
    public void otherTypesShowTheWeChatLogoUnknownOnesTheDefaultNameAndBlankDataNoImage() {
        // Type 32 puts the WeChat logo's colour at the centre; 999 falls back to the title 扫码支付,
        // and blank data draws no bitmap.
        assertEquals(0xFF07C160, qr(show(32, "weixin://A1")).getPixel(256, 256));
        QrPayDialog unknown = show(999, " ");
        assertEquals("扫码支付", unknown.titleView.getText().toString());
        assertNull(qr(unknown));
    }

    @Test
    public void closeAsksFirstContinueKeepsPollingAbandonStopsAndCancels() {
        QrPayDialog dialog = show(64, "https://qr.example.com/A1");
        // Back does not close this dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.mIvClose.performClick();
        // The close icon opens a ConfirmDialog with 放弃 as its cancel text; continuing keeps both
        // the dialog and its A1 timer.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否继续支付？|放弃|继续付款", confirm.messageView.getText() + "|" + confirm.cancelView.getText()
                + "|" + confirm.confirmView.getText());
        confirm.confirmView.performClick();
        assertTrue(dialog.isShowing());
        assertTrue(PayOrderRegistry.timers.containsKey("A1"));

        dialog.mIvClose.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).cancelView.performClick();
        // Abandoning removes the timer, reports cancel once, closes the dialog and finishes the
        // host.
        assertFalse(PayOrderRegistry.timers.containsKey("A1"));
        assertEquals(List.of("cancel"), heard);
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
    }
}
