/*
 * Card view showing one theme's preview: background panel, icon, name, download count, an APK mark
 * and an optional corner badge. Every instance measures to the same fixed size, derived from the
 * screen width. setItemInfo fills the views that were found in onFinishInflate and starts three
 * tagged image loads through the shared loader.
 */
package com.calbevex.easytouch.module.theme.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

public class ThemeItemView extends CardView {

    private TextView descText;
    private TextView downloadCountView;
    ImageView angleView;

    private ImageView apkMarkView;
    private ImageView panelBgView;
    private ImageView iconView;
    private ImageView starView;

    /**
     * Card width is 46% of the screen width, truncated; on a 1080px screen that is 496px.
     */
    private static final int maxWidth = (int) (DensityUtil.getScreenWidth() * 0.46f);
    /**
     * Height keeps a fixed ratio to the width; with a 496px width it comes to 732px.
     */
    private static final int maxHeight = (int) (maxWidth * 1.4761904f);
    private ThemeInfo itemInfo;

    public ThemeItemView(Context context) {
        super(context);
    }

    public ThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        panelBgView = (ImageView) findViewById(R.id.theme_icon);
        iconView = (ImageView) findViewById(R.id.theme_desc_icon);
        starView = (ImageView) findViewById(R.id.theme_star);
        descText = (TextView) findViewById(R.id.theme_desc_text);
        downloadCountView = (TextView) findViewById(R.id.theme_download);
        angleView = (ImageView) findViewById(R.id.theme_tag_icon);
        apkMarkView = (ImageView) findViewById(R.id.apk_mark);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super still runs so the card does its own measuring, but its result is then replaced by
        // the fixed size, whatever the parent's specs allow.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(maxWidth, maxHeight);
        // Each non-gone child is measured against exact specs of the card's fixed size, combined
        // with that child's own layout params.
        measureChildren(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Must run after onFinishInflate, since every view it writes to is looked up there.
     */
    public void setItemInfo(ThemeInfo info) {
        itemInfo = info;
        // 设置基本信息
        downloadCountView.setText(itemInfo.getDownloadCount());
        descText.setText(itemInfo.getName());

        apkMarkView.setVisibility(itemInfo.isApk() ? View.VISIBLE : View.GONE);

        new StringBuilder(" iteminfo panelBgUrl=").append(itemInfo.getPanelBgUrl())
                .append("  iconurl=")
                .append(itemInfo.getIconUrl());

        // 角标：加载成功才显示，失败则隐藏
        if (!TextUtils.isEmpty(itemInfo.getAngleUrl())) {
            RequestCreator angleBuilder = ThemeDataModel.getInstance().imageLoader
                    .load(itemInfo.getAngleUrl())
                    .tag("THEME");
            // fit() waits until the ImageView is measured and resizes the image to its bounds,
            // which is why no explicit size is given.
            angleBuilder.fit();
            angleBuilder.noFade()
                    .into(angleView, new Callback() {
                        @Override
                        public void onSuccess() {
                            angleView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            angleView.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Hiding the badge here as well keeps its visibility matching the current item when
            // there is no badge URL.
            angleView.setVisibility(View.GONE);
        }

        // The background and icon requests carry the same THEME tag as the badge, so Picasso can
        // pause, resume or cancel all of them together.
        RequestCreator panelBgBuilder = ThemeDataModel.getInstance().imageLoader
                .load(itemInfo.getPanelBgUrl())
                .tag("THEME");
        panelBgBuilder.fit();
        // 加载时的占位符
        panelBgBuilder.placeholder(R.drawable.picture_empty96)
                .noFade()
                .into(panelBgView, null);

        RequestCreator iconBuilder = ThemeDataModel.getInstance().imageLoader
                .load(itemInfo.getIconUrl())
                .tag("THEME");
        iconBuilder.fit();
        // 加载时的占位符
        iconBuilder.placeholder(R.drawable.picture_empty48)
                .noFade()
                .into(iconView, null);
    }

    public ThemeInfo getItemInfo() {
        return itemInfo;
    }
}
