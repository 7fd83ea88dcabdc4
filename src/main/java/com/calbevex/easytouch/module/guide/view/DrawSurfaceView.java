/*
 * Builds a timeline of keyframe animations for a welcome guide, hands it to a drawing thread, and
 * turns horizontal swipes into page changes. The constructor puts animations, each active over
 * part of a 0–1 progress range, into a GuideDrawer, and surfaceCreated starts a DrawThread on it.
 * setProgress forwards a progress value to that thread's listener. Touch input scrolls the view
 * with damping, then a Scroller snaps it to a whole page, and computeScroll moves the snap along
 * frame by frame; page position and selection are reported through OnPageChangeListener.
 * setPageNums must be called with more than one page, or touches are ignored.
 */
package com.calbevex.easytouch.module.guide.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.FloatRange;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.guide.animation.BaseKeyFrameAnimation;
import com.calbevex.easytouch.module.guide.animation.FloatKeyFrameAnimation;
import com.calbevex.easytouch.module.guide.animation.HoldPointKeyFrameAnimation;
import com.calbevex.easytouch.module.guide.animation.PointKeyFrameAnimation;
import com.calbevex.easytouch.module.guide.animation.ShapeKeyFrameAnimation;
import com.calbevex.easytouch.module.guide.constant.GuideDimens;
import com.calbevex.easytouch.module.guide.model.PointScaleAlpha;
import com.calbevex.easytouch.module.guide.model.PointScaleAlphaColor;
import com.calbevex.easytouch.module.guide.model.RendererData;
import com.calbevex.easytouch.module.guide.model.ScaleXY;
import com.calbevex.easytouch.module.guide.drawer.DrawThread;
import com.calbevex.easytouch.module.guide.drawer.GuideDrawer;
import com.calbevex.easytouch.module.guide.renderer.BaseRenderer;
import com.calbevex.easytouch.module.guide.renderer.BitmapRenderer;
import com.calbevex.easytouch.module.guide.renderer.PanelRenderer;
import com.calbevex.easytouch.module.guide.welcome.MathUtils;
import com.calbevex.easytouch.module.guide.welcome.WelcomeGuide;

import java.util.ArrayList;
import java.util.List;

