/*
 * Plays a layered rocket animation for cleaning, in stages driven from an anchor view.
 * collapseToAnchor, or startAnimation with the anchor from setSrcView, records the anchor,
 * coordinate mode and listener, then shrinks and fades the anchor. The package-level static steps
 * expandAtAnchor, shrinkRocketBg, spinRocket, showMask and launchRocket read those fields through
 * the view passed in, and each gives its animation a listener built on that view. All four images
 * come from ThemeManager by folder and name, so reloadImages can refresh them without rebuilding
 * the hierarchy, and dismiss shrinks and fades the whole content.
 */
package com.calbevex.easytouch.module.function.clean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.manager.ThemeManager;
import com.calbevex.easytouch.base.util.DensityUtil;

public class CleanMasterAnimView extends FrameLayout implements CleanAnimView {
   /**
    * Holds the four image layers. expandAtAnchor animates this container, while dismiss animates
    * rootContainer.
    */
   FrameLayout animContainer;
   ImageView rocketIcon;
   ImageView maskView;
   View anchorView;
   /**
    * True means window coordinates and the anchor's shortcutContainer child. False means screen
    * coordinates shifted by the status bar height.
    */
   boolean anchorInWindow = false;
   AnimationListener listener;
   int screenWidth;
   int screenHeight;
   int statusBarHeight;
   ImageView rocketBg;
   private FrameLayout rootContainer;
   private ImageView bigRocketBg;
   /**
    * The theme lookup behind every image; it is kept so that reloadImages can use it again.
    */
   private ThemeManager resourceLoader;

   public CleanMasterAnimView(Context context) {
      super(context);
      init();
   }

   public CleanMasterAnimView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   public CleanMasterAnimView(Context context, AttributeSet attrs,
         int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
   }

   @SuppressLint("NewApi")
   public CleanMasterAnimView(Context context, AttributeSet attrs,
         int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      init();
   }

   /**
    * Shows the view and places it by the anchor. It makes the icon visible, then grows and fades
    * in all the layers together over 400 ms.
    */
   static void expandAtAnchor(CleanMasterAnimView view) {
      view.setVisibility(View.VISIBLE);
      int[] location = new int[2];
      if(view.anchorInWindow) {
         view.anchorView.getLocationInWindow(location);
      } else {
         view.anchorView.getLocationOnScreen(location);
      }
      // Requires AbsoluteLayout.LayoutParams on this view, or the cast throws. The edited object
      // is reassigned below so the parent lays the view out again.
      AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
      if(view.anchorInWindow) {
         // Window mode offsets the view 24dp right and 10dp down from the anchor's window
         // position, with no clamping.
         layoutParams.x = location[0] + DensityUtil.dpToPx(view.getContext(), 24.0F);
         layoutParams.y = location[1] + DensityUtil.dpToPx(view.getContext(), 10.0F);
      } else {
         int top = location[1] - view.statusBarHeight;
         int left = location[0];
         // Clamping uses a 36dp box. Example, with 36dp at 108px, a 1080x1920 screen and a 72px
         // status bar: an anchor at (1050, 60) gives top -12, pinned to 0. Left is 1050, and since
         // 1050+108 > 1080, x becomes 972 while y stays 0.
         int size = DensityUtil.dpToPx(view.getContext(), 36.0F);
         if(top < 0) {
            top = 0;
         }
         if(left < 0) {
            left = 0;
         }
         // keep the view inside the visible screen area
         int clampedTop = top + size > view.screenHeight - view.statusBarHeight
               ? view.screenHeight - view.statusBarHeight - size : top;
         layoutParams.x = left + size > view.screenWidth ? view.screenWidth - size : left;
         layoutParams.y = clampedTop;
      }
      view.setLayoutParams(layoutParams);
      view.rocketIcon.setVisibility(View.VISIBLE);
      ScaleAnimation scale = new ScaleAnimation(0.2F, 1.0F, 0.2F, 1.0F,
            1, 0.5F, 1, 0.5F);
      scale.setRepeatCount(0);
      scale.setDuration(400L);
      AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
      alpha.setRepeatCount(0);
      alpha.setDuration(400L);
      // Only the scale carries the listener. Both parts last 400 ms, so they finish together.
      scale.setAnimationListener(new ExpandAnimListener(view));
      // The true argument makes the set share one interpolator across its children.
      AnimationSet set = new AnimationSet(true);
      set.addAnimation(scale);
      set.addAnimation(alpha);
      view.animContainer.startAnimation(set);
   }

