/*
 * Invisible helper activity driven by one static BlankActivityListener. The caller sets the
 * listener and starts the activity, which then calls onStart and later onResult; finish clears the
 * listener, so it serves a single run.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class BlankActivity extends Activity {
  public interface BlankActivityListener {
    void onStart(BlankActivity paramBlankActivity);
    void onResult(BlankActivity paramBlankActivity, int paramInt, Intent paramIntent);
  }

  static BlankActivityListener listener;

  public static void setListener(BlankActivityListener plistener) {
    listener = plistener;
  }

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(4718592);
    if (savedInstanceState == null) {
        // With no listener the activity closes at once; when recreated from saved state, onStart
        // is not called again.
        if (listener == null ) {
            finish();
        } else {
            listener.onStart(this);
        }
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (listener != null) {
        // Only the request code and data are forwarded; resultCode is not passed on.
        listener.onResult(this, requestCode, data);
      }
  }

  public void finish() {
    super.finish();
    listener = null;
  }
}
