package com.calbevex.easytouch.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calbevex.easytouch.R;

/**
 * The pointing hand of the settings guide: shown over a screen at a point, it waits for a tap
 * there and then tells the screen, which moves the guide on.
 */
public class GuideHelper {

    /** Told when the user taps the hand. */
    public interface GuideCallback {
        void onGuideFinished();
    }

    private static GuideHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popup;

    public static synchronized GuideHelper getInstance() {
        if (instance == null) {
            instance = new GuideHelper();
        }
        return instance;
    }

    /** Shows the hand with its tip at (x, y) of the anchor's window after delayMs. */
    public void show(final Activity activity, final View anchor, final int x, final int y,
                     final boolean pulse, long delayMs, final GuideCallback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || anchor.getWindowToken() == null) {
                    return;
                }
                dismiss();
                ImageView hand = new ImageView(activity);
                hand.setImageResource(R.drawable.welcome_guide_hand);
                hand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        callback.onGuideFinished();
                    }
                });
                if (pulse) {
                    ScaleAnimation animation = new ScaleAnimation(1F, 0.85F, 1F, 0.85F,
                            Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    animation.setDuration(600);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setRepeatMode(Animation.REVERSE);
                    hand.startAnimation(animation);
                }
                popup = new PopupWindow(hand, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
            }
        }, delayMs);
    }

    public void showAt(Activity activity, View anchor, int x, int y, boolean pulse, long delayMs,
                       GuideCallback callback) {
        show(activity, anchor, x, y, pulse, delayMs, callback);
    }

    public void dismiss() {
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            popup = null;
        }
    }

    /** Drops the hand and any hand still waiting to show. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        dismiss();
    }
}
