/*
 * Receives the outcome of the asynchronous share upload and does nothing with the success body or
 * with a failure.
 */
package com.garlelio.sdk.upload;

import com.garlelio.sdk.util.HttpConnectionUtil;

final class ShareUploadCallback implements HttpConnectionUtil.HttpConnectionCallback {
    @Override
    public final void onComplete(String result, Object extra) {
    }

    @Override
    public final void onFault() {
    }
}