public class DrawSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    GuideDrawer pageSet;
    DrawThread drawThread;
    private Context context =getContext();
    private int pageCount;
    /**
     * Rightmost scroll offset in pixels; it is only set by setPageNums.
     */
    private int maxScrollX;
    private Scroller scroller;
    private int maxFlingVelocity;
    /**
     * Page index found by integer division of scrollX by the screen width, so it is the page whose
     * left part is on screen.
     */
    private int currentPage;
    private float downX;
    /**
     * Page when the finger went down; on release it is compared with the target page to decide
     * whether onPageSelected fires.
     */
    private int pageAtDown;
    private boolean dragging;
    private int touchSlop;
    private float lastX;
    private float lastY;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int minFlingDistance;

    public DrawSurfaceView(Context context) {
        this(context, null);
    }

    public DrawSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
        WelcomeGuide welcomeGuide = new WelcomeGuide(context);
        System.currentTimeMillis();
        // Keyframe animations of the guide, each active over a range of the overall progress
        List<BaseKeyFrameAnimation> animations = new ArrayList<>();{
            ArrayList<BaseRenderer<PointF>> r = new ArrayList<>();
            welcomeGuide.addRoundRectItems(r);
            float x = GuideDimens.anchorPoints[0][0];
            float y = GuideDimens.anchorPoints[0][1];
            welcomeGuide.addHandItem(r, x, y, new PointF(x, y));
            // Start and end positions are the same point, so from 0 to 0.33 the hand and
            // round-rect items stand still at anchor 0.
            animations.add(new HoldPointKeyFrameAnimation(0f, 0.33f, r));
        }
        {
            ArrayList<BaseRenderer<PointF>> r = new ArrayList<>();
            welcomeGuide.addRoundRectItems(r);
            // A short 0.33–0.34 segment that shows only the round-rect items, with no hand.
            animations.add(new HoldPointKeyFrameAnimation(0.33f, 0.34f, r));
        }

        {
            ArrayList<BaseRenderer<PointF>> r = new ArrayList<>();
            welcomeGuide.addGuideItemAtPoint(r, GuideDimens.handPoints[0][0], GuideDimens.handPoints[0][1], welcomeGuide.yellowColor
                    , PanelRenderer.ShapeType.RoundRect);
            welcomeGuide.addGuideItemAtPoint(r, GuideDimens.handPoints[1][0], GuideDimens.handPoints[1][1], welcomeGuide.greenColor
                    , PanelRenderer.ShapeType.RoundRect);
            welcomeGuide.addGuideItemAtPoint(r, GuideDimens.handPoints[2][0], GuideDimens.handPoints[2][1], welcomeGuide.blueColor
                    , PanelRenderer.ShapeType.CIRCLE);
            // From 0.34 to 0.36 three items are held at the first three hand points; the third is
            // a circle rather than a round rect.
            animations.add(new HoldPointKeyFrameAnimation(0.34f, 0.36f, r));
        }


        {
            ArrayList<BaseRenderer<PointF>> renders = new ArrayList<>();
            float x0 = GuideDimens.anchorPoints[0][0];
            float y0 = GuideDimens.anchorPoints[0][1];
            float x = GuideDimens.anchorPoints[1][0];
            float y = GuideDimens.anchorPoints[1][1];
            welcomeGuide.addHandItem(renders, x0, y0, new PointF(x, y));
            // Moves the hand from anchor 0 to anchor 1; this constructor is given no progress
            // range.
            animations.add(new PointKeyFrameAnimation(renders));
        }


        {
            ArrayList<BaseRenderer<PointF>> renders = new ArrayList<>();
            // The two items slide from their hand points to x = -(leftItemWidth + negSpacing1_5)
            // and keep their y, which puts them left of x = 0.
            welcomeGuide.addGuideItem(renders, GuideDimens.handPoints[0][0], GuideDimens.handPoints[0][1]
                    , new PointF(-GuideDimens.leftItemWidth - GuideDimens.negSpacing1_5, GuideDimens.handPoints[0][1])
                    , welcomeGuide.yellowColor, PanelRenderer.ShapeType.RoundRect);
            welcomeGuide.addGuideItem(renders, GuideDimens.handPoints[1][0], GuideDimens.handPoints[1][1]
                    , new PointF(-GuideDimens.leftItemWidth - GuideDimens.negSpacing1_5, GuideDimens.handPoints[1][1])
                    , welcomeGuide.greenColor, PanelRenderer.ShapeType.RoundRect);
            animations.add(new PointKeyFrameAnimation(0.36f, 0.43f, renders, new AccelerateInterpolator()));
        }

        {
            ArrayList<BaseRenderer<PointF>> renders = new ArrayList<>();
            float x = GuideDimens.anchorPoints[1][0];
            float y = GuideDimens.anchorPoints[1][1];
            // Over the same 0.36–0.43 range the hand goes left from anchor 1 to x = -dp106 at the
            // same height.
            welcomeGuide.addHandItem(renders, x, y, new PointF(-GuideDimens.dp106, y));
            animations.add(new PointKeyFrameAnimation(0.36f, 0.43f, renders, new AccelerateInterpolator()));
        }
        {
            List<BaseRenderer<PointScaleAlpha>> renderers = new ArrayList<>();
            float x = GuideDimens.handPoints[2][0];
            float y = GuideDimens.handPoints[2][1];
            PointF p = new PointF(GuideDimens.handPoints[3][0], GuideDimens.handPoints[3][1]);
            PointScaleAlphaColor k1 = new PointScaleAlphaColor(new PointF(x, y), new ScaleXY(), welcomeGuide.blueColor);
            // The blue circle moves to hand point 3, grows by about 1.415 in x and 1.418 in y, and
            // its colour runs from blue to green.
            PointScaleAlphaColor k2 = new PointScaleAlphaColor(p, new ScaleXY(1.414966f, 1.4179894f), welcomeGuide.greenColor);
            renderers.add(new PanelRenderer(welcomeGuide.context, new RendererData<>(k1, k2), x, y
                    , GuideDimens.leftItemWidth, GuideDimens.leftItemHeight, welcomeGuide.blueColor
                    , welcomeGuide.blueTranslucentColor, welcomeGuide.blueColor, true, PanelRenderer.ShapeType.CIRCLE));
            animations.add(new ShapeKeyFrameAnimation(0.36f, 0.43f, renderers));
        }

        // One point object is shared as both start and end by the hold renderers below, so the
        // right item does not move.
        PointF rightItemPoint = new PointF(GuideDimens.handPoints[3][0], GuideDimens.handPoints[3][1]);
        {
            List<BaseRenderer<PointF>> renderers = new ArrayList<>();
            renderers.add(new PanelRenderer(welcomeGuide.context, new RendererData<>(rightItemPoint, rightItemPoint), GuideDimens.handPoints[3][0], GuideDimens.handPoints[3][1]
                    , GuideDimens.rightItemWidth, GuideDimens.rightItemHeight, welcomeGuide.greenColor
                    , welcomeGuide.greenTranslucentColor, welcomeGuide.greenColor, true, PanelRenderer.ShapeType.CIRCLE));
            // Differs from the 0.55–0.72 hold only in the boolean passed to PanelRenderer (true
            // here, false there).
            animations.add(new HoldPointKeyFrameAnimation(0.43f, 0.55f, renderers));
        }


        {
            ArrayList<BaseRenderer<PointScaleAlpha>> renders = new ArrayList<>();
            welcomeGuide.addSecondRowAnimatedItems(renders);
            // This constructor is given no progress range; the second-row items run with an
            // accelerating interpolator.
            animations.add(new ShapeKeyFrameAnimation(renders, new AccelerateInterpolator()));
        }


        {
            List<BaseRenderer<PointF>> renderers = new ArrayList<>();
            renderers.add(new PanelRenderer(welcomeGuide.context, new RendererData<>(rightItemPoint, rightItemPoint), GuideDimens.handPoints[3][0], GuideDimens.handPoints[3][1]
                    , GuideDimens.rightItemWidth, GuideDimens.rightItemHeight, welcomeGuide.greenColor
                    , welcomeGuide.greenTranslucentColor, welcomeGuide.greenColor, false, PanelRenderer.ShapeType.CIRCLE));
            animations.add(new HoldPointKeyFrameAnimation(0.55f, 0.72f, renderers));
        }


        {
            List<BaseRenderer<PointF>> renderers = new ArrayList<>();
            // The right item moves up from hand point 3 to y = -(rightItemHeight + spacing3),
            // above the top edge, while x stays the same.
            renderers.add(new PanelRenderer(welcomeGuide.context, new RendererData<>(rightItemPoint
                    , new PointF(GuideDimens.handPoints[3][0], -GuideDimens.rightItemHeight - GuideDimens.spacing3))
                    , GuideDimens.handPoints[3][0], GuideDimens.handPoints[3][1], GuideDimens.rightItemWidth, GuideDimens.rightItemHeight
                    , welcomeGuide.greenColor, welcomeGuide.greenTranslucentColor, welcomeGuide.greenColor, false, PanelRenderer.ShapeType.CIRCLE));
            animations.add(new PointKeyFrameAnimation(0.72f, 0.78f, renderers, new AccelerateInterpolator()));
        }


        {
            ArrayList<BaseRenderer<PointF>> renders = new ArrayList<>();
            welcomeGuide.addSecondRowItems(renders);
            // The second-row items are held over 0.55–0.78, which overlaps both segments of the
            // right item above.
            animations.add(new HoldPointKeyFrameAnimation(0.55f, 0.78f, renders));
        }


        {
            List<BaseRenderer<Float>> renderers = new ArrayList<>();
            // Animates one float from 0 to 255 for a bitmap drawn at the cell offset; no progress
            // range is given.
            renderers.add(new BitmapRenderer(welcomeGuide.context, new RendererData<>(0f, 255f)
                    , GuideDimens.cellOffset[0], GuideDimens.cellOffset[1]));
            animations.add(new FloatKeyFrameAnimation(renderers));
        }


        {
            ArrayList<BaseRenderer<PointScaleAlpha>> renders = new ArrayList<>();
            // The second and third item rows get values that run in opposite directions, 255→0 and
            // 0→255, over 0.78–0.91.
            welcomeGuide.addRowItems(renders, 255f, 0f, "welcome_guide_second_item");
            welcomeGuide.addRowItems(renders, 0f, 255f, "welcome_guide_third_item");
            animations.add(new ShapeKeyFrameAnimation(0.78f, 0.91f, renders));
        }


        {
            ArrayList<BaseRenderer<PointF>> r = new ArrayList<>();
            welcomeGuide.addDrawableItem(r, GuideDimens.cellOffset[0], GuideDimens.cellOffset[1], -1f, -1f, R.drawable.welcome_guide_star);
            welcomeGuide.addThirdRowItems(r);
            // The last segment holds the star and the third row until progress reaches 1.
            animations.add(new HoldPointKeyFrameAnimation(0.91f, 1f, r));
        }
        pageSet = new GuideDrawer(animations);


        // A linear interpolator makes the page snap move at a constant speed over the 800 ms set
        // in scrollToPage.
        scroller = new Scroller(context, new LinearInterpolator());
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledPagingTouchSlop();
        // Thresholds are in dp scaled to pixels: at density 2, a fling needs 800 px/s and 50 px of
        // travel.
        minFlingVelocity = (int) (400 * density);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingDistance = (int) (25 * density);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The thread is reused if it still exists; surfaceDestroyed clears it, so a recreated
        // surface gets a new one.
        if (drawThread == null) {
            drawThread = new DrawThread(holder, pageSet);
        }
        // Done before start so the first frame shows the start of the first page range; it only
        // takes effect if the thread's listener is already set.
        setProgress(WelcomeGuideView.PAGE_RANGES[0][0]);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (drawThread != null) {
            // After the thread is stopped, every paging field is set back to page 0 so a recreated
            // surface starts from the beginning, and the listener is told page 0 with offset 0.
            drawThread.destroy();
            drawThread = null;
        }
        currentPage = 0;
        pageAtDown = 0;
        downX = 0;
        lastX = lastY = 0;
        setScrollX(0);
        setScrollY(0);
        resetTouchState();
        // isScrolling also advances the scroller, so this both checks and steps the running snap
        // before it is aborted.
        if(isScrolling()) {
            scroller.abortAnimation();
        }
        if(pageListener != null) {
            pageListener.onPageSelected(0);
            pageListener.onPageScrolled(0,0f);
        }
    }

    /**
     * The value is dropped when there is no thread or no listener, for example before
     * surfaceCreated or after surfaceDestroyed.
     */
    public final void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        if (drawThread != null && drawThread.listener != null) {
            drawThread.listener.onProgress(progress);
        }
    }

    OnPageChangeListener pageListener;

    public void setOnPageChangeListener(OnPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Example: 3 pages with a screen width of 1080 give maxScrollX = 2 × 1080 = 2160.
     */
    public void setPageNums(int pageNums) {
        this.pageCount = pageNums;
        this.maxScrollX = (this.pageCount - 1) * GuideDimens.screenWidth;
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here, so
        // with one page, or while a snap runs, touches are ignored.
        if (pageCount <= 1 || isScrolling())
            return false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A running snap is stopped where it is, so the new drag starts from the current
                // scroll position.
                stopFling();
                dragging = false;
                downX = lastX = event.getX();
                lastY = event.getY();
                pageAtDown = currentPage;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = event.getX();
                if (!dragging) {
                    final float xDiff = Math.abs(x - lastX);
                    final float y = event.getY();
                    final float yDiff = Math.abs(y - lastY);
                    // Dragging starts only once horizontal travel exceeds the paging slop and is
                    // larger than vertical travel.
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        dragging = true;
                        // lastX is moved to the slop boundary so the slop distance does not
                        // scroll. Example: downX 100, slop 16, finger at 130 gives lastX 116, so
                        // the first delta is -14.
                        lastX = (x - downX) > 0 ? (downX + touchSlop) : (downX - touchSlop);
                        lastY = y;
                    }
                }
                if (dragging) {
                    float deltaX = lastX - x;
                    lastX = x;
                    float oldScrollX = getScrollX();
                    // Damped drag, clamped to the scrollable range
                    float scrollX = oldScrollX + deltaX * 0.25f;
                    scrollX = MathUtils.clamp(scrollX, maxScrollX);
                    // The fraction dropped by the int cast is added to lastX so it counts in the
                    // next delta. Example: scrollX 40.75 scrolls to 40 and lastX grows by 0.75.
                    lastX += scrollX - (int) scrollX;
                    scrollTo((int) scrollX, getScrollY());
                    updateScrollPosition((int) scrollX);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second, capped at maxFlingVelocity; only pointer
                    // id 0 is read.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, 0);
                    final int scrollX = getScrollX();
                    int scrollWidth = GuideDimens.screenWidth;
                    // Example: scrollX 1500 with width 1080 gives currentPage 1 and
                    // currentPageOffset of about 0.389.
                    currentPage = scrollX / scrollWidth;
                    final float currentPageOffset = (float) scrollX / scrollWidth - currentPage;
                    int targetPage;
                    int totalDelta = (int) (event.getX() - downX);
                    // A fling needs both enough distance and enough speed. A right swipe (positive
                    // delta) settles on currentPage, the page being revealed on the left; a left
                    // swipe goes to the next page.
                    if (Math.abs(totalDelta) > minFlingDistance && Math.abs(initialVelocity) > minFlingVelocity) {
                        if (totalDelta > 0) {
                            targetPage = currentPage;
                        } else {
                            targetPage = currentPage + 1;
                        }
                    } else {
                        // Biased rounding on a slow release. With offset 0.389, a left drag gives
                        // 1.339, so page 2; a right drag gives 0.439, so page 1. Moving left
                        // advances once past 5%; moving right goes back unless the offset is past
                        // 95%.
                        final float offset = totalDelta < 0 ? 0.95f : 0.05f;
                        targetPage = (int) (currentPageOffset + offset) + currentPage;
                    }
                    // Keeps the target within 0 to pageCount - 1, so the first and last pages
                    // cannot overshoot.
                    targetPage = Math.max(0, Math.min((pageCount - 1), targetPage));
                    // onPageSelected fires only when the gesture ends on a different page than it
                    // started on.
                    scrollToPage(targetPage, targetPage != pageAtDown);
                    resetTouchState();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag snaps back to the current page without reporting a
                    // selection.
                    scrollToPage(currentPage, false);
                    resetTouchState();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (isScrolling()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                updateScrollPosition(x);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            stopFling();
        }
    }

    private void stopFling() {
        // Aborting jumps the scroller to its final position, which is then applied and reported so
        // the view does not stop between pages.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                if (x != oldX) {
                    updateScrollPosition(x);
                }
            }
        }
    }

    /**
     * computeScrollOffset moves the scroller's position to the current time, so each call has the
     * side effect of stepping the animation.
     */
    public final boolean isScrolling() {
        return !scroller.isFinished() && scroller.computeScrollOffset();
    }

    private void updateScrollPosition(int scrollX) {
        currentPage = scrollX / GuideDimens.screenWidth;
        // The fraction within the page is clamped to at most 1 before it is reported, matching the
        // integer page split used on ACTION_UP.
        final float offset = (float) scrollX / GuideDimens.screenWidth - currentPage;
        if(pageListener != null) {
            pageListener.onPageScrolled(currentPage, MathUtils.clamp(offset,1f));
        }
    }

    final void scrollToPage(int page, boolean isDelayDispatchSelected) {
        int distance = GuideDimens.screenWidth * page;
        int x = getScrollX();
        int y = getScrollY();
        // Scrolls from the current position to page × screenWidth and sets y back to 0 over 800
        // ms.
        scroller.startScroll(x, y, distance - x, 0 - y, 800);
        ViewCompat.postInvalidateOnAnimation(this);
        // The selection is reported when the scroll starts, not when it finishes.
        if (isDelayDispatchSelected && pageListener != null) {
            pageListener.onPageSelected(page);
        }
    }

    /**
     * The tracker is recycled and nulled, and onTouchEvent obtains a new one on the next event.
     */
    private void resetTouchState() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Receives the settled page index, plus the current page and its fraction of a page width
     * (0–1) while scrolling.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset);
    }
}
