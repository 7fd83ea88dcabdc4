/*
 * Seek bar with a reversed getter and setter that mirror progress across the range when
 * ScreenUtils reports Arabic, so a stored value v reads and writes as max − v. In other languages
 * the reversed pair passes values straight through. The plain getProgress and setProgress
 * overrides only delegate and carry a deprecation mark.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.ViewDebug;

import com.calbevex.easytouch.image.ScreenUtils;

/**
 * 阿拉伯语下进度反向的SeekBar
 */
public class AdjustArLanSeekBar extends AppCompatSeekBar {

    public AdjustArLanSeekBar(Context context) {
        super(context);
        setProgress(super.getProgress());
    }

    public AdjustArLanSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgress(super.getProgress());

    }

    public AdjustArLanSeekBar(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setProgress(super.getProgress());
    }

    /**
     * 获取反向的进度（逻辑上将进度倒过来）
     */
    public final synchronized int getReversedProgress() {
        // Mirroring is decided on every call, so it follows whatever ScreenUtils reports at that
        // moment.
        if (ScreenUtils.isArabicLanguage()) {
            //如果是阿拉伯语进行相反的进度获取
            int cur = super.getProgress();
            int max = getMax();
            // Out-of-range values clamp to the opposite end: with max 100, a stored 30 reads as
            // 70, anything above 100 reads as 0, and anything below 0 reads as 100.
            if (cur > max) {
                return 0;
            } else if (cur < 0) {
                return max;
            } else {
                return max - cur;
            }
        } else {
            return super.getProgress();
        }

    }

    /**
     * 设置反向的进度（逻辑上将进度倒过来）
     */
    public final synchronized void setReversedProgress(int progress) {
        // Writes are mirrored the same way: with max 100, setReversedProgress(20) stores 80,
        // values above max store 0, and negative values store max.
        if (ScreenUtils.isArabicLanguage()) {
            //如果是阿拉伯语进行相反的进度获取
            if (progress > getMax()) {
                progress = 0;
            } else if (progress < 0) {
                progress = getMax();
            } else {
                progress = getMax() - progress;
            }
        }
        super.setProgress(progress);
    }

    @Override
    @Deprecated
    @ViewDebug.ExportedProperty(category = "progress")
    public synchronized int getProgress() {
        return super.getProgress();
    }

    @Override
    @Deprecated
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onMeasure(int arg0, int arg1) {
        super.onMeasure(arg0, arg1);
    }
}
