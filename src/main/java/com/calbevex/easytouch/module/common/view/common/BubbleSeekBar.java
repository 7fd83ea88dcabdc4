/*
 * Draws a horizontal track whose filled part runs from the start to the thumb, with optional
 * section marks and texts, and lets the user drag the thumb to pick a value between min and max.
 * Values and x positions are converted by valueToX and xToValue, which both depend on trackLeft
 * and trackLength as set by recalculateLayout. A touch moves the thumb and a bubble window that
 * follows it. On release an animator carries the thumb to its final spot, and only when that
 * animation ends is the final value reported and the bubble hidden. Settings are copied out
 * through ConfigBuilder.edit.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbevex.easytouch.R;

import java.util.Locale;

/**
 * A seek bar with a round thumb, optional section marks and texts under the track, and a bubble
 * above the thumb that shows the value while it is dragged. Settings are changed through
 * {@code getConfigBuilder().edit()} ... {@link SeekBarConfig#applyTo()}.
 */
public class BubbleSeekBar extends View {

    /**
     * Callbacks follow touch order. onProgressChanged fires at every drag step, including the
     * touch down, where it comes before onStartTracking. onProgressChangedFinish fires once the
     * release animation ends, and not at all if a new touch cancels that animation.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bar, int progress, float progressFloat);

        void onStartTracking(int progress, float progressFloat);

        void onProgressChangedFinish(BubbleSeekBar bar, int progress, float progressFloat);
    }

    /** Hands out a {@link SeekBarConfig} holding the bar's current settings. */
    public final class ConfigBuilder {
        /**
         * Copies each setting into a new SeekBarConfig and keeps it in configBuilder, so the bar
         * holds the config handed out last. Plain fields are copied by value, while the two
         * SparseArray references are shared with the bar.
         */
        public SeekBarConfig edit() {
            SeekBarConfig config = new SeekBarConfig(BubbleSeekBar.this);
            config.min = min;
            config.max = max;
            config.position = position;
            config.progress = progress;
            config.touchable = touchable;
            config.sectionCount = sectionCount;
            config.sectionWidth = sectionWidth;
            config.thumbSize = thumbSize;
            config.trackHeight = trackHeight;
            config.barColor = barColor;
            config.secondaryColor = secondaryColor;
            config.thumbColor = thumbColor;
            config.textColor = textColor;
            config.showSectionMark = showSectionMark;
            config.showSectionText = showSectionText;
            config.showThumbText = showThumbText;
            config.bubbleColor = bubbleColor;
            config.bubbleTextColor = bubbleTextColor;
            config.sectionMarkColor = sectionMarkColor;
            config.rtl = rtl;
            config.sectionTexts = sectionTexts;
            config.sectionTextsAlt = sectionTextsAlt;
            config.paddingStart = paddingStart;
            config.paddingEnd = paddingEnd;
            config.reverse = reverse;
            config.lastUpdateTime = lastUpdateTime;
            config.autoAdjust = autoAdjust;
            config.floatMode = floatMode;
            config.trackPaddingX = trackPaddingX;
            config.trackPaddingY = trackPaddingY;
            config.thumbRadius = thumbRadius;
            config.alwaysShowBubble = alwaysShowBubble;
            config.animDuration = animDuration;
            config.animating = animating;
            configBuilder = config;
            return config;
        }
    }

    float min;
    float max = 100;
    /** The value where the thumb stands. */
    float position;
    /**
     * The whole value. Outside float mode moveTo keeps it equal to the rounded position; in float
     * mode normalizeValues reads position as the source instead.
     */
    int progress;
    boolean touchable = true;
    /** Number of sections; 0: one per whole value of the range. */
    int sectionCount;
    /**
     * Pixel width of one section, truncated by recalculateLayout; a 250 px track in 3 sections
     * gives 83.
     */
    int sectionWidth;
    int thumbSize;
    int trackHeight;
    int barColor;
    int secondaryColor;
    int thumbColor;
    int textColor;
    boolean showSectionMark;
    boolean showSectionText;
    boolean showThumbText;
    int bubbleColor;
    int bubbleTextColor;
    int sectionMarkColor;
    /** Follows a right-to-left layout direction. */
    boolean rtl;
    SparseArray<String> sectionTexts;
    /** Shorter section texts, used when the others don't fit. */
    SparseArray<String> sectionTextsAlt;
    int paddingStart;
    int paddingEnd;
    /** The bubble shows the value with one decimal. */
    boolean reverse;
    long lastUpdateTime;
    /** The thumb snaps to the nearest section when released. */
    boolean autoAdjust = true;
    /** The value moves continuously instead of in whole steps. */
    boolean floatMode;
    int trackPaddingX;
    int trackPaddingY;
    int thumbRadius;
    boolean alwaysShowBubble;
    long animDuration = 200L;
    /** True while the snap animation runs: the bubble is left alone. */
    boolean animating;

