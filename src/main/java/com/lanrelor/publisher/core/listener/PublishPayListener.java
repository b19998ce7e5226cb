/*
 * Result callback for a pay; QrPayCallback.onPaid calls onSuccess on the UI thread.
 */
package com.lanrelor.publisher.core.listener;

/**
 * Told how a pay ends.
 */
public interface PublishPayListener {

    void onSuccess();

    void onCancel();
}
