/*
 * Drives the float button preview from the seek bar. Each change passes the value to the
 * presenter, rounds the background's corners and tells ThemeManager something changed. The
 * background turns opaque when the thumb is touched, and on release the fragment's hideRunnable is
 * scheduled after 300 ms.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.widget.SeekBar;

import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.model.ThemeManager;

final class ThemeFloatButtonSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ThemeFloatButtonEditFragment fragment;

    ThemeFloatButtonSeekListener(ThemeFloatButtonEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String tag = ThemeFloatButtonEditFragment.tag;
        fragment.presenter.onRadiusChanged(progress);
        // The radius is a share of the image height: height 120 and progress 50 give 120*50/200 =
        // 30, and progress 100 gives 60, half the height. Integer division drops fractions.
        int radiusSize = Math.abs(fragment.floatButtonImage.getHeight() * progress / 200);
        fragment.background.setCornerRadius(radiusSize);
        ThemeManager.getInstance().notifyChanged();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        String tag = ThemeFloatButtonEditFragment.tag;
        fragment.background.setAlpha(255);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        String tag = ThemeFloatButtonEditFragment.tag;
        // Removing the pending runnable first means repeated releases leave only one scheduled,
        // 300 ms after the last release.
        TaskRunner.removeCallbacks(0, fragment.hideRunnable);
        if (fragment.hideRunnable == null) {
            fragment.hideRunnable = new ThemeFloatButtonHideTask(this);
        }
        TaskRunner.postDelayed(0, fragment.hideRunnable, 300L);
    }
}
