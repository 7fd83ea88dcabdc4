/*
 * Drives the corner radius of the search box background from a seek bar. Each move rounds the
 * fragment's searchPanelBitmap and shows it in searchLayout. When the touch ends, the value is
 * stored under "searchCorner" and the rounded bitmap goes to the activity's preview.
 * searchPanelBitmap must be loaded before the bar is touched.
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

final class SearchSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ThemeFloatPanelEditFragment fragment;

    SearchSeekListener(ThemeFloatPanelEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        AnalyticsUtil.onEvent(this.fragment.editActivity, "theme_edit", "panelsearchround");
        AppSettings.getInstance();

        ThemeEditActivity themeEditActivity = this.fragment.editActivity;
        int searchCornerProgress = this.fragment.searchCornerProgress;

        // Persists the logical value kept by onProgressChanged, so right-to-left mirroring is
        // already applied.
        AppSettings.putInt(searchCornerProgress, "searchCorner");

        Bitmap searchBitmap = BitmapUtil.toRoundCorner(this.fragment.searchPanelBitmap,
                Math.abs(searchCornerProgress * this.fragment.searchPanelBitmap.getHeight() / 200));

        this.fragment.editActivity.previewPanel.setSearchBackground(searchBitmap);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Right-to-left bars run the other way, so 100 minus the position is kept, e.g. 20 becomes
        // 80.
        if (ScreenUtils.isRtl()) {
            progress = 100 - progress;
        }

        this.fragment.searchCornerProgress = progress;
        // Radius = progress × height / 200, e.g. 100 × 80 / 200 = 40 px, half the bitmap height.
        Bitmap searchBitmap = BitmapUtil.toRoundCorner(this.fragment.searchPanelBitmap, Math.abs(
                progress * this.fragment.searchPanelBitmap.getHeight() / 200));

        this.fragment.searchLayout.setBackgroundDrawable(new BitmapDrawable(searchBitmap));

        // The activity hears of the first change only; the handler is called directly, and the
        // static flag then blocks further calls.
        if (!ThemeEditActivity.isEdited) {
            Message msg = this.fragment.uiHandler.obtainMessage(1);
            this.fragment.uiHandler.handleMessage(msg);
            ThemeEditActivity.isEdited = true;
        }

    }
}
