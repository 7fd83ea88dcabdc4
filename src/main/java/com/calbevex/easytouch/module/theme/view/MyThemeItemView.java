/*
 * Card view that shows one theme's name and icon from a ThemeInfo. The child views are looked up
 * once inflation finishes, and setItemInfo writes into them, so it must only be called after that.
 * The app's own theme uses the launcher icon, while other themes load their icon from a local file
 * through the shared image loader.
 */
package com.calbevex.easytouch.module.theme.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

import java.io.File;

public class MyThemeItemView extends CardView {
    public ImageView selectedIconView;
    public ImageView defaultTagView;
    public ImageView themeIconView;
    public TextView themeLabelView;

    private ThemeInfo itemInfo;
    /**
     * Target edge of the decoded icon in pixels; 80dp comes to 240px on a screen with density 3.0.
     */
    private int imageSize = DensityUtil.dpToPx(80.0F);

    /**
     * Only the XML-inflation constructor exists, so the view is created from a layout, which is
     * also what triggers onFinishInflate.
     */
    public MyThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        selectedIconView = (ImageView) findViewById(R.id.seleted_icon);
        defaultTagView = (ImageView) findViewById(R.id.default_tag);
        themeIconView = (ImageView) findViewById(R.id.theme_icon);
        themeLabelView = (TextView) findViewById(R.id.theme_label);
    }


    public ThemeInfo getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(ThemeInfo info) {
        itemInfo = info;
        themeLabelView.setText(itemInfo.getName());

        // 当前应用自身的主题直接使用应用图标
        if (info.getPackageName()
                .equals(getContext().getPackageName())){
            themeIconView.setImageResource(R.mipmap.ic_launcher);
        } else {
            // The icon URL is used as a local file path here. The image is decoded to at most
            // imageSize per side, onlyScaleDown leaves smaller images at their own size, and the
            // THEME tag groups the request with the other theme image loads.
            ThemeDataModel.getInstance().imageLoader
                    .load(Uri.fromFile(new File(info.getIconUrl())))
                    .tag("THEME")
                    .resize(imageSize, imageSize)
                    .onlyScaleDown()
                    // 加载时的占位符
                    .placeholder(R.drawable.picture_empty96)
                    .noFade()
                    .into(themeIconView, null);
        }
    }

}
