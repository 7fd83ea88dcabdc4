/*
 * Renders the view itself into an offscreen bitmap on the first ACTION_DOWN and turns its alpha
 * shape into a glow image, where blurred masks are tinted with pressedColor and focusedColor. The
 * view never draws this glow itself. It keeps it in pressedBitmap and walks up to the nearest
 * PressedIconListener ancestor, which reads the bitmap and its padding and paints it behind the
 * icon. Blur radius, mask filters and paints come from one ShadowPaints instance shared through a
 * static field. The bitmap is dropped when the press ends and is rebuilt on the next press.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class OutlineImageView extends AppCompatImageView {
    /**
     * Shared ShadowPaints supplying the blur radius, mask filters and paints used to build the
     * glow.
     */
    private ShadowPaints config;

    public OutlineImageView(Context context) {
        super(context);
        initialize();
    }

    public OutlineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Creates the shared ShadowPaints lazily on first use, so every later view reuses the same
     * instance; both tint colors start as opaque white.
     */
    private void initialize() {
        Context context = getContext();
        if (ShadowPaints.instance == null) {
            ShadowPaints.instance = new ShadowPaints(context);
        }
        config = ShadowPaints.instance;
        focusedColor = 0xFFFFFFFF;
        pressedColor = 0xFFFFFFFF;
        setSoundEffectsEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called first so the pressed state is already updated when isPressed is checked below.
        boolean result = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The glow is built at most once per press cycle and cached until pressedBitmap is
                // cleared.
                if (pressedBitmap == null) {
                    final Canvas canvas = this.canvas;
                    final int fc = focusedColor;
                    final int pc = pressedColor;
                    final int blurRadius = config.blurRadiusPx;
                    // Enlarged by blurRadius in each dimension so the glow spreading past the
                    // edges still fits, e.g. a 96x96 view with radius 20 gives 116x116 with the
                    // view drawn 10 px in.
                    final Bitmap bitmap = Bitmap.createBitmap(getWidth() + blurRadius, getHeight() + blurRadius, Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(bitmap);

                    final Rect drawingRect = this.drawingRect;
                    getDrawingRect(drawingRect);
                    canvas.save();
                    // Scaling about the enlarged bitmap's centre and shifting by half the radius
                    // leaves an equal margin on every side; scroll offsets are undone so scrolled
                    // content lines up with drawingRect.
                    canvas.scale(getScaleX(), getScaleY(), (getWidth() + blurRadius) / 2, (getHeight() + blurRadius) / 2);
                    canvas.translate(-getScrollX() + blurRadius / 2, -getScrollY() + blurRadius / 2);
                    canvas.clipRect(drawingRect, Region.Op.REPLACE);
                    draw(canvas);
                    canvas.restore();

                    final ShadowPaints paints = config;
                    // Keeps only the alpha channel, i.e. the silhouette of the drawn content.
                    final Bitmap alphaBitmap = bitmap.extractAlpha();

                    paints.outerGlowPaint.setMaskFilter(paints.outerBlurLarge);
                    final int[] outerLargeOffset = new int[2];
                    // With a mask-filtered paint extractAlpha returns a blurred mask that can be
                    // larger than the source, and the offset array receives where it sits relative
                    // to the source, usually negative.
                    final Bitmap outerBlurLarge = alphaBitmap.extractAlpha(paints.outerGlowPaint, outerLargeOffset);

                    paints.outerGlowPaint.setMaskFilter(paints.outerBlurSmall);
                    final int[] outerSmallOffset = new int[2];
                    final Bitmap outerBlurSmall = alphaBitmap.extractAlpha(paints.outerGlowPaint, outerSmallOffset);

                    // SRC_OUT against opaque black inverts the mask: empty areas become solid and
                    // the shape becomes empty, so the next blur spreads inward from the shape's
                    // edges.
                    canvas.setBitmap(alphaBitmap);
                    canvas.drawColor(0xFF000000, PorterDuff.Mode.SRC_OUT);

                    paints.outerGlowPaint.setMaskFilter(paints.innerBlurMedium);
                    final int[] innerMediumOffset = new int[2];
                    final Bitmap innerBlurMedium = alphaBitmap.extractAlpha(paints.outerGlowPaint, innerMediumOffset);


                    // The inverted mask is drawn back into the blurred one at minus its offset so
                    // the two line up; the two rects cover the left and top margin strips that the
                    // shifted mask does not reach.
                    canvas.setBitmap(innerBlurMedium);
                    canvas.drawBitmap(alphaBitmap,
                            -innerMediumOffset[0],
                            -innerMediumOffset[1], paints.outerLargeSizePaint);
                    canvas.drawRect(0, 0, -innerMediumOffset[0], innerBlurMedium.getHeight(), paints.outerLargeSizePaint);
                    canvas.drawRect(0, 0, innerBlurMedium.getWidth(), -innerMediumOffset[1], paints.outerLargeSizePaint);

                    // The original bitmap is cleared and reused as the final output.
                    canvas.setBitmap(bitmap);
                    canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

                    // Inner glow and large outer blur are tinted with the pressed color, then the
                    // small outer blur with the focused color on top; each is drawn at its own
                    // offset to stay aligned with the shape.
                    paints.innerLargeSizePaint.setColor(pc);
                    canvas.drawBitmap(innerBlurMedium, innerMediumOffset[0], innerMediumOffset[1], paints.innerLargeSizePaint);
                    canvas.drawBitmap(outerBlurLarge, outerLargeOffset[0], outerLargeOffset[1], paints.innerLargeSizePaint);

                    paints.innerLargeSizePaint.setColor(fc);
                    canvas.drawBitmap(outerBlurSmall, outerSmallOffset[0], outerSmallOffset[1], paints.innerLargeSizePaint);

                    // Detaches the canvas and recycles the intermediates, since only the output
                    // bitmap is kept.
                    canvas.setBitmap(null);
                    outerBlurSmall.recycle();
                    outerBlurLarge.recycle();
                    innerBlurMedium.recycle();
                    alphaBitmap.recycle();
                    canvas.setBitmap(null);

                    pressedBitmap = bitmap;
                }
                // The pressed flag records that the listener was already notified for this press,
                // so drawableStateChanged does not notify again.
                if (isPressed()) {
                    pressed = true;
                    notifyPressedIcon();
                } else {
                    pressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Drops the glow only once the view is no longer pressed, and asks the listener to
                // repaint that area.
                if (!isPressed()) {
                    pressedBitmap = null;
                    notifyPressedIcon();
                }
                break;
        }
        return result;
    }

    @Override
    protected void drawableStateChanged() {
        // We change the background when we change state to show the shadow
        if (isPressed()) {
            // Covers the case where the pressed state arrives after the down event, so the
            // listener still repaints.
            if (!pressed) {
                notifyPressedIcon();
            }
        } else {
            pressedBitmap = null;
            notifyPressedIcon();
        }
        super.drawableStateChanged();
    }

    /**
     * request a invalidation
     */
    private void notifyPressedIcon() {
        // Stops at the nearest ancestor implementing PressedIconListener; with none in the chain
        // nothing happens.
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof PressedIconListener) {
                ((PressedIconListener) parent).setPressedIcon(this);
                break;
            } else {
                parent = parent.getParent();
            }
        }
    }

    Bitmap getPressedOrFocusedBackground() {
        return pressedBitmap;
    }

    int getPressedOrFocusedBackgroundPadding() {
        // Half the blur radius is the margin the view was shifted by inside the glow bitmap, which
        // callers subtract to align it with the icon.
        return config.blurRadiusPx / 2;
    }

    /**
     * Reused across presses to avoid allocating a Canvas and Rect on each touch.
     */
    private final Canvas canvas = new Canvas();
    private final Rect drawingRect = new Rect();
    private Bitmap pressedBitmap;
    private int pressedColor;
    private int focusedColor;
    private boolean pressed;

    public interface PressedIconListener {
        void setPressedIcon(OutlineImageView imageView);
    }
}
