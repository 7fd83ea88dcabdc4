/*
 * Keeps the panel background's corner radius in step with a seek bar. Each move rounds the
 * fragment's panelBitmap and shows the result in panelLayout. Releasing the bar saves the value
 * under "panelCorner" and pushes the rounded bitmap to the activity's preview. The fragment must
 * hold panelBitmap before the bar moves.
 */
package com.calbevex.easytouch.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.widget.SeekBar;

import com.calbevex.easytouch.settings.AppSettings;
import com.calbevex.easytouch.util.AnalyticsUtil;
import com.calbevex.easytouch.util.BitmapUtil;
import com.calbevex.easytouch.util.ScreenUtils;
import com.calbevex.easytouch.ui350.ThemeEditActivity;

final class PanelSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ThemeFloatPanelEditFragment fragment;

    PanelSeekListener(ThemeFloatPanelEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        AnalyticsUtil.onEvent(this.fragment.editActivity, "theme_edit", "panelround");
        AppSettings.getInstance();

        ThemeEditActivity themeEditActivity = this.fragment.editActivity;
        int panelCornerProgress = this.fragment.panelCornerProgress;

        // Saves the value already mirrored by the last onProgressChanged, not the bar's raw
        // position.
        AppSettings.putInt(panelCornerProgress, "panelCorner");

        Bitmap panelBitmap = BitmapUtil.toRoundCorner(this.fragment.panelBitmap,
                Math.abs(panelCornerProgress * this.fragment.panelBitmap.getHeight() / 200));

        this.fragment.editActivity.previewPanel.setPanelBackground(panelBitmap);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Mirrors the bar for right-to-left layouts so a stored value means the same radius either
        // way, e.g. a bar at 30 stores 70.
        if (ScreenUtils.isRtl()) {
            progress = 100 - progress;
        }

        this.fragment.panelCornerProgress = progress;
        // The radius is progress times bitmap height over 200, e.g. 50 × 120 / 200 = 30 px; at 100
        // it is half the height.
        Bitmap panelBitmap = BitmapUtil.toRoundCorner(this.fragment.panelBitmap, Math.abs(
                progress * this.fragment.panelBitmap.getHeight() / 200));

        this.fragment.panelLayout.setBackgroundDrawable(new BitmapDrawable(panelBitmap));

        // Only the first edit notifies the activity: message 1 is handled at once rather than
        // queued, and the static flag then skips later calls.
        if (!ThemeEditActivity.isEdited) {
            Message msg = this.fragment.uiHandler.obtainMessage(1);
            this.fragment.uiHandler.handleMessage(msg);
            ThemeEditActivity.isEdited = true;
        }
    }

}
