/*
 * Abstract panel base that swaps visibility between this panel and another view. When the
 * animation setting is on and the caller asks for it, the swap runs as a circular reveal centred
 * on the clicked icon of a 3x3 grid. switchWithReveal builds the animator, and its listener sets
 * the animating flag, which onInterceptTouchEvent reads to swallow touches until the animation
 * ends or is cancelled. During the animation the outgoing view gets the enclosing
 * RevealFrameLayout background with a mask colour layered over it, and both views' backgrounds are
 * cleared afterwards. Detaching from the window cancels any running animator.
 */
package com.calbevex.easytouch.module.service.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.common.view.common.circularReveal.animation.CircularRevealAnimator;
import com.calbevex.easytouch.module.common.view.common.circularReveal.widget.RevealFrameLayout;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

/**
 * Base panel view that switches between panels with a circular reveal animation.
 */
public abstract class BasePanelView extends PercentRelativeLayout {

    /**
     * Half the icon size in pixels, used as the reveal's small radius so the circle starts or ends
     * at the icon's size.
     */
    public static final int iconRadius
            = DensityUtil.getPixelSize(R.dimen.size_floating_panel_icon) / 2;
    /**
     * Vertical distance from a cell's top edge to the icon centre: the icon radius plus the icon's
     * top margin.
     */
    public static final int iconTopOffset = iconRadius +
            DensityUtil.getPixelSize(R.dimen.panel_item_icon_top_margin);
    protected final WindowManager windowManager;
    /**
     * True from animation start until end or cancel; while set, this panel intercepts all touch
     * events.
     */
    protected boolean animating;
    protected PanelListener panelListener;
    protected Context context;
    /**
     * Current reveal animator, kept so cancelAnimation can stop it.
     */
    private Animator animator;
    protected PanelItem parentItemInfo;
    protected View windowView;

    protected ServicePrefs config;
    public BasePanelView(Context context) {
        this(context, null);
    }

    public BasePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.config = ServicePrefs.InstanceHolder.INSTANCE;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setParentItemInfo(PanelItem parentItemInfo) {
        this.parentItemInfo = parentItemInfo;
    }

    public PanelItem getParentItemInfo() {
        return parentItemInfo;
    }

    public void setOnPanelListener(PanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public void setWindowView(View windowView) {
        this.windowView = windowView;
    }

    /**
     * Switches between the given view and this panel, with a circular reveal
     * when animations are enabled.
     *
     * @param view       The other view taking part in the switch
     * @param position   Clicked cell's position in the 3x3 grid of the given view
     * @param hideOrShow True to reveal this panel over the given view, false to go back to the given view
     */
    public final void switchWithReveal(View view, int position, boolean hideOrShow,
                                       boolean hasIconAnim) {
        if (config.isAnimSetting() && hasIconAnim) {
            // Centre of the clicked cell: column is position % 3 and row is position / 3; e.g. a
            // 300x300 view and position 5 give x = 2*100 + 50 = 250 and y = 1*100 + iconTopOffset.
            final int[] center = {
                    (int) (position % 3 * (view.getWidth() / 3f) + (view.getWidth() / 3f) / 2),
                    (int) (position / 3 * (view.getHeight() / 3f) + iconTopOffset)
            };

            // Radius reaching the farthest corner from the clicked cell
            float maxRadius;
            // Corner cells reach 5/6 of both axes, edge cells 5/6 of one axis and half of the
            // other, and the centre cell half of both; integer division truncates first, e.g.
            // width 301 gives 301*5/6 = 250.
            if (position == 0 || position == 2 || position == 6 || position == 8) {
                maxRadius = (float) Math.hypot(view.getWidth() * 5 / 6, view.getHeight() * 5 / 6);
            } else if (position == 1 || position == 7) {
                maxRadius = (float) Math.hypot(view.getWidth() / 2, view.getHeight() * 5 / 6);
            } else if (position == 3 || position == 5) {
                maxRadius = (float) Math.hypot(view.getWidth() * 5 / 6, view.getHeight() / 2);
            } else {
                maxRadius = (float) Math.hypot(view.getWidth() / 2, view.getHeight() / 2);
            }

            final View fromView;
            final View toView;
            // hideOrShow true brings this panel in over view; false hides this panel and returns
            // to view.
            if (!hideOrShow) {
                toView = view;
                fromView = this;
            } else {
                fromView = view;
                toView = this;
            }
            // Showing grows the circle on the incoming panel from icon size to full, and hiding
            // shrinks the outgoing panel from full to icon size, so the reveal always runs on this
            // panel.
            if (hideOrShow) {
                animator = CircularRevealAnimator.createAnimator(toView,
                        center[0], center[1], iconRadius, maxRadius, 2);
                animator.setInterpolator(new AccelerateInterpolator());
            } else {
                animator = CircularRevealAnimator.createAnimator(fromView,
                        center[0], center[1], maxRadius, iconRadius, 2);
                animator.setInterpolator(new DecelerateInterpolator());
            }

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    final int transparent = config.getPanelAlpha();
                    Drawable panelBackground = getPanelWindowBg();
                    Drawable maskColor = new ColorDrawable(
                            ContextCompat.getColor(context, R.color.panel_view_anim_mask_bg));

                    Drawable[] windowBgList = new Drawable[]{
                            panelBackground,
                            maskColor
                    };
                    // The outgoing view shows the reveal frame's background with the mask colour
                    // drawn over it for the length of the animation.
                    ViewUtil.setBackground(fromView, new LayerDrawable(windowBgList));

                    // At a panel alpha of 230 or more, the incoming view also gets the frame
                    // background while it is revealed.
                    if (transparent >= 230) {
                        ViewUtil.setBackground(toView, getPanelWindowBg());
                    }
                    // The incoming view is made visible at start so the reveal has something to
                    // draw.
                    toView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel does the same cleanup as end, so a detach mid-animation still hides
                    // the outgoing view and clears both backgrounds.
                    animating = false;
                    fromView.setVisibility(View.GONE);
                    ViewUtil.setBackground(fromView, null);
                    ViewUtil.setBackground(toView, null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    fromView.setVisibility(View.GONE);
                    ViewUtil.setBackground(fromView, null);
                    ViewUtil.setBackground(toView, null);
                }
            });
            // The reveal lasts 300 ms.
            animator.setDuration(300);
            animator.start();
        } else {
            final View fromView;
            final View toView;
            if (!hideOrShow) {
                toView = view;
                fromView = this;
            } else {
                fromView = view;
                toView = this;
            }
            // Without animation the swap is immediate, and both backgrounds are cleared the same
            // way as after an animation.
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);

            ViewUtil.setBackground(fromView, null);
            ViewUtil.setBackground(toView, null);
        }
    }

    /**
     * Walks up the parent chain to the nearest RevealFrameLayout and returns its background; null
     * when no such ancestor exists.
     */
    final Drawable getPanelWindowBg() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof RevealFrameLayout) {
                return ((RevealFrameLayout) parent).getBackground();
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a reveal runs, this returns true for every touch, so children cannot be clicked
        // mid-switch.
        return animating || super.onInterceptTouchEvent(ev);
    }

    protected final boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here fires onAnimationCancel, which resets animating and the backgrounds.
        cancelAnimation();
    }

    protected final void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // The reference is dropped even when the animator had already finished.
        animator = null;
    }

    /**
     * Receives panel actions; EmptyPanelView reports true after hiding itself in mode 1.
     */
    public interface PanelListener {
        void onPanelAction(boolean show);
    }
}
