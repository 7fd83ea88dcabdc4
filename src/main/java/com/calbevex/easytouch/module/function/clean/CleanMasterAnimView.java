package com.calbevex.easytouch.module.function.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbevex.easytouch.R;

/**
 * Clean animation of the current themes: the clean icon spins over the source view, which is hidden
 * meanwhile.
 */
public class CleanMasterAnimView extends FrameLayout implements CleanAnimView {
    static final long DURATION = 1500L;

    final ImageView iconView;
    private View srcView;
    private boolean fromMainPanel;
    private int[] location;
    private CleanAnimView.AnimationListener animationListener;

    public CleanMasterAnimView(Context context) {
        super(context);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.clean_icon);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void startAnimation() {
        if (srcView != null) {
            srcView.setVisibility(View.INVISIBLE);
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (fromMainPanel && location != null) {
            // location is relative to the panel; the icon is centred over the tapped item.
            int srcWidth = srcView != null ? srcView.getWidth() : 0;
            setX(location[0] + (srcWidth - layoutParams.width) / 2);
            setY(location[1]);
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);
        }
        Animator animator = createAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                if (srcView != null) {
                    srcView.setVisibility(View.VISIBLE);
                }
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    Animator createAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, View.ROTATION, 0f, 720f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    @Override
    public void setCleanAnimationListener(CleanAnimView.AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    public void setFromMainPanel(boolean b) {
        fromMainPanel = b;
    }

    @Override
    public void setLocation(int[] location) {
        this.location = location;
    }

    @Override
    public void setSrcView(View srcView) {
        this.srcView = srcView;
    }
}
