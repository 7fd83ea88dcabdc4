/*
 * Event listener that mirrors a progress event onto a text label and a progress bar;
 * ProgressUnregisterListener removes it from the dispatcher for the same event id when the dialog
 * closes.
 */
package com.calbevex.easytouch.module.theme.view;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbevex.easytouch.module.common.others.EventDispatcher;

/**
 * 事件监听器，根据进度事件更新文本和进度条
 */
public final class ProgressCallback implements EventDispatcher.EventListener {

    private final TextView progressText;
    private final ProgressBar progressBar;

    public ProgressCallback(TextView progressText, ProgressBar progressBar) {
        this.progressText = progressText;
        this.progressBar = progressBar;
    }

    @Override
    public final void onEvent(int event, Object obj1, Object obj2) {
        TextView progressText = this.progressText;
        ProgressBar progressBar = this.progressBar;

        // Both casts run before the event check, so every event delivered here must carry Integer
        // values or null in both slots.
        Integer statusObj = (Integer) obj1;
        Integer precentObj = (Integer) obj2;

        if (event == 34) {
            if (statusObj == 1) { // 进度更新
                // A value of 42 shows as "42%" and sets the bar's progress to 42.
                progressText.setText(precentObj + "%");
                progressBar.setProgress(precentObj);
            }
        }
    }
}
