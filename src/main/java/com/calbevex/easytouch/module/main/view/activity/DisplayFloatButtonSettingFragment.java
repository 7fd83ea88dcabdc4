/*
 * Settings page for the floating button's size and transparency. Two seek bars edit a
 * DisplaySettingInfo that MainLoaders.GestureLoader loads asynchronously, preview each change on a
 * themed image, save it through SettingLoader and broadcast which setting changed. Both bars stay
 * disabled until the stored values arrive, because onProgressChanged writes into settingInfo.
 * Progress 0..100 maps linearly onto the PanelConfig size range and onto alpha 51..255, and onNext
 * applies the rounding-up inverse. The inherited destroyed flag stops late callbacks, and
 * onDestroy disposes both loaders.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseFragment;
import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.main.loader.MainLoaders;
import com.calbevex.easytouch.module.main.model.entity.DisplaySettingInfo;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

public class DisplayFloatButtonSettingFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.img_float_button)
    ImageView imgFloatButton;
    @BindView(R.id.float_btn_size_seek_bar)
    AppCompatSeekBar sizeSeekBar;
    @BindView(R.id.float_btn_size_value)
    TextView sizeSeekValueView;
    @BindView(R.id.float_btn_alpha_seek_bar)
    AppCompatSeekBar alphaSeekBar;
    @BindView(R.id.float_btn_alpha_value)
    TextView alphaSeekValueView;
    private Context appContext;
    private MainLoaders.SettingLoader settingSaver;
    private MainLoaders.GestureLoader settingLoader;
    /**
     * Null until GestureLoader delivers or onActivityCreated restores it; both seek bar handlers
     * write into it.
     */
    DisplaySettingInfo settingInfo;

    public static Fragment newInstance() {
        Fragment fragment = new DisplayFloatButtonSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attached context is kept for theme loading and for broadcasts from save callbacks.
        appContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.display_setting_float_button_layout, container, false);
        ButterKnife.bind(DisplayFloatButtonSettingFragment.this, view);

        // In the Arabic locale the bar starts at its maximum. This is set before the listener is
        // attached, so nothing is saved.
        if (DeviceEnvironment.isArabicLocale()) {
            sizeSeekBar.setProgress(100);//set progress as max
        }
        sizeSeekBar.setOnSeekBarChangeListener(this);
        // Stays disabled until onNext enables it, because a user drag before loading would write
        // into a null settingInfo.
        sizeSeekBar.setEnabled(false);

        if (DeviceEnvironment.isArabicLocale()) {
            alphaSeekBar.setProgress(100);//set progress as max
        }
        alphaSeekBar.setOnSeekBarChangeListener(this);
        alphaSeekBar.setEnabled(false);

        ThemeRequest themeRequest = ThemeLoader2.getInstance(appContext)
                .forResource("btn_assistivetouch");
        // The themed button image is loaded into the preview, and DisplayFloatButtonThemeCallback
        // receives the result.
        themeRequest.autoSize = true;
        themeRequest.viewType = 0;
        themeRequest.load(imgFloatButton, new DisplayFloatButtonThemeCallback(this));

        settingSaver = new MainLoaders.SettingLoader();
        settingLoader = new MainLoaders.GestureLoader();
        settingLoader.execute(new DefaultSubscriber<DisplaySettingInfo>() {
            @Override
            public final void onNext(DisplaySettingInfo settingInfo) {
                // Skips the update when the page was destroyed while loading.
                if (!destroyed) {
                    DisplayFloatButtonSettingFragment.this.settingInfo = settingInfo;

                    // (x*100 + D-1)/D with D = MAX-MIN is x*100/D rounded up, then clamped to
                    // 0..100 for sizes outside the range.
                    int seekBarValue = Math.max(Math.min(((DisplayFloatButtonSettingFragment.this.settingInfo.floatButtonSize - PanelConfig.MIN_BUTTON_SIZE) * 100 + PanelConfig.MAX_BUTTON_SIZE - PanelConfig.MIN_BUTTON_SIZE - 1) / (PanelConfig.MAX_BUTTON_SIZE - PanelConfig.MIN_BUTTON_SIZE), 100), 0);
                    // When the value differs, setProgress also calls onProgressChanged with
                    // fromUser false, which saves and broadcasts it again.
                    sizeSeekBar.setProgress(seekBarValue);
                    sizeSeekValueView.setText(String.valueOf(seekBarValue));
                    applyFloatButtonSize(DisplayFloatButtonSettingFragment.this.settingInfo.floatButtonSize);

                    sizeSeekBar.setEnabled(true);

                    // Inverse of the save mapping below: alpha 51..255 to 0..100.
                    seekBarValue = Math.max(Math.min(((DisplayFloatButtonSettingFragment.this.settingInfo.floatButtonAlpha - 51) * 100 + 203) / 204, 100), 0);
                    alphaSeekBar.setProgress(seekBarValue);
                    alphaSeekValueView.setText(String.valueOf(seekBarValue));
                    Drawable background = imgFloatButton.getBackground();
                    if (background != null) {
                        background.setAlpha(DisplayFloatButtonSettingFragment.this.settingInfo.floatButtonAlpha);
                    }

                    alphaSeekBar.setEnabled(true);
                }
            }
        }, null);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.float_btn_size_seek_bar) {
            // Integer division truncates, so progress 0 gives exactly MIN and 100 gives MAX.
            int value = PanelConfig.MIN_BUTTON_SIZE + ((PanelConfig.MAX_BUTTON_SIZE - PanelConfig.MIN_BUTTON_SIZE) * progress / 100);
            settingInfo.floatButtonSize = value;
            sizeSeekValueView.setText(String.valueOf(progress));
            applyFloatButtonSize(value);

            // The broadcast is sent only after the save completes and while the page is alive. Its
            // extra carries the PanelSetting ordinal.
            settingSaver.execute(new DefaultSubscriber<Void>() {
                @Override
                public final void onComplete() {
                    if (!destroyed) {
                        Intent intent = new Intent("com.calbevex.easytouch.ACTION_SETTING_CHANGED");
                        intent.putExtra("tag_changed_setting_type", PanelSetting.DISPLAY_FLOAT_BTN_SIZE.ordinal());
                        appContext.sendBroadcast(intent);
                    }
                }
            }, new MainLoaders.SettingLoader.SettingArgs(PanelSetting.DISPLAY_FLOAT_BTN_SIZE, value));
        } else if (seekBar.getId() == R.id.float_btn_alpha_seek_bar) {
            alphaSeekValueView.setText(String.valueOf(progress));
            // Progress 50 gives 51 + 102 = 153, and progress 0 still gives 51, so the preview
            // never reaches full transparency.
            int value = 51 + (204 * progress / 100);
            settingInfo.floatButtonAlpha = value;
            Drawable background = imgFloatButton.getBackground();
            if (background != null) {
                background.setAlpha(value);
            }
            settingSaver.execute(new DefaultSubscriber<Void>() {
                @Override
                public final void onComplete() {
                    if (!destroyed) {
                        Intent intent = new Intent("com.calbevex.easytouch.ACTION_SETTING_CHANGED");
                        intent.putExtra("tag_changed_setting_type", PanelSetting.DISPLAY_FLOAT_BTN_ALPHA.ordinal());
                        appContext.sendBroadcast(intent);
                    }
                }
            }, new MainLoaders.SettingLoader.SettingArgs(PanelSetting.DISPLAY_FLOAT_BTN_ALPHA, value));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onSaveInstanceState(Bundle savedBundle) {
        // The loaded values are stored under a fixed key and read back in onActivityCreated.
        savedBundle.putParcelable("STATE_FLOATBUTTON_SETTING_INFO", settingInfo);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            settingInfo = savedInstanceState.getParcelable("STATE_FLOATBUTTON_SETTING_INFO");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loaders are disposed and nulled so pending saves or loads stop delivering to this
        // page.
        settingSaver.dispose();
        settingSaver = null;

        settingLoader.dispose();
        settingLoader = null;
    }

    /**
     * Width and height get the same value, keeping the preview square.
     */
    final void applyFloatButtonSize(int size) {
        ViewGroup.LayoutParams layoutParams = imgFloatButton.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imgFloatButton.setLayoutParams(layoutParams);
    }
}
