/*
 * Error callback paired with ImageResponseListener for NativeAdDialog's image loads; its handler
 * leaves the dialog untouched.
 */
package com.calbevex.easytouch.ui;

final class ImageErrorListener implements com.android.volley.v {

    final NativeAdDialog dialog;

    ImageErrorListener(NativeAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(com.android.volley.ab error) {
    }
}
