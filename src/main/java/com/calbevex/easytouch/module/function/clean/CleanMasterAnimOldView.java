/*
 * Plays a staged rocket-style cleaning animation on a view whose parent uses
 * AbsoluteLayout.LayoutParams. collapseToAnchor, or startAnimation using the anchor and listener
 * set through setSrcView and setCleanAnimationListener, records the anchor, its coordinate mode
 * and the listener, then shrinks the anchor. The package-level static steps expandAtAnchor,
 * tiltRocket and spinRocket receive the view as an argument and read those recorded fields, so
 * anchorView must be set before any of them runs. Each step, like show and dismiss, gives its
 * animation a listener object built on this view, which lets those listener classes reach the
 * package-private fields.
 */
package com.calbevex.easytouch.module.function.clean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;

public class CleanMasterAnimOldView extends FrameLayout implements CleanAnimView {
   private Handler handler = new Handler();
   private ImageView glowView;
   ImageView iconView;
   ImageView maskView;
   private FrameLayout animContainer;
   View anchorView;
   /**
    * Selects the coordinate mode. True reads the anchor's window position and animates its
    * shortcutContainer child. False reads its screen position and corrects for the status bar.
    */
   boolean anchorInWindow = false;
   /**
    * Set by both collapseToAnchor and setCleanAnimationListener, so whichever runs last decides
    * who gets the callbacks.
    */
   AnimationListener listener;
   FrameLayout rootContainer;
   /**
    * Read once in init. It is subtracted from the screen y and from the usable height when
    * clamping in screen mode.
    */
   int statusBarHeight;
   int screenWidth;
   int screenHeight;
   private ImageView trailView;

   public CleanMasterAnimOldView(Context context) {
      super(context);
      init();
   }

   public CleanMasterAnimOldView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   public CleanMasterAnimOldView(Context context, AttributeSet attrs,
         int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
   }

   @SuppressLint("NewApi")
   public CleanMasterAnimOldView(Context context, AttributeSet attrs,
         int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      init();
   }

   /**
    * Shows the view and puts it beside the anchor. Then it grows the root from 20% to full size
    * around its center in 200 ms.
    */
   static void expandAtAnchor(CleanMasterAnimOldView view) {
      view.setVisibility(View.VISIBLE);
      // Restores the normal icon, because spinRocket swaps in a different image.
      view.iconView.setImageResource(R.drawable.old_rocket_icon);
      int[] location = new int[2];
      if(view.anchorInWindow) {
         view.anchorView.getLocationInWindow(location);
      } else {
         view.anchorView.getLocationOnScreen(location);
      }
      // The cast requires AbsoluteLayout.LayoutParams; any other params type throws
      // ClassCastException. The same object is edited and reassigned so that the parent lays the
      // view out again.
      AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
      if(view.anchorInWindow) {
         // Window mode nudges the view 10dp right and 6dp up from the anchor and does no clamping.
         layoutParams.x = location[0] + DensityUtil.dpToPx(view.getContext(), 10.0F);
         layoutParams.y = location[1] - DensityUtil.dpToPx(view.getContext(), 6.0F);
      } else {
         int top = location[1] - view.statusBarHeight;
         int left = location[0];
         int size = DensityUtil.dpToPx(view.getContext(), 60.0F);
         // Negative coordinates, from an anchor partly off screen or under the status bar, are
         // pinned to 0 before clamping.
         if(top < 0) {
            top = 0;
         }
         if(left < 0) {
            left = 0;
         }
         // keep the view inside the visible screen area
         int clampedTop = top + size > view.screenHeight - view.statusBarHeight
               ? view.screenHeight - view.statusBarHeight - size : top;
         // Example, with 60dp at 180px, a 1080x1920 screen and a 72px status bar: an anchor at
         // (1000, 1800) gives top 1728. Since 1728+180 > 1848, y becomes 1668. Since 1000+180 >
         // 1080, x becomes 900.
         layoutParams.x = left + size > view.screenWidth ? view.screenWidth - size : left;
         layoutParams.y = clampedTop;
      }
      view.setLayoutParams(layoutParams);
      // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5/0.5 scales about the center. The whole
      // root container grows, not just the icon.
      ScaleAnimation scale = new ScaleAnimation(0.2F, 1.0F, 0.2F, 1.0F,
            1, 0.5F, 1, 0.5F);
      scale.setRepeatCount(0);
      scale.setDuration(200L);
      scale.setAnimationListener(new OldExpandAnimListener(view));
      view.rootContainer.startAnimation(scale);
   }

