/*
 * Drives ConfirmDialog on a Robolectric activity through a PayCallback that records which of its
 * two methods fired into a shared list. setUp builds a fresh host and initialises
 * GaiaPublishManager with it before any dialog exists. Each test fills the dialog's public text
 * fields, shows it, clicks its views and then checks the texts, the recorded callbacks and whether
 * the dialog is still showing.
 */
package com.lanrelor.publisher.pay.hx.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.pay.hx.callback.PayCallback;
import com.lanrelor.publisher.utils.ButtonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private Activity host;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        GaiaPublishManager.init(host);
        ButtonUtils.isFastDoubleClick(View.NO_ID); // forget the last click of an earlier test
    }

    private ConfirmDialog show(String message, String cancel, String confirm) {
        ConfirmDialog dialog = new ConfirmDialog(host, new PayCallback() {
            @Override
            public void confirm() {
                heard.add("confirm");
            }

            @Override
            public void cancel() {
                heard.add("cancel");
            }
        });
        // The texts are assigned before show(), and the tests read them back from the dialog's
        // views afterwards.
        dialog.messageText = message;
        dialog.cancelText = cancel;
        dialog.confirmText = confirm;
        dialog.show();
        return dialog;
    }

    @Test
    public void showsItsTextsAndConfirmCallsBackOnceThenCloses() {
        ConfirmDialog dialog = show("是否继续支付？", " ", "继续付款");
        assertEquals("是否继续支付？", dialog.messageView.getText().toString());
        // A cancel text of one space is not used as given: the view shows the default 取消 instead.
        assertEquals("取消", dialog.cancelView.getText().toString());
        assertEquals("继续付款", dialog.confirmView.getText().toString());

        dialog.confirmView.performClick();
        // The second click brings no second callback, so the list holds a single confirm.
        dialog.confirmView.performClick();
        assertEquals(List.of("confirm"), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelCallsBackAndClosesUnlessTheHostIsFinishing() {
        // Null texts are accepted here, since this test only looks at callbacks and the showing
        // state.
        ConfirmDialog dialog = show(null, null, null);
        dialog.cancelView.performClick();
        assertFalse(dialog.isShowing());

        ConfirmDialog onFinishingHost = show(null, null, null);
        // With the host finishing, confirm still calls back but the dialog stays showing, so the
        // list ends with the first dialog's cancel, then this confirm.
        host.finish();
        onFinishingHost.confirmView.performClick();
        assertTrue(onFinishingHost.isShowing());
        assertEquals(List.of("cancel", "confirm"), heard);
    }
}
