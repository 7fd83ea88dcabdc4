/*
 * Fills renderer lists for the welcome guide's scenes: static panels, a hand image, and two rows
 * of nine icons. It also builds animated versions that move the icons between row layouts.
 * Positions and sizes come from GuideDimens tables, and colors are resolved once in the
 * constructor. Drawables are looked up by name at run time through itemResourceName and
 * getIdentifier. Every add method appends to the caller's list, so the list order follows the call
 * order.
 */
package com.calbevex.easytouch.module.guide.welcome;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.guide.constant.GuideDimens;
import com.calbevex.easytouch.module.guide.model.PointScaleAlpha;
import com.calbevex.easytouch.module.guide.model.RendererData;
import com.calbevex.easytouch.module.guide.model.ScaleXY;
import com.calbevex.easytouch.module.guide.renderer.BaseRenderer;
import com.calbevex.easytouch.module.guide.renderer.BitmapRenderer;
import com.calbevex.easytouch.module.guide.renderer.PanelRenderer;

import java.util.List;

public final class WelcomeGuide {
    public Context  context;
    public int      blueColor;
    public int      blueTranslucentColor;
    public int      greenColor;
    public int      greenTranslucentColor;
    public int      yellowColor;

    /**
     * Resolves the five colors once so every item built later shares the same values; the context
     * is kept for resource lookups and renderer construction.
     */
    public WelcomeGuide(Context context) {
        this.context = context;
        blueColor = ContextCompat.getColor(context, R.color.welcome_guide_blue);
        blueTranslucentColor = ContextCompat.getColor(context, R.color.welcome_guide_blue_translucent);
        greenColor = ContextCompat.getColor(context, R.color.welcome_guide_green);
        greenTranslucentColor = ContextCompat.getColor(context, R.color.welcome_guide_green_translucent);
        yellowColor = ContextCompat.getColor(context, R.color.welcome_guide_yellow);
    }

    public final void addGuideItem(List<BaseRenderer<PointF>> list, float px, float py, PointF endValue, int color, PanelRenderer.ShapeType shapeType) {
        // The start point is a new PointF at (px, py) and the end point is the caller's endValue,
        // so the panel moves there when animated. Width and height are always the left-item
        // dimensions, and the blue pair is passed for every panel; only the last color varies.
        list.add(new PanelRenderer(context, new RendererData<PointF>(new PointF(px, py), endValue), px, py,
                                   GuideDimens.leftItemWidth, GuideDimens.leftItemHeight, blueColor, blueTranslucentColor, color, true, shapeType));
    }

    public final void addGuideItemAtPoint(List<BaseRenderer<PointF>> list, float px, float py,
                                          int color, PanelRenderer.ShapeType shapeType) {
        // Start and end are equal points, so the panel stays in place whatever the progress.
        addGuideItem(list, px, py, new PointF(px, py), color, shapeType);
    }

    /**
     * handPoints needs at least three rows of two coordinates; rows 0, 1 and 2 get yellow,
     * green and blue.
     */
    public final void addRoundRectItems(List<BaseRenderer<PointF>> list) {
        addGuideItemAtPoint(list, GuideDimens.handPoints[0][0], GuideDimens.handPoints[0][1], yellowColor, PanelRenderer.ShapeType.RoundRect);
        addGuideItemAtPoint(list, GuideDimens.handPoints[1][0], GuideDimens.handPoints[1][1], greenColor, PanelRenderer.ShapeType.RoundRect);
        addGuideItemAtPoint(list, GuideDimens.handPoints[2][0], GuideDimens.handPoints[2][1], blueColor, PanelRenderer.ShapeType.RoundRect);
    }

    public final void addHandItem(List<BaseRenderer<PointF>> list, float px, float py, PointF endValue) {
        // Unlike the icon rows, this gets no GuideDimens size; -1.0f is passed for both width and
        // height.
        addDrawable(list, px, py, endValue, -1.0f, -1.0f, R.drawable.welcome_guide_hand);
    }

    private void addDrawable(List<BaseRenderer<PointF>> list, float px, float py, PointF endValue, float w, float h, @DrawableRes int drawableRes) {
        addDrawableWithFlag(list, px, py, endValue, w, h, drawableRes, false);
    }

    private void addDrawableWithFlag(List<BaseRenderer<PointF>> list, float px, float py, PointF endValue, float w, float h, @DrawableRes int drawableRes, boolean flag) {
        list.add(new BitmapRenderer(context, new RendererData<PointF>(new PointF(px, py), endValue), px, py,
                                                       w, h, drawableRes, flag));
    }

    public final void addDrawableItem(List<BaseRenderer<PointF>> list, float px, float py, float w, float h, @DrawableRes int drawableRes) {
        // Start and end are the same point, so the drawable sits still at (px, py).
        addDrawable(list, px, py, new PointF(px, py), w, h, drawableRes);
    }

    // builds the drawable name of the item at the given index; some third-row items use app icons
    private static String itemResourceName(int num, String base) {
        // Numbers are 1-based: index 0 with base welcome_guide_second_item gives
        // welcome_guide_second_item1.
        String name = base + (num + 1);
        // The base match ignores case. Only the third-row base swaps names, and only at indices 1,
        // 3, 5 and 7 (numbers 2, 4, 6, 8); for example, index 1 gives ic_alarmclock.
        if ("welcome_guide_third_item".equalsIgnoreCase(base)) {
            switch (num + 1) {
                case 2:
                    name = "ic_alarmclock";
                    break;
                case 4:
                    name = "ic_email";
                    break;
                case 6:
                    name = "ic_sms";
                    break;
                case 8:
                    name = "ic_theme";
                    break;
            }
        }
        return name;
    }

