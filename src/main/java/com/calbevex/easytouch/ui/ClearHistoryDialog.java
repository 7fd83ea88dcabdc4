/*
 * Shows a confirmation alert with cancel and OK; only OK calls the listener, and the clearing
 * itself is left to it.
 */
package com.calbevex.easytouch.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calbevex.easytouch.R;

/**
 * Asks before the weather city history is cleared.
 */
public class ClearHistoryDialog {
    public interface ClearListener {
        void onClear();
    }

    /**
     * Public and set after construction; it is read when OK is tapped, so it may be assigned any
     * time before then.
     */
    public ClearListener listener;
    private final Context context;

    public ClearHistoryDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.weather_clear_history)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, OK just closes the dialog.
                        if (listener != null) {
                            listener.onClear();
                        }
                    }
                })
                .show();
    }
}