   /**
    * If the platform lacks status_bar_height, getIdentifier returns 0 and getDimensionPixelSize
    * throws.
    */
   private void init() {
      statusBarHeight = Resources.getSystem().getDimensionPixelSize(Resources
            .getSystem()
            .getIdentifier("status_bar_height", "dimen", "android"));
      DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
      screenWidth = displayMetrics.widthPixels;
      screenHeight = displayMetrics.heightPixels;
      rootContainer = new FrameLayout(getContext());
      animContainer = new FrameLayout(getContext());
      glowView = new ImageView(getContext());
      glowView.setImageResource(R.drawable.old_rocket_glow);
      iconView = new ImageView(getContext());
      iconView.setImageResource(R.drawable.old_rocket_icon);
      trailView = new ImageView(getContext());
      trailView.setImageResource(R.drawable.old_rocket_trail);
      maskView = new ImageView(getContext());
      maskView.setImageResource(R.drawable.old_rocket_mask);
      // Add order is draw order. The mask is lowest, the glow sits under the icon inside
      // animContainer, and the trail is drawn above everything.
      animContainer.addView(glowView);
      animContainer.addView(iconView);
      rootContainer.addView(maskView);
      rootContainer.addView(animContainer);
      rootContainer.addView(trailView);
      addView(rootContainer);
      // Stays gone until show fades it in; collapseToAnchor hides it again.
      maskView.setVisibility(View.GONE);
   }

   static void tiltRocket(CleanMasterAnimOldView view) {
      // Turns only the icon 126 degrees about its center in 700 ms. The 0.7 factor accelerates
      // less sharply than the default of 1.
      RotateAnimation rotate = new RotateAnimation(0.0F, 126.0F, 1, 0.5F, 1, 0.5F);
      rotate.setRepeatCount(0);
      rotate.setDuration(700L);
      rotate.setInterpolator(new AccelerateInterpolator(0.7F));
      rotate.setAnimationListener(new OldTiltAnimListener(view));
      view.iconView.startAnimation(rotate);
   }

   static void spinRocket(CleanMasterAnimOldView view) {
      // Swaps the icon image and then turns it 160 degrees over one second.
      view.iconView.setImageResource(R.drawable.old_rocket_spin);
      RotateAnimation rotate = new RotateAnimation(0.0F, 160.0F, 1, 0.5F, 1, 0.5F);
      rotate.setRepeatCount(0);
      rotate.setDuration(1000L);
      rotate.setInterpolator(new AccelerateInterpolator());
      rotate.setAnimationListener(new OldSpinAnimListener(view));
      view.iconView.startAnimation(rotate);
   }

   public final void show() {
      // Visibility is set first so the mask is drawn during the fade. The fade waits 200 ms, then
      // runs 500 ms from transparent to opaque.
      maskView.setVisibility(View.VISIBLE);
      AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
      alpha.setDuration(500L);
      alpha.setRepeatCount(0);
      alpha.setStartOffset(200L);
      alpha.setAnimationListener(new OldFadeAnimListener(this));
      maskView.startAnimation(alpha);
   }

   public final void collapseToAnchor(View anchorView, boolean anchorInWindow, AnimationListener listener) {
      // A null anchor makes the call a no-op: the old fields stay, and no animation or callback
      // follows.
      if(anchorView != null) {
          this.anchorView = anchorView;
          this.listener = listener;
          this.anchorInWindow = anchorInWindow;
         this.maskView.setVisibility(View.GONE);
         ScaleAnimation scale = new ScaleAnimation(1.0F, 0.2F, 1.0F, 0.2F,
               1, 0.5F, 1, 0.5F);
         scale.setRepeatCount(0);
         scale.setDuration(200L);
         scale.setAnimationListener(new OldShowAnimListener(this));
         // In window mode the anchor must contain a view with id shortcutContainer; otherwise
         // findViewById returns null and this line throws.
         if(this.anchorInWindow) {
	         anchorView.findViewById(R.id.shortcutContainer).startAnimation(scale);
         } else {
        	 anchorView.startAnimation(scale);
         }
      }
   }

   public final void dismiss() {
      ScaleAnimation scale = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1,
            0.5F, 1, 0.5F);
      scale.setRepeatCount(0);
      scale.setDuration(300L);
      // Waits 700 ms, then shrinks the whole root to nothing in 300 ms, so the exit ends one
      // second after the call.
      scale.setStartOffset(700L);
      scale.setAnimationListener(new OldHideAnimListener(this));
      this.rootContainer.startAnimation(scale);
   }

   /**
    * Hidden until expandAtAnchor places it. The source view is the anchor itself, counted in screen
    * coordinates (CleanTaskController gives the view a parent that counts from below the status bar).
    */
   @Override
   public void startAnimation() {
      // Needs setSrcView beforehand. Without an anchor, collapseToAnchor does nothing and the view
      // stays gone.
      setVisibility(View.GONE);
      collapseToAnchor(anchorView, false, listener);
   }

   @Override
   public void setCleanAnimationListener(AnimationListener listener) {
      this.listener = listener;
   }

   /**
    * This flag and setLocation are both ignored; the position always comes from the anchor in
    * expandAtAnchor.
    */
   @Override
   public void setFromMainPanel(boolean b) {
   }

   @Override
   public void setLocation(int[] location) {
   }

   @Override
   public void setSrcView(View srcView) {
      // Only stores the anchor; nothing animates until startAnimation or collapseToAnchor is
      // called.
      anchorView = srcView;
   }
}