   private void init() {
      getContext();
      resourceLoader = ThemeManager.getInstance();
      // Fails with an exception if the platform has no status_bar_height dimension, because
      // getIdentifier then returns 0.
      statusBarHeight = Resources.getSystem().getDimensionPixelSize(
            Resources
                  .getSystem()
                  .getIdentifier("status_bar_height", "dimen", "android"));
      screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
      screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
      rootContainer = new FrameLayout(getContext());
      animContainer = new FrameLayout(getContext());
      // One params object serves all four layers: match_parent in both directions and centered, so
      // the layers overlap exactly.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      params.gravity = Gravity.CENTER;
      bigRocketBg = new ImageView(getContext());
      resourceLoader.loadImage(bigRocketBg, getContext(), "drawable-hdpi", "bg_big_rocket", 0);
      rocketBg = new ImageView(getContext());
      resourceLoader.loadImage(rocketBg, getContext(), "drawable-hdpi", "bg_rocket", 0);
      rocketIcon = new ImageView(getContext());
      resourceLoader.loadImage(rocketIcon, getContext(), "drawable-hdpi", "icon_rocket", 0);
      maskView = new ImageView(getContext());
      resourceLoader.loadImage(maskView, getContext(), "drawable-hdpi", "iv_mask", 0);
      rocketIcon.setVisibility(View.VISIBLE);
      // Invisible, unlike gone, keeps the mask's space in layout until showMask reveals it.
      maskView.setVisibility(View.INVISIBLE);
      // Add order is draw order: the big background at the back, then the small background, the
      // mask, and the icon in front.
      animContainer.addView(bigRocketBg, params);
      animContainer.addView(rocketBg, params);
      animContainer.addView(maskView, params);
      animContainer.addView(rocketIcon, params);
      rootContainer.addView(animContainer);
      addView(rootContainer);
   }

   /**
    * Shrinks only the small background to 80% around its center in 200 ms. fillAfter holds it at
    * 80% afterwards instead of letting it snap back.
    */
   static void shrinkRocketBg(CleanMasterAnimView view) {
      ScaleAnimation scale = new ScaleAnimation(1.0F, 0.8F, 1.0F, 0.8F,
            1, 0.5F, 1, 0.5F);
      scale.setRepeatCount(0);
      scale.setDuration(200L);
      scale.setFillAfter(true);
      scale.setAnimationListener(new ShrinkAnimListener(view));
      view.rocketBg.startAnimation(scale);
   }