    SeekBarConfig configBuilder;
    OnProgressChangedListener progressListener;

    /**
     * Pixel x of the thumb center in view coordinates. Drawing reads only this, so each change of
     * position recomputes it through valueToX.
     */
    float thumbCenterX;
    float trackLeft;
    float trackLength;
    float valueRange;
    /**
     * Window x of the thumb center. bubbleStartX plus the thumb's offset on the track comes to the
     * view's window x plus thumbCenterX.
     */
    float bubbleCenterX;
    float bubbleStartX;
    final WindowManager.LayoutParams bubbleLayoutParams = new WindowManager.LayoutParams();
    final BubbleView bubbleView;
    final WindowManager windowManager;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * True between touch down and up or cancel; meanwhile the thumb is drawn at 1.25 times its
     * radius.
     */
    private boolean tracking;
    /**
     * The running release animation, or null. Its end listener acts only while it is still this
     * field's value.
     */
    private ValueAnimator releaseAnimator;

    /** The value bubble, shown in its own window above the thumb. */
    static final class BubbleView extends TextView {
        BubbleView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        void setProgressText(String text) {
            setText(text);
        }
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbRadius = dp(8);
        thumbSize = thumbRadius * 2;
        trackHeight = dp(2);
        // Leaves thumbRadius plus 8dp between the inner edges and the track ends, so a thumb at
        // either end is drawn inside the view.
        trackPaddingX = thumbRadius + dp(8);
        trackPaddingY = dp(8);
        barColor = ContextCompat.getColor(context, R.color.panel_select_panel_title);
        secondaryColor = ContextCompat.getColor(context, R.color.common_primary);
        thumbColor = secondaryColor;
        sectionMarkColor = barColor;
        textColor = ContextCompat.getColor(context, R.color.common_grey_text);
        bubbleColor = secondaryColor;
        bubbleTextColor = ContextCompat.getColor(context, R.color.common_white);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // The bubble lives in a separate panel window attached to this view's window token.
        // FLAG_NOT_TOUCHABLE keeps that window from taking the touches meant for the bar.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        bubbleView = new BubbleView(context);
        bubbleLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        bubbleLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        bubbleLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bubbleLayoutParams.format = PixelFormat.TRANSLUCENT;
        bubbleLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        bubbleLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // Runs here so valueRange is set (100 with the defaults) before any layout or touch
        // divides by it.
        normalizeValues();
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 2dp at density 1.75 is 3.5, plus 0.5 gives 4.
        return (int) (value * density + 0.5F);
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }

    // ---- values

    /** Keeps the range non-empty and the value inside it. */
    void normalizeValues() {
        // An empty or inverted range becomes one unit wide: min 5 and max 3 turn max into 6, so
        // valueToX never divides by zero.
        if (max <= min) {
            max = min + 1;
        }
        valueRange = max - min;
        // Float mode takes position as the source, otherwise progress. For example, progress 150
        // with range 0..100 clamps to position 100 and progress 100.
        float value = floatMode ? position : progress;
        position = Math.max(min, Math.min(max, value));
        progress = Math.round(position);
    }

    private int getSections() {
        // With no count set, each whole unit is a section: range 0..100 gives 100. A range under 1
        // gives 0, which turns off marks and texts.
        return sectionCount > 0 ? sectionCount : (int) valueRange;
    }

