/*
 * Shows the about screen: a column of LinearItemView rows whose clicks all come back to
 * onItemClick, which branches on the clicked view's id to open a mail app, open a web page or copy
 * a group number. onCreate wires the rows after ButterKnife has filled the fields, sets icons on
 * three rows, writes the app version into the version row and hides the Russian-site row unless
 * the locale tag matches.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.base.util.ToastUtils;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

import java.util.List;

public class AboutUsActivity extends BaseActivity implements LinearItemView.LinearItemClickListener {
    private static final String TAG = AboutUsActivity.class.getSimpleName();

    @BindView(R.id.lay_us_email)
    LinearItemView emailItemView;
    @BindView(R.id.lay_webset)
    LinearItemView officeItemView;
    @BindView(R.id.lay_version)
    LinearItemView versionItemView;
    @BindView(R.id.lay_facebook)
    LinearItemView facebookItemView;
    @BindView(R.id.lay_twitter)
    LinearItemView twitterItemView;
    @BindView(R.id.lay_russia_web)
    LinearItemView russiaItemView;
    @BindView(R.id.lay_privacy_policy)
    LinearItemView privacyItemView;
    @BindView(R.id.lay_qq_group)
    LinearItemView qqGroupItemView;
    @BindView(R.id.lay_weibo)
    LinearItemView weiboItemView;

    @Override
    protected final int getLayoutResId() {
        return R.layout.about_us_activity_layout;
    }

    @Override
    protected final String getToolbarTitle() {
        return getResources().getString(R.string.about_us);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call, so it must run before any listener or
        // value is set on them.
        ButterKnife.bind(this);

        // versionItemView gets no listener, so it only displays text and has no case in
        // onItemClick.
        emailItemView.setOnLiearItemClickListener(this);
        officeItemView.setOnLiearItemClickListener(this);
        facebookItemView.setOnLiearItemClickListener(this);
        twitterItemView.setOnLiearItemClickListener(this);
        russiaItemView.setOnLiearItemClickListener(this);
        privacyItemView.setOnLiearItemClickListener(this);
        qqGroupItemView.setOnLiearItemClickListener(this);
        weiboItemView.setOnLiearItemClickListener(this);

        // Only these three rows get an icon drawable here.
        Drawable facebookDrawable = ContextCompat.getDrawable(this, R.drawable.facebook);
        facebookItemView.setCustomViewValue(facebookDrawable);
        Drawable twitterDrawable = ContextCompat.getDrawable(this, R.drawable.twiter);
        twitterItemView.setCustomViewValue(twitterDrawable);
        Drawable russiaDrawable = ContextCompat.getDrawable(this, R.drawable.ic_russia_web);
        russiaItemView.setCustomViewValue(russiaDrawable);

        versionItemView.setDesc(DeviceInfo.getVersionName());
        String locale = DeviceInfo.getLocaleTag();
        // The comparison is exact and case-sensitive, so a tag such as "ru-RU" or "RU" also hides
        // the row; it stays visible only for exactly "ru".
        if (!locale.equals("ru")) {
            russiaItemView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onItemClick(LinearItemView itemView) {
        // The row ids are the switch keys, so each case must match a row that had this class
        // registered as its listener in onCreate.
        switch (itemView.getId()) {
            case R.id.lay_us_email:
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", "feedback@app.example", null));
                PackageManager packageManager = getPackageManager();
                // Flags of 0 ask for the activities that can handle the mailto intent; a null or
                // empty list means nothing can take it, so a toast is shown instead of launching.
                List<ResolveInfo> activities = packageManager.queryIntentActivities(emailIntent, 0);
                if (activities == null || activities.size() == 0) {
                    ToastUtils.showToast(this, getString(R.string.about_email_no_app));
                } else {
                    ActivityLauncher.launch(this, emailIntent, 0);
                }
                break;
            case R.id.lay_webset:
                // Each web row hands a fixed address to SystemUtils.openUrl; the Russian-site case
                // is reached only when the locale check left that row visible.
                SystemUtils.openUrl(this, "http://www.app.example");
                break;
            case R.id.lay_privacy_policy:
                SystemUtils.openUrl(this, "https://storage.example/web/en_privacy.html");
                break;
            case R.id.lay_facebook:
                SystemUtils.openUrl(this, "https://facebook.example/app-page");
                break;
            case R.id.lay_twitter:
                SystemUtils.openUrl(this, "https://twitter.example/app-page");
                break;
            case R.id.lay_russia_web:
                SystemUtils.openUrl(this, "http://vk.example/app-page");
                break;
            case R.id.lay_qq_group:
                // The number comes from a string resource and is used as both the clip label and
                // its text, then a toast confirms the copy.
                String groupNumber = getString(R.string.qq_number);
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService
                        (Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(groupNumber, groupNumber);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.showToast(getApplicationContext(), R.string.about_us_hascopy);
                break;
            case R.id.lay_weibo:
                SystemUtils.openUrl(this, "https://weibo.example/app-page");
                break;
            default:
                break;
        }
    }
}
