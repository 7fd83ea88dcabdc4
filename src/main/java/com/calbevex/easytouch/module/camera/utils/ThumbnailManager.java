/*
 * Keeps the latest image's URI and a cropped thumbnail shown in an ImageView, crossfading from the
 * previous thumbnail when a new one arrives. setThumbnail scales and centre-crops the bitmap to
 * the view's layout size minus padding. It also keeps the old and new drawables so that a later
 * startTransition can play the fade. save writes the URI as modified UTF-8 followed by a PNG of
 * the thumbnail, and load reads that layout back through setThumbnail.
 */
package com.calbevex.easytouch.module.camera.utils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbevex.easytouch.base.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设置图片缩略图，存储图片缩略图
 */
public final class ThumbnailManager {

    private final Resources resources;
    private final ImageView imageView;
    /**
     * Public; null whenever no thumbnail is set. save, startTransition and isUriReadable all
     * branch on it.
     */
    public Uri thumbnailUri;
    private Bitmap thumbnail;
    /**
     * Slot 0 holds the previous thumbnail and slot 1 the current one. The array is null before the
     * first thumbnail and again after a clear, so the next thumbnail then appears without a fade.
     */
    private Drawable[] drawables;
    private TransitionDrawable transition;
    /**
     * True only between a setThumbnail that built a new transition and the startTransition that
     * plays it.
     */
    private boolean transitionRunning;
    private final ContentResolver resolver;

    public ThumbnailManager(Resources r, ImageView view, ContentResolver resolver) {
        this.resources = r;
        this.imageView = view;
        this.resolver = resolver;
    }

    public final void setThumbnail(Uri uri, Bitmap bitmap) {
        // A URI without a bitmap, or a bitmap without a URI, clears both, so thumbnailUri and
        // thumbnail stay paired.
        if (uri == null || bitmap == null) {
            uri = null;
            bitmap = null;
        }

        this.thumbnailUri = uri;

        // Resize the thumbnail.
        if (bitmap == null) {
            thumbnail = null;
            drawables = null;
            return;
        }

        // Relies on fixed pixel sizes in the layout params; the negative MATCH_PARENT and
        // WRAP_CONTENT constants would yield negative target sizes.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = params.width - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = params.height - imageView.getPaddingTop() - imageView.getPaddingBottom();

        thumbnail = bitmap == null ? null : createThumbnail(bitmap, width, height);

        // The first thumbnail is shown directly. Later ones shift the old drawable to slot 0 and
        // install a two-layer TransitionDrawable, whose fade waits for startTransition.
        if (drawables == null) {
            drawables = new Drawable[2];
            drawables[1] = new BitmapDrawable(resources, thumbnail);
            imageView.setImageDrawable(drawables[1]);
            transitionRunning = false;
        } else {
            drawables[0] = drawables[1];
            drawables[1] = new BitmapDrawable(resources, thumbnail);
            transition = new TransitionDrawable(drawables);
            imageView.setImageDrawable(transition);
            transitionRunning = true;
        }
    }

    /**
     * 按目标尺寸缩放并居中裁剪图片
     */
    private static Bitmap createThumbnail(Bitmap source, int width, int height) {
        float scale;
        if (source.getWidth() < source.getHeight()) {
            scale = (float) width / source.getWidth();
        } else {
            scale = (float) height / source.getHeight();
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        float srcWidth = source.getWidth();
        float srcHeight = source.getHeight();
        // Scales so one side fits the target exactly and the other overflows for cropping. For
        // example, a 400x300 source into 100x100 has a ratio of 1.33 > 1, so fitScale = 100/300 ≈
        // 0.33, giving about 133x100.
        if (srcWidth / srcHeight > (float) width / height) {
            float fitScale = height / srcHeight;
            // Scales from 0.9 to 1.0 skip the copy; the bitmap stays up to about 11% larger than
            // the target and the crop trims the excess.
            if (fitScale < 0.9F || fitScale > 1.0F) {
                matrix.setScale(fitScale, fitScale);
            } else {
                // 缩放比例接近1时不缩放
                matrix = null;
            }
        } else {
            float fitScale = width / srcWidth;
            if (fitScale < 0.9F || fitScale > 1.0F) {
                matrix.setScale(fitScale, fitScale);
            } else {
                // 缩放比例接近1时不缩放
                matrix = null;
            }
        }

        Bitmap scaled;
        if (matrix != null) {
            scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } else {
            scaled = source;
        }

        // Offsets centre the crop window: the 133x100 example gives dx=33, so cropping starts at
        // x=16 and keeps 100 columns.
        int dx = Math.max(0, scaled.getWidth() - width);
        int dy = Math.max(0, scaled.getHeight() - height);
        Bitmap cropped = Bitmap.createBitmap(scaled, dx / 2, dy / 2, width, height);
        // The scaled copy is recycled only when it is neither the caller's source nor the returned
        // crop.
        if (cropped != scaled && scaled != source) {
            scaled.recycle();
        }
        // Rotating by 0 returns cropped unchanged.
        return CameraUtils.rotateBitmap(cropped, 0);
    }

    public final boolean save(String filePath) {
        // Writes nothing and returns false when no URI is set. The UTF string must precede the
        // PNG, since load reads them back in that order; the quality of 100 has no effect on
        // lossless PNG.
        if (thumbnailUri != null) {
            DataOutputStream out = null;
            BufferedOutputStream bos = null;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                bos = new BufferedOutputStream(fos, 4096);
                out = new DataOutputStream(bos);
                out.writeUTF(thumbnailUri.toString());
                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                return true;
            } catch (IOException e) {
                LogUtils.logException("ThumbnailController", e);
            } finally {
                CameraUtils.closeQuietly(fos);
                CameraUtils.closeQuietly(bos);
                CameraUtils.closeQuietly(out);
            }
        }
        return false;
    }

    public final boolean load(String filePath) {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        DataInputStream in = null;
        try {
            fis = new FileInputStream(filePath);
            bis = new BufferedInputStream(fis, 4096);
            in = new DataInputStream(bis);
            // decodeStream reads the bytes left after the URI. A null bitmap from damaged data
            // makes setThumbnail clear everything, yet load still returns true.
            Uri uri = Uri.parse(in.readUTF());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            setThumbnail(uri, bitmap);
            in.close();
            return true;
        } catch (IOException e) {
            LogUtils.logException("ThumbnailController", e);
        } finally {
            CameraUtils.closeQuietly(fis);
            CameraUtils.closeQuietly(bis);
            CameraUtils.closeQuietly(in);
        }
        return false;
    }

    public final void startTransition(int duration) {
        // With no URI the view is emptied. Otherwise a pending fade plays once, and repeat calls
        // do nothing until the next setThumbnail.
        if (thumbnailUri == null) {
            imageView.setImageDrawable(null);
            return;
        }
        if (transitionRunning) {
            transition.startTransition(duration);
            transitionRunning = false;
        }
    }

    public final boolean isUriReadable() {
        boolean flag = true;
        if (thumbnailUri != null) {
            try {
                // The URI counts as readable only when the resolver returns a non-null descriptor
                // in "r" mode; no URI, a null descriptor or an IOException all give false.
                ParcelFileDescriptor fd = resolver.openFileDescriptor(thumbnailUri, "r");
                if (fd != null) {
                    fd.close();
                    return flag;
                }
            } catch (IOException e) {
                LogUtils.logException("ThumbnailController", e);
            }
        }
        flag = false;
        return flag;
    }

}
