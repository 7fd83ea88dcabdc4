/*
 * Collects seek bar settings and copies them into a BubbleSeekBar in one step. applyTo copies
 * every field across, then has the bar normalize its values and recompute its layout. It then
 * reports the resulting progress to the bar's listener and requests a new layout.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.util.SparseArray;

public final class SeekBarConfig {
    private BubbleSeekBar seekBar;

    SeekBarConfig(BubbleSeekBar bubbleSeekBar) {
        seekBar = bubbleSeekBar;
    }

    float min;
    public float max;
    float position;
    public int progress;
    boolean autoAdjust;
    int trackPaddingX;
    boolean alwaysShowBubble;
    int thumbSize;
    int bubbleTextColor;
    public int sectionCount;
    /**
     * Both SparseArrays are handed over by reference in applyTo, so edits made to them afterwards
     * reach the seek bar.
     */
    public SparseArray<String> sectionTexts;
    public SparseArray<String> sectionTextsAlt;
    boolean floatMode;
    boolean touchable;
    int bubbleColor;
    int trackPaddingY;
    boolean showThumbText;
    int sectionWidth;
    boolean reverse;
    int paddingStart;
    long lastUpdateTime;
    boolean showSectionMark;
    int thumbColor;
    long animDuration;
    int paddingEnd;
    int thumbRadius;
    int sectionMarkColor;
    boolean animating;
    public boolean showSectionText;
    public boolean rtl;
    int secondaryColor;
    int trackHeight;
    int barColor;
    public int textColor;

    /**
     * Every field is written to the bar, so any field never set here replaces the bar's value with
     * Java's default of 0, false or null.
     */
    public final void applyTo() {
        seekBar.min = min;
        seekBar.max = max;
        seekBar.position = position;
        seekBar.touchable = touchable;
        seekBar.sectionCount = sectionCount;
        seekBar.sectionWidth = sectionWidth;
        seekBar.thumbSize = thumbSize;
        seekBar.trackHeight = trackHeight;
        seekBar.barColor = barColor;
        seekBar.secondaryColor = secondaryColor;
        seekBar.thumbColor = thumbColor;
        seekBar.textColor = textColor;
        seekBar.showSectionMark = showSectionMark;
        seekBar.showSectionText = showSectionText;
        seekBar.showThumbText = showThumbText;
        seekBar.bubbleColor = bubbleColor;
        seekBar.bubbleTextColor = bubbleTextColor;
        seekBar.progress = progress;
        seekBar.sectionMarkColor = sectionMarkColor;
        seekBar.rtl = rtl;
        seekBar.sectionTexts = sectionTexts;
        seekBar.sectionTextsAlt = sectionTextsAlt;
        seekBar.paddingStart = paddingStart;
        seekBar.paddingEnd = paddingEnd;
        seekBar.reverse = reverse;
        seekBar.lastUpdateTime = lastUpdateTime;
        seekBar.autoAdjust = autoAdjust;
        seekBar.floatMode = floatMode;
        seekBar.trackPaddingX = trackPaddingX;
        seekBar.trackPaddingY = trackPaddingY;
        seekBar.thumbRadius = thumbRadius;
        seekBar.alwaysShowBubble = alwaysShowBubble;
        seekBar.animDuration = animDuration;
        seekBar.animating = animating;
        // Runs only after all fields are copied, so normalizing and then layout work on the
        // complete new settings rather than a mix of old and new.
        seekBar.normalizeValues();
        seekBar.recalculateLayout();
        // Both the change and the finish callbacks fire, in that order, with the progress as it
        // stands after normalizing.
        if (seekBar.progressListener != null) {
            seekBar.progressListener.onProgressChanged(seekBar, seekBar.getProgress(), seekBar.getProgressFloat());
            seekBar.progressListener.onProgressChangedFinish(seekBar, seekBar.getProgress(), seekBar.getProgressFloat());
        }
        seekBar.configBuilder = null;
        seekBar.requestLayout();
    }

    /**
     * Only min and position go back to zero; the other fields keep their values, and returning
     * this allows chained calls.
     */
    public final SeekBarConfig reset() {
        this.min = 0.0F;
        this.position = 0.0F;
        return this;
    }
}