   static void spinRocket(CleanMasterAnimView view) {
      // Turns the icon one full circle in 400 ms at constant speed. Meanwhile the small background
      // grows from 80%, where shrinkRocketBg left it, back to 100% in 300 ms. The listener is on
      // the longer rotation.
      RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
      rotate.setRepeatCount(0);
      rotate.setDuration(400L);
      rotate.setInterpolator(new LinearInterpolator());
      ScaleAnimation scale = new ScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F,
            1, 0.5F, 1, 0.5F);
      scale.setRepeatCount(0);
      scale.setDuration(300L);
      scale.setFillAfter(true);
      rotate.setAnimationListener(new SpinAnimListener(view));
      view.rocketIcon.startAnimation(rotate);
      view.rocketBg.startAnimation(scale);
   }

   static void showMask(CleanMasterAnimView view) {
      // Reveals the mask and grows it from 20% while fading it from opaque to half transparent,
      // over 300 ms.
      view.maskView.setVisibility(View.VISIBLE);
      ScaleAnimation scale = new ScaleAnimation(0.2F, 1.0F, 0.2F, 1.0F,
            1, 0.5F, 1, 0.5F);
      scale.setRepeatCount(0);
      scale.setDuration(300L);
      scale.setFillAfter(true);
      AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.5F);
      alpha.setRepeatCount(0);
      alpha.setDuration(300L);
      scale.setAnimationListener(new MaskAnimListener(view));
      AnimationSet set = new AnimationSet(true);
      set.addAnimation(alpha);
      set.addAnimation(scale);
      view.maskView.startAnimation(set);
   }

   static void launchRocket(CleanMasterAnimView view) {
      // Moves the icon up by its own current height, so before layout getHeight is 0 and the icon
      // does not move. In the same 400 ms it fades from full to 20% alpha.
      TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, 0.0F,
            -view.rocketIcon.getHeight());
      translate.setRepeatCount(0);
      translate.setDuration(400L);
      translate.setInterpolator(new AccelerateInterpolator());
      AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.2F);
      alpha.setDuration(400L);
      alpha.setRepeatCount(0);
      translate.setInterpolator(new LinearInterpolator());
      translate.setAnimationListener(new LaunchAnimListener(view));
      AnimationSet set = new AnimationSet(true);
      set.addAnimation(translate);
      set.addAnimation(alpha);
      view.rocketIcon.startAnimation(set);
   }
   
   /**
    * Repeats the init lookups for the same four names, so the existing views show whatever
    * ThemeManager resolves now. Layout and running animations are untouched.
    */
   public final void reloadImages() {
	   resourceLoader.loadImage(bigRocketBg, getContext(), "drawable-hdpi", "bg_big_rocket", 0);
	      resourceLoader.loadImage(rocketBg, getContext(), "drawable-hdpi", "bg_rocket", 0);
	      resourceLoader.loadImage(rocketIcon, getContext(), "drawable-hdpi", "icon_rocket", 0);
	      resourceLoader.loadImage(maskView, getContext(), "drawable-hdpi", "iv_mask", 0);
   }
   
   public final void collapseToAnchor(View anchorView, boolean anchorInWindow, AnimationListener listener) {
	      // A null anchor makes this a no-op: the fields keep their old values and no callback
	      // fires.
	      if(anchorView != null) {
	          this.anchorView = anchorView;
	          this.listener = listener;
	          this.anchorInWindow = anchorInWindow;
	         // Shrinks the anchor to 20% and fades it out together over 400 ms; the listener sits
	         // on the scale.
	         ScaleAnimation scale = new ScaleAnimation(1.0F, 0.2F, 1.0F, 0.2F,
	               1, 0.5F, 1, 0.5F);
	         scale.setRepeatCount(0);
	         scale.setDuration(400L);
	         AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
	         alpha.setRepeatCount(0);
	         alpha.setDuration(400L);
	         scale.setAnimationListener(new ShowAnimListener(this));
	         AnimationSet set = new AnimationSet(true);
	         set.addAnimation(scale);
	         set.addAnimation(alpha);
	         // Window mode requires a shortcutContainer view inside the anchor; if there is none,
	         // findViewById returns null and the call throws.
	         if(this.anchorInWindow) {
		         anchorView.findViewById(R.id.shortcutContainer).startAnimation(set);	        	 
	         } else {
	        	 anchorView.startAnimation(set);
	         }
	      }
	   }

	   /**
	    * Starts at once, with no offset, shrinking the whole root to zero and fading it over 400
	    * ms.
	    */
	   public final void dismiss() {
	      ScaleAnimation scale = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1,
	            0.5F, 1, 0.5F);
	      scale.setRepeatCount(0);
	      scale.setDuration(400L);
	      AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
	      alpha.setRepeatCount(0);
	      alpha.setDuration(400L);
	      scale.setAnimationListener(new HideAnimListener(this));
	      AnimationSet set = new AnimationSet(true);
	      set.addAnimation(scale);
	      set.addAnimation(alpha);
	      rootContainer.startAnimation(set);
	   }

   /**
    * Hidden until expandAtAnchor places it. The source view is the anchor itself, counted in screen
    * coordinates (CleanTaskController gives the view a parent that counts from below the status bar).
    */
   @Override
   public void startAnimation() {
      // Depends on setSrcView having run first. With no anchor, collapseToAnchor does nothing and
      // the view stays gone.
      setVisibility(View.GONE);
      collapseToAnchor(anchorView, false, listener);
   }

   @Override
   public void setCleanAnimationListener(AnimationListener listener) {
      this.listener = listener;
   }

   /**
    * This flag and setLocation are both ignored; placement always comes from the anchor.
    */
   @Override
   public void setFromMainPanel(boolean b) {
   }

   @Override
   public void setLocation(int[] location) {
   }

   @Override
   public void setSrcView(View srcView) {
      // Only stores the anchor; no animation starts here.
      anchorView = srcView;
   }
}