    private boolean isMirrored() {
        // Mirroring needs both the rtl setting and an RTL layout direction.
        return rtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private float valueToX(float value) {
        // Example: min 0, range 100, trackLeft 40, trackLength 200 and value 25 give fraction 0.25
        // and x 90; mirrored, they give 0.75 and x 190.
        float fraction = (value - min) / valueRange;
        if (isMirrored()) {
            fraction = 1 - fraction;
        }
        return trackLeft + fraction * trackLength;
    }

    private float xToValue(float x) {
        // The fraction is clamped, so touches left or right of the track map to the range ends.
        // This inverts valueToX: x 90 in that example gives back 25.
        float fraction = Math.max(0, Math.min(1, (x - trackLeft) / trackLength));
        if (isMirrored()) {
            fraction = 1 - fraction;
        }
        return min + fraction * valueRange;
    }

    /** Places the track and the thumb for the current size and value. */
    void recalculateLayout() {
        trackLeft = getPaddingLeft() + paddingStart + trackPaddingX;
        // At least 1, so the divisions in xToValue and the section width stay finite before the
        // view has a width.
        trackLength = Math.max(getWidth() - getPaddingRight() - paddingEnd - trackPaddingX - trackLeft, 1);
        int sections = getSections();
        if (sections > 0) {
            sectionWidth = (int) (trackLength / sections);
        }
        thumbCenterX = valueToX(position);
        int[] location = new int[2];
        // The window position is read on each call, so the bubble follows the bar if it has moved
        // in its window.
        getLocationInWindow(location);
        bubbleStartX = location[0] + trackLeft;
        bubbleCenterX = bubbleStartX + thumbCenterX - trackLeft;
    }

    public int getProgress() {
        return Math.round(position);
    }

    public float getProgressFloat() {
        // Rounds to one decimal: 42.37 becomes 423.7, rounds to 424 and gives 42.4.
        return Math.round(position * 10) / 10F;
    }

    public void setProgress(int value) {
        progress = value;
        position = value;
        // Clamps into the range; with range 0..100, setProgress(-5) ends at 0. Float mode works
        // too, because position was set as well.
        normalizeValues();
        thumbCenterX = valueToX(position);
        invalidate();
    }

    /** The text for a whole value: its section text when there is one. */
    String formatInt(int value) {
        // Section texts are keyed by value here, while onDraw looks them up by section index. The
        // two keys agree only when min is 0 and each section is one unit.
        if (sectionTexts != null && sectionTexts.get(value) != null) {
            return sectionTexts.get(value);
        }
        return String.valueOf(value);
    }

    static String formatFloat(float value) {
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    private String bubbleText() {
        return reverse ? formatFloat(getProgressFloat()) : formatInt(getProgress());
    }

    // ---- layout and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the larger of thumb and track, plus the vertical track padding on both
        // sides. Width takes the parent's size unless that size is unspecified.
        int height = Math.max(thumbSize, trackHeight) + trackPaddingY * 2 + getPaddingTop() + getPaddingBottom();
        if (showSectionText) {
            // Leaves room below the track for the section texts: one and a half text sizes.
            height += (int) (textPaint.getTextSize() * 1.5F);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Track and thumb positions depend on the width, so they are recomputed on each size
        // change.
        recalculateLayout();
    }

    private float trackY() {
        // Vertical center of the track and thumb, shared by drawing and bubble placement.
        return getPaddingTop() + trackPaddingY + Math.max(thumbSize, trackHeight) / 2F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackY();
        // When mirrored, the filled part runs from the right end to the thumb.
        float start = isMirrored() ? trackLeft + trackLength : trackLeft;
        float end = isMirrored() ? trackLeft : trackLeft + trackLength;
        int alpha = isEnabled() ? 255 : 110;

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(trackHeight);
        paint.setColor(barColor);
        paint.setAlpha(alpha);
        // The rest of the track is drawn first and thin. The filled part is drawn after it at
        // double width, so where they meet at the thumb, the filled part lies on top.
        canvas.drawLine(thumbCenterX, y, end, y, paint);
        paint.setStrokeWidth(trackHeight * 2);
        paint.setColor(secondaryColor);
        paint.setAlpha(alpha);
        canvas.drawLine(start, y, thumbCenterX, y, paint);

        int sections = getSections();
        if (sections > 0 && (showSectionMark || showSectionText)) {
            SparseArray<String> texts = sectionTexts;
            // If any section text is wider than one section, the shorter alternatives replace all
            // of them.
            if (texts != null && sectionTextsAlt != null && !textsFit(texts, trackLength / sections)) {
                texts = sectionTextsAlt;
            }
            textPaint.setColor(textColor);
            float textY = y + Math.max(thumbSize, trackHeight) / 2F + trackPaddingY + textPaint.getTextSize();
            // The bound is inclusive: n sections give n + 1 marks, one at each end of the track.
            for (int i = 0; i <= sections; i++) {
                float value = min + i * valueRange / sections;
                float x = valueToX(value);
                if (showSectionMark) {
                    paint.setColor(sectionMarkColor);
                    paint.setAlpha(alpha);
                    canvas.drawCircle(x, y, trackHeight * 1.5F, paint);
                }
                if (showSectionText) {
                    // Looks texts up by section index. Without one, formatInt shows the rounded
                    // value of that mark.
                    String text = texts != null && texts.get(i) != null ? texts.get(i) : formatInt(Math.round(value));
                    canvas.drawText(text, x, textY, textPaint);
                }
            }
        }

        paint.setColor(thumbColor);
        paint.setAlpha(alpha);
        canvas.drawCircle(thumbCenterX, y, tracking ? thumbRadius * 1.25F : thumbRadius, paint);
        if (showThumbText) {
            textPaint.setColor(textColor);
            canvas.drawText(bubbleText(), thumbCenterX, y - thumbRadius * 1.5F, textPaint);
        }
    }

    private boolean textsFit(SparseArray<String> texts, float width) {
        for (int i = 0; i < texts.size(); i++) {
            // Measures every text, not only those drawn; an empty array counts as fitting.
            if (textPaint.measureText(texts.valueAt(i)) > width) {
                return false;
            }
        }
        return true;
    }

    // ---- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to other views, so a disabled or untouchable
        // bar does not react.
        if (!touchable || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
                tracking = true;
                // The field is cleared before cancel because cancel calls onAnimationEnd. That
                // listener then sees a different animator and skips the snap and the finish
                // callback.
                if (releaseAnimator != null) {
                    ValueAnimator old = releaseAnimator;
                    releaseAnimator = null;
                    old.cancel();
                }
                // The thumb jumps to the touched point at once, not only on moving.
                moveTo(event.getX());
                if (progressListener != null) {
                    progressListener.onStartTracking(getProgress(), getProgressFloat());
                }
                // Shown after moveTo, so the first updateBubble ran while the bubble had no window
                // and only set its text and x.
                showBubble();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                release();
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float x) {
        position = xToValue(x);
        thumbCenterX = valueToX(position);
        lastUpdateTime = System.currentTimeMillis();
        // In float mode, progress keeps its old value during the drag.
        if (!floatMode) {
            progress = getProgress();
        }
        updateBubble();
        invalidate();
        if (progressListener != null) {
            progressListener.onProgressChanged(this, getProgress(), getProgressFloat());
        }
    }

    /** Snaps the thumb to its whole value (animated), then reports the final value. */
    private void release() {
        // Snap target is the rounded value unless float mode is on or autoAdjust is off; for
        // example, 42.6 snaps to 43.
        float target = floatMode || !autoAdjust ? position : Math.round(position);
        // Animates pixel x positions, not values: from the current thumb x to the target's x.
        ValueAnimator animator = ValueAnimator.ofFloat(thumbCenterX, valueToX(target));
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ProgressAnimatorListener(this));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Ignores an animation that a new touch cancelled or a later release replaced.
                if (animation != releaseAnimator) {
                    return;
                }
                releaseAnimator = null;
                // Outside float mode, the value is rounded here even when autoAdjust is off.
                if (!floatMode) {
                    position = Math.round(position);
                    progress = Math.round(position);
                }
                thumbCenterX = valueToX(position);
                invalidate();
                // With alwaysShowBubble set, the bubble stays up after release.
                if (!alwaysShowBubble) {
                    hideBubble();
                }
                if (progressListener != null) {
                    progressListener.onProgressChangedFinish(BubbleSeekBar.this, getProgress(), getProgressFloat());
                }
            }
        });
        releaseAnimator = animator;
        animator.start();
    }

    private void updateBubble() {
        bubbleView.setProgressText(bubbleText());
        recalculateLayout();
        // Centers the bubble on the thumb, rounding to the nearest pixel, using the bubble's width
        // from its last layout.
        bubbleLayoutParams.x = (int) (bubbleCenterX - bubbleView.getWidth() / 2F + 0.5F);
        // Only an attached bubble has a window to move.
        if (bubbleView.getParent() != null) {
            windowManager.updateViewLayout(bubbleView, bubbleLayoutParams);
        }
    }

    private void showBubble() {
        // Adding twice would fail, and without a window token there is no window to attach the
        // panel to.
        if (bubbleView.getParent() != null || getWindowToken() == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(bubbleColor);
        background.setCornerRadius(dp(12));
        bubbleView.setBackground(background);
        bubbleView.setTextColor(bubbleTextColor);
        bubbleView.setPadding(dp(10), dp(4), dp(10), dp(4));
        bubbleView.setProgressText(bubbleText());
        int[] location = new int[2];
        getLocationInWindow(location);
        bubbleLayoutParams.token = getWindowToken();
        // Puts the bubble's top edge twice the thumb radius plus 32dp above the track center.
        bubbleLayoutParams.y = (int) (location[1] + trackY() - thumbRadius * 2 - dp(32));
        // A first guess at x; the next updateBubble centers it using the bubble's measured width.
        bubbleLayoutParams.x = (int) (location[0] + thumbCenterX - dp(20));
        try {
            windowManager.addView(bubbleView, bubbleLayoutParams);
        } catch (RuntimeException e) {
            // no window to float the bubble over: the thumb alone shows the value
        }
    }

    private void hideBubble() {
        if (bubbleView.getParent() != null) {
            // Removes at once, so the bubble can be added again right away.
            windowManager.removeViewImmediate(bubbleView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the bubble first so its window does not outlive the bar's window.
        hideBubble();
        super.onDetachedFromWindow();
    }
}
