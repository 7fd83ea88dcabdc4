/*
 * Receives a loaded bitmap for one ImageView of NativeAdDialog. For the cover image it resizes
 * both the image and the media container to the bitmap's aspect ratio, then displays it and hides
 * the progress bar.
 */
package com.calbevex.easytouch.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbevex.easytouch.image.DensityUtil;

final class ImageResponseListener implements com.android.volley.w {

    final NativeAdDialog dialog;
    /**
     * True only for the cover image; icon loads skip resizing and leave the progress bar alone.
     */
    final boolean showMedia;
    final ImageView imageView;

    ImageResponseListener(NativeAdDialog dialog, boolean showMedia, ImageView imageView) {
        this.dialog = dialog;
        this.showMedia = showMedia;
        this.imageView = imageView;
    }

    @Override
    public final void a(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        try {
            if (bitmap != null && showMedia) {
                // This flag lets LayoutListener check whether the media area fits on screen.
                dialog.imageLoaded = true;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                RelativeLayout.LayoutParams mediaContainerParams = (RelativeLayout.LayoutParams) dialog.mediaContainer.getLayoutParams();
                if (width != 0 && height != 0) {
                    // The height keeps the bitmap's aspect ratio at the width dip2px gives for
                    // 300; a 600x300 bitmap has a ratio of 0.5, so its height is half that width.
                    coverParams.height = (int) (1.0F * height / width * DensityUtil.dip2px(dialog.getContext(), 300.0F));
                    mediaContainerParams.height = coverParams.height;
                } else {
                    // A zero width or height would give no usable ratio, so a fixed dip2px of 157
                    // is used for both views.
                    coverParams.height = DensityUtil.dip2px(dialog.getContext(), 157.0F);
                    mediaContainerParams.height = DensityUtil.dip2px(dialog.getContext(), 157.0F);
                }
                imageView.setLayoutParams(coverParams);
                dialog.mediaContainer.setLayoutParams(mediaContainerParams);
            }
            // This runs even for a null bitmap, which leaves the view without an image.
            imageView.setImageBitmap(bitmap);
            if (showMedia) {
                dialog.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
