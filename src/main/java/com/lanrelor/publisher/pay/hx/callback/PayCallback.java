/*
 * Two callbacks, confirm and cancel, with no arguments and no result.
 */
package com.lanrelor.publisher.pay.hx.callback;

public interface PayCallback {

    void confirm();

    void cancel();
}
