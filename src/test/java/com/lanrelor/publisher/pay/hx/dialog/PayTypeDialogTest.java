/*
 * Exercises PayTypeDialog, the sheet for choosing a payment channel, against the package config
 * that GaiaPublishManager.init loads. Each test edits fields of the shared AppPckConfig and the
 * static PayCallbackHolder before show, then reads the rows through PublisherExample.shown, which
 * lists each visible row's label with its checked, recommended and discount marks and uses "more"
 * for the fold row. The chosen channel reaches the selectPayListener as its numeric value. The
 * After step clears the Douyin adapter so a registration in one test does not carry into the next.
 */
package com.lanrelor.publisher.pay.hx.dialog;

import static com.lanrelor.publisher.PublisherExample.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.bean.PayInfo;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.PublishSelectPayListener;
import com.lanrelor.publisher.pay.hx.constant.PayChannel;
import com.lanrelor.publisher.pay.hx.helper.PayCallbackHolder;
import com.lanrelor.publisher.utils.ButtonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTypeDialogTest {

    private Activity host;
    private AppPckConfig config;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        GaiaPublishManager.init(host);
        // Tests change fields on this object before show(), and the rows the dialog builds follow
        // those changes.
        config = AppInfoHelper.getAppPckConfig();
        ButtonUtils.isFastDoubleClick(View.NO_ID); // forget the last click of an earlier test
        // These holder fields are static and shared by all tests, so they are reset here so that
        // one test's default type or listener does not carry over.
        PayCallbackHolder.defaultPayType = PayChannel.DEFAULT.getValue();
        PayCallbackHolder.selectPayListener = new PublishSelectPayListener() {
            @Override
            public void onSelectPayType(int payType, Activity activity) {
                heard.add("pay " + payType);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        };
    }

    @After
    public void forgetAdapters() {
        // Sets the Douyin adapter back to null after each test, so one registered by a test does
        // not bring that row into the next.
        GaiaPublishManager.registerAdapter(PayChannel.DOU_YIN_PAY, null);
    }

    private PayTypeDialog show() {
        PayTypeDialog dialog = new PayTypeDialog(host, null, RViewHelper.getStyleIdByName("gpi_style_custom_dialog"),
                new PayInfo("60元宝", 1999));
        dialog.show();
        return dialog;
    }

    private static void click(PayTypeDialog dialog, PayChannel channel) {
        // Rows are keyed by channel value, so this clicks the layout of that channel's row.
        dialog.payTypeItemMap.get(channel.getValue()).layout.performClick();
    }

    @Test
    public void showsTheOrderAndConfiguredTypesAndPaysWithTheChosenOne() {
        PayTypeDialog dialog = show();
        assertEquals("60元宝", dialog.productNameView.getText().toString());
        assertEquals("¥19.99", dialog.amountView.getText().toString());
        assertEquals("确认支付¥19.99", dialog.payButton.getText().toString());
        // With the default config the list folds after WeChat, which starts checked and
        // recommended.
        assertEquals(List.of("微信支付 checked recommended", "more"), shown(dialog));

        dialog.morePayLayout.performClick();
        click(dialog, PayChannel.ALI_PAY);
        // Selecting Alipay moves the check to its row, which carries the 立减1元 label; WeChat keeps
        // its recommended mark.
        assertEquals(List.of("微信支付 recommended", "支付宝支付 checked 立减1元"), shown(dialog));

        dialog.payButton.performClick();
        assertFalse(dialog.isShowing());
        // Paying closes the dialog, finishes the host and passes Alipay's value 2 to the listener.
        assertTrue(host.isFinishing());
        assertEquals(List.of("pay 2"), heard);
    }

    @Test
    public void flagsAndAdaptersDecideWhichTypesShowInConfigOrder() {
        // uiTypeFold 0 shows every row with no more row.
        config.uiTypeFold = 0;
        config.wxQrPayFlag = 0;
        GaiaPublishManager.registerAdapter(PayChannel.DOU_YIN_PAY, new Object());
        // WeChat has neither flag, cloud quick pay has its flag but no adapter.
        assertEquals(List.of("支付宝支付 checked 立减1元", "抖音支付"), shown(show()));
    }

    @Test
    public void foldingStartsAtTheFoldTypeAndUnfoldsOnce() {
        // Alipay is listed twice but gets one row; folding at type 2 shows only the rows before it
        // until more is clicked once.
        config.payTypelist = List.of(2, 1, 2, 128);
        config.uiTypeFold = 2;
        GaiaPublishManager.registerAdapter(PayChannel.DOU_YIN_PAY, new Object());
        PayTypeDialog dialog = show();
        assertEquals(List.of("微信支付", "more"), shown(dialog));
        dialog.morePayLayout.performClick();
        assertEquals(List.of("微信支付", "支付宝支付 checked recommended 立减1元", "抖音支付"), shown(dialog));
    }

    @Test
    public void withoutTheConfigDefaultTheHoldersDefaultOrTheFirstIsSelected() {
        // Type 16 yields no row here, and the check goes to the holder's default Alipay; when the
        // holder names Douyin, which has no row, the first row, WeChat, is checked instead.
        config.payTypelist = List.of(16, 1, 2);
        config.uiTypeFold = 0;
        PayCallbackHolder.defaultPayType = PayChannel.ALI_PAY.getValue();
        assertEquals(List.of("微信支付", "支付宝支付 checked 立减1元"), shown(show()));

        PayCallbackHolder.defaultPayType = PayChannel.DOU_YIN_PAY.getValue();
        assertEquals(List.of("微信支付 checked", "支付宝支付 立减1元"), shown(show()));
    }

    @Test
    public void weChatAndUnifiedWeChatRowsAreSetUpAndChosenApart() {
        // Three entries give two rows, both labelled 微信支付; clicking the PayChannel.WX row moves
        // the check to it, and paying reports 1.
        config.payTypelist = List.of(8, 1, 8);
        config.uiTypeFold = 0;
        config.unifyPayH5WxFlag = 1;
        PayTypeDialog dialog = show();
        assertEquals(List.of("微信支付", "微信支付 checked recommended"), shown(dialog));
        click(dialog, PayChannel.WX);
        assertEquals(List.of("微信支付 checked", "微信支付 recommended"), shown(dialog));
        dialog.payButton.performClick();
        assertEquals(List.of("pay 1"), heard);
    }

    @Test
    public void payWithNothingSelectedShowsTheToastAndStays() {
        // With both QR flags off no row starts checked, so paying only raises the toast.
        config.wxQrPayFlag = 0;
        config.alipayQrPayFlag = 0;
        PayTypeDialog dialog = show();
        dialog.payButton.performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void closeFinishesTheHostAndCancelsAndBackIsConsumed() {
        PayTypeDialog dialog = show();
        // Back is consumed: neither key event closes the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.mIvClose.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
        assertEquals(List.of("cancel"), heard);
    }

    @Test
    public void orientationOneIsLandscapeAnyOtherPortrait() {
        ViewGroup content = show().findViewById(android.R.id.content);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) content.getChildAt(0)).getOrientation());
        // Any screenOrientation other than 1, here 2, builds a vertical root; the default config
        // gives a horizontal one.
        config.screenOrientation = 2;
        content = show().findViewById(android.R.id.content);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) content.getChildAt(0)).getOrientation());
    }
}
