/*
 * Lets the user set the floating panel's background transparency with a seek bar, and previews it
 * live on a sample panel and search bar. onCreateView binds the views and disables the bar. A
 * GestureLoader then delivers a DisplaySettingInfo whose 0–255 panelAlpha is scaled to 0–100
 * progress, and only after that is the bar enabled. Each progress change is scaled back to 0–255,
 * applied to both backgrounds, copied into the cached settingInfo and saved through SettingLoader
 * under PanelSetting.DISPLAY_PLANE_ALPHA. Both loaders are created in onCreateView and disposed in
 * onDestroy, and settingInfo also survives through the saved-instance bundle.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseFragment;
import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.main.loader.MainLoaders.GestureLoader;
import com.calbevex.easytouch.module.main.loader.MainLoaders.SettingLoader;
import com.calbevex.easytouch.module.main.loader.MainLoaders.SettingLoader.SettingArgs;
import com.calbevex.easytouch.module.main.model.entity.DisplaySettingInfo;

public class DisplayPanelSettingFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Creates the fragment with an empty argument bundle, since the fragment reads nothing from
     * its arguments.
     */
    public static Fragment newInstance() {
        DisplayPanelSettingFragment fragment = new DisplayPanelSettingFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.panel_container)
    View panelView;

    @BindView(R.id.panel_alpha_seek_bar)
    AppCompatSeekBar alphaSeekBar;

    @BindView(R.id.panel_alpha_value)
    TextView alphaSeekValueView;

    Context context;

    private GestureLoader settingInfoUseCase;

    private SettingLoader alphaSaveUseCase;

    /**
     * Null until the loader delivers a result or onActivityCreated restores it from saved state,
     * so code that writes to it must check for null first.
     */
    DisplaySettingInfo settingInfo;

    @BindView(R.id.search_container)
    View searchBarView;

    @BindView(R.id.tv_search_hint)
    TextView searchBarHintTextView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alphaSaveUseCase.dispose();
        alphaSaveUseCase = null;
        settingInfoUseCase.dispose();
        settingInfoUseCase = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, it hands TaskRunner a DisplayPanelThemeTask that holds
        // this fragment.
        TaskRunner.run(0, new DisplayPanelThemeTask(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View successView = inflater.inflate(R.layout.display_setting_panel_layout, container, false);
        ButterKnife.bind(this, successView);
        // In an Arabic locale the bar starts at 100 instead of its layout default. The listener is
        // not attached yet, so this saves nothing, and the loaded value replaces it later.
        if (DeviceEnvironment.isArabicLocale()) {
            alphaSeekBar.setProgress(100);
        }
        alphaSeekBar.setOnSeekBarChangeListener(this);
        // The bar stays disabled until onNext has shown the stored value, so the user cannot drag
        // and save a value before it loads.
        alphaSeekBar.setEnabled(false);
        settingInfoUseCase = new GestureLoader();
        settingInfoUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                DisplaySettingInfo info = (DisplaySettingInfo) o;
                settingInfo = info;
                // stored alpha is 0..255, the seek bar shows 0..100
                int progress = Math.max(Math.min(Math.round(settingInfo.panelAlpha / 2.55F), 100), 0);
                // The listener is detached while the thumb moves, so loading saves nothing.
                alphaSeekBar.setOnSeekBarChangeListener(null);
                // For example, a stored panelAlpha of 128 gives 128 / 2.55 = 50.2, which rounds to
                // 50. Values above 255 clamp to 100 and negative values clamp to 0.
                alphaSeekBar.setProgress(progress);
                alphaSeekBar.setOnSeekBarChangeListener(DisplayPanelSettingFragment.this);
                alphaSeekValueView.setText(String.valueOf(progress));
                // The preview uses the stored 0–255 value itself, not the rounded progress, so it
                // matches exactly what was saved.
                applyAlpha(settingInfo.panelAlpha);
                alphaSeekBar.setEnabled(true);
            }
        }, null);
        alphaSaveUseCase = new SettingLoader();
        return successView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        alphaSeekValueView.setText(String.valueOf(progress));
        // Turns 0–100 progress back into 0–255 alpha: 50 gives 127.5, which rounds to 128, and 100
        // gives 255. A stored 128 therefore round-trips unchanged.
        int alpha = Math.round(progress * 2.55F);
        applyAlpha(alpha);
        // When settingInfo is still null, the preview and the save below still run and only the
        // cache update is skipped.
        if (settingInfo != null) {
            settingInfo.panelAlpha = alpha;
        }
        // A save runs on every progress change, including each step of a drag, because the
        // tracking callbacks below do nothing.
        SettingArgs args = new SettingArgs(PanelSetting.DISPLAY_PLANE_ALPHA, alpha);
        alphaSaveUseCase.execute(new DefaultSubscriber(), args);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the cached settings parcel under STATE_PANEL_SETTING_INFO so that
        // onActivityCreated can restore it.
        outState.putParcelable(STATE_PANEL_SETTING_INFO, settingInfo);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // A restored value is replaced again when the loader started in onCreateView delivers
            // its result.
            settingInfo = savedInstanceState.getParcelable(STATE_PANEL_SETTING_INFO);
        }
    }

    /**
     * Sets the same 0–255 alpha on the panel and search-bar backgrounds. A view with no background
     * drawable is skipped.
     */
    final void applyAlpha(int alpha) {
        Drawable panelBackgroud = panelView.getBackground();
        if (panelBackgroud != null) {
            panelBackgroud.setAlpha(alpha);
        }

        Drawable searchBarBackgroud = searchBarView.getBackground();
        if (searchBarBackgroud != null) {
            searchBarBackgroud.setAlpha(alpha);
        }
    }

    private static final String STATE_PANEL_SETTING_INFO = "STATE_PANEL_SETTING_INFO";
}
