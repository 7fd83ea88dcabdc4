/*
 * One-shot global layout listener for NativeAdDialog. It places the slide view vertically and,
 * when a cover image is expected, hides the media area if the dialog would reach past the usable
 * screen height.
 */
package com.calbevex.easytouch.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.image.DensityUtil;
import com.calbevex.easytouch.image.ScreenUtils;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final NativeAdDialog dialog;

    LayoutListener(NativeAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        int dialogHeight = dialog.context.getResources().getDimensionPixelSize(R.dimen.mobvista_dialog_height);
        int[] screenSize = ScreenUtils.getScreenSize(dialog.context);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog.slideView.getLayoutParams();
        // Centers a dialog of mobvista_dialog_height on the screen height, then lifts it by the
        // header's height; for example screenSize[1] 1920, dialog 1000 and header 100 give 460
        // minus 100 plus dip2px(1).
        layoutParams.topMargin = (screenSize[1] - dialogHeight) / 2 - dialog.headerView.getHeight() + DensityUtil.dip2px(dialog.context, 1.0F);
        // The clamp keeps a margin of at least dip2px(8) when the header would push the view too
        // high.
        if (layoutParams.topMargin < DensityUtil.dip2px(dialog.getContext(), 8.0F)) {
            layoutParams.topMargin = DensityUtil.dip2px(dialog.getContext(), 8.0F);
        }
        // topOffset is how far down the bottom of the slide view reaches, plus a spacing of
        // dip2px(8).
        dialog.topOffset = layoutParams.topMargin + dialog.slideView.getHeight() + DensityUtil.dip2px(dialog.getContext(), 8.0F);
        if (dialog.imageLoaded) {
            // The usable height is the display height minus the system status_bar_height
            // dimension.
            int showPart = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight() -
                    Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
            if (showPart < dialog.topOffset) {
                // hide
                dialog.mediaContainer.setVisibility(View.GONE);
                dialog.coverImage.setVisibility(View.GONE);
            } else {
                dialog.mediaContainer.setVisibility(View.VISIBLE);
                dialog.coverImage.setVisibility(View.VISIBLE);
            }
        }
        // Removed after the first pass, so later layouts, including those caused by the visibility
        // changes above, do not run this again.
        dialog.root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