    public final void addSecondRowItems(List<BaseRenderer<PointF>> list) {
        // The count is fixed at nine, so GuideDimens.secondItemPositions needs at least nine rows;
        // getIdentifier returns 0 when no drawable has the built name.
        for (int i = 0; i < 9; i++) {
            @DrawableRes int drawableRes = context.getResources().getIdentifier(itemResourceName(i, "welcome_guide_second_item"),
                                                                                "drawable", context.getPackageName());
            addDrawableItem(list, GuideDimens.secondItemPositions[i][0], GuideDimens.secondItemPositions[i][1],
                            GuideDimens.itemSize, GuideDimens.itemSize, drawableRes);
        }
    }

    public final void addThirdRowItems(List<BaseRenderer<PointF>> list) {
        // Odd indices get the odd size and flag true, which matches the indices where
        // itemResourceName substitutes app icons. Index 4 is the only even index with its own
        // center size, and 0, 2, 6 and 8 use the even size.
        for (int i = 0; i < 9; i++) {
            float px = GuideDimens.thirdItemPositions[i][0];
            float py = GuideDimens.thirdItemPositions[i][1];
            boolean flag = false;
            float whSize = GuideDimens.thirdItemEvenSize;
            if ((i & 1) == 1) {
                whSize = GuideDimens.thirdItemOddSize;
                flag = true;
            } else if (i == 4) {
                whSize = GuideDimens.thirdItemCenterSize;
            }
            @DrawableRes int drawableRes = context.getResources().getIdentifier(itemResourceName(i, "welcome_guide_third_item"),
                                                                                "drawable", context.getPackageName());
            addDrawableWithFlag(list, px, py, new PointF(px, py),
                                whSize, whSize, drawableRes, flag);
        }
    }

    private void addAnimatedItem(List<BaseRenderer<PointScaleAlpha>> list, float startPx, float startPy, float endPx, float endPy,
                                                    float endScaleX, float endScaleY, float startAlpha, float endAlpha, float w, float h,
                                                    @DrawableRes int drawableRes, boolean flag) {
        // The start scale is a default ScaleXY, so the caller sets only the end scale; the
        // renderer is placed at the start point.
        PointScaleAlpha startValue = new PointScaleAlpha(new PointF(startPx, startPy), new ScaleXY(), startAlpha);
        PointScaleAlpha endValue = new PointScaleAlpha(new PointF(endPx, endPy), new ScaleXY(endScaleX, endScaleY), endAlpha);
        list.add(new BitmapRenderer(context, new RendererData<>(startValue, endValue), startPx, startPy,
                                                       w, h, drawableRes, flag));
    }

    public final void addSecondRowAnimatedItems(List<BaseRenderer<PointScaleAlpha>> list) {
        // Each of the nine icons moves from its entry position to its resting second-row position
        // and scales to 0.65. Alpha is 255 at both ends, so linear interpolation keeps it at 255
        // throughout.
        for (int i = 0; i < 9; i++) {
            float startPx = GuideDimens.secondItemStartPositions[i][0];
            float startPy = GuideDimens.secondItemStartPositions[i][1];
            float endPx = GuideDimens.secondItemPositions[i][0];
            float endPy = GuideDimens.secondItemPositions[i][1];
            @DrawableRes int drawableRes = context.getResources().getIdentifier(itemResourceName(i, "welcome_guide_second_item"),
                                                                                "drawable", context.getPackageName());
            addAnimatedItem(list, startPx, startPy, endPx, endPy, 0.65f, 0.65f,
                                       255, 255, GuideDimens.secondItemEnterSize, GuideDimens.secondItemEnterSize, drawableRes, false);
        }
    }

    public final void addRowItems(List<BaseRenderer<PointScaleAlpha>> list, float startAlpha, float endAlpha, String itemBase) {
        // Moves the nine icons from the second-row layout to the third-row layout, with end scales
        // chosen per index like the sizes in addThirdRowItems. The caller's alphas let the same
        // call fade a row in or out; for example, 255 to 0 gives 127.5 halfway under linear
        // interpolation.
        for (int i = 0; i < 9; i++) {
            float startPx = GuideDimens.secondItemPositions[i][0];
            float startPy = GuideDimens.secondItemPositions[i][1];
            float endPx = GuideDimens.thirdItemPositions[i][0];
            float endPy = GuideDimens.thirdItemPositions[i][1];
            float endScale = GuideDimens.itemEvenScale;
            boolean flag = false;
            if ((i & 1) == 1) {
                endScale = GuideDimens.itemOddScale;
                // The flag is set only for odd indices of the third-row base, so other bases never
                // get it, even at odd indices.
                if ("welcome_guide_third_item".equalsIgnoreCase(itemBase)) {
                    flag = true;
                }
            } else if (i == 4) {
                endScale = GuideDimens.itemCenterScale;
            }
            @DrawableRes int drawableRes = context.getResources().getIdentifier(itemResourceName(i, itemBase),
                                                                                "drawable", context.getPackageName());
            addAnimatedItem(list, startPx, startPy, endPx, endPy, endScale, endScale,
                                       startAlpha, endAlpha, GuideDimens.itemSize, GuideDimens.itemSize, drawableRes, flag);
        }
    }
}
