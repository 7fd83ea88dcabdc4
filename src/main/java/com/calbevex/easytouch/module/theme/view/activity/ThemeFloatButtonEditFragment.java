/*
 * Edits the floating button's icon and corner roundness. ImagePickPresenter, created in onAttach,
 * receives radius changes, activity results and the close in onDestroy, and answers through
 * setIconDrawable and refresh. The change-picture button and the seek bar are wired to
 * ThemeFloatButtonClickListener and ThemeFloatButtonSeekListener, which read the package-private
 * fields floatButtonImage, background, hideRunnable and presenter.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseFragment;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.theme.apply.ImagePickPresenter;
import com.calbevex.easytouch.module.theme.view2.ThemeHandler;

public class ThemeFloatButtonEditFragment extends BaseFragment implements ThemeHandler.ViewHost {
    final static String tag = ThemeFloatButtonEditFragment.class.getSimpleName();
    ImageView floatButtonImage;
    /**
     * Created on first use by ThemeFloatButtonSeekListener and cleared in onDestroy.
     */
    Runnable hideRunnable;
    /**
     * Starts fully transparent with square corners; the seek listener makes it opaque while
     * dragging and sets its radius.
     */
    GradientDrawable background;
    ThemeHandler.Callbacks presenter;
    private TextView roundValueText;
    private AppCompatSeekBar seekBar;
    private Button changePicButton;

    public static ThemeFloatButtonEditFragment newInstance() {
        ThemeFloatButtonEditFragment fragment = new ThemeFloatButtonEditFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = new ImagePickPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_theme_float_button_layout, container, false);
        this.roundValueText = (TextView) view.findViewById(R.id.floating_btn_round_value);
        this.floatButtonImage = (ImageView) view.findViewById(R.id.img_float_button);
        this.background = new GradientDrawable();
        this.background.setColor(ContextCompat.getColor(getContext(), R.color.theme_edit_float_btn_bg));
        this.background.setCornerRadius(0);
        this.background.setAlpha(0);
        ViewUtil.setBackground(this.floatButtonImage, this.background);

        this.changePicButton = (Button) view.findViewById(R.id.btn_change_pic);
        this.changePicButton.setOnClickListener(new ThemeFloatButtonClickListener(this));
        this.seekBar = (AppCompatSeekBar) view.findViewById(R.id.seek_bar);
        // In an Arabic locale the bar starts at 100; the presenter is still told radius 0 in every
        // locale.
        if (DeviceEnvironment.isArabicLocale()) {
            seekBar.setProgress(100);
        }
        presenter.onRadiusChanged(0);

        // The listener is attached last, so the setProgress and onRadiusChanged calls above do not
        // run onProgressChanged or notify ThemeManager.
        this.seekBar.setOnSeekBarChangeListener(new ThemeFloatButtonSeekListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideRunnable = null;
        presenter.onClose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does.
        presenter.onResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param progress 改变圆角大小
     * @param drawable 改变图标
     */
    @Override
    public final void setIconDrawable(int progress, Drawable drawable) {
        // Progress outside 0..100, such as -1, leaves the label unchanged, but the drawable is
        // still replaced.
        if (progress >= 0 && progress <= 100) {
            this.roundValueText.setText(String.valueOf(progress));
        }
        this.floatButtonImage.setImageDrawable(drawable);
    }

    @Override
    public final void refresh() {
        this.changePicButton.setEnabled(true);
    }
}
