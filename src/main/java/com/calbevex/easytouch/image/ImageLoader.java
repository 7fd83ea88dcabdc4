package com.calbevex.easytouch.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The theme screens' image cache: universal-image-loader, set up with its default configuration
 * on first use.
 */
public class ImageLoader {

    public static com.nostra13.universalimageloader.core.ImageLoader getInstance(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }
}
