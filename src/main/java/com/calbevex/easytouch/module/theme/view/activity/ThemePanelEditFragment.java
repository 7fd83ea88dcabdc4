/*
 * Edits the corner rounding of the search bar and the floating panel backgrounds, using two 0–100
 * seek bars, and offers a change-picture button. A WallpaperPickPresenter is created in onAttach.
 * Moving the panel bar calls onTabSelected and moving the search bar calls onTabChanged. The
 * presenter answers with showPanelRound or showSearchBarRound, which apply the drawable and
 * dispatch event 14 with 2 or 1; ThemeIconEditFragment listens for those. In the other direction,
 * an event 14 with 3 and a package name from that fragment re-selects the theme here.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseFragment;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.base.util.ParseUtils;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.action.ActionHelper.ActionType;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.apply.WallpaperPickPresenter;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.model.ThemeManager;
import com.calbevex.easytouch.module.theme.view2.ColorThemeView;

public class ThemePanelEditFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener,
        EventDispatcher.EventListener, ColorThemeView.Host {

    ColorThemeView.Listener listener;
    private Context context;

    private View searchContainer;
    private TextView searchHint;
    private AppCompatSeekBar searchBarSeekBar;
    private TextView searchBarRoundValue;

    private View panelContainer;
    private AppCompatSeekBar panelSeekBar;
    private TextView panelRoundValue;

    private Button changePicButton;

    @Override
    public final void onEvent(int key, Object first, Object second) {
        // For the 1 and 2 events this fragment sends, the second payload is null and which is not
        // 3, so they are ignored.
        int which = (int) first;
        String packageName = (String) second;
        if (key == 14 && which == 3) {
            listener.onNameSelected(packageName);
        }
    }

    public static ThemePanelEditFragment newInstance() {
        ThemePanelEditFragment fragment = new ThemePanelEditFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The presenter is built before onCreateView, which calls it right away.
        listener = new WallpaperPickPresenter(this);
        EventDispatcher.getInstance().register(14, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventDispatcher.getInstance().unregister(14, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.edit_theme_float_panel_layout, container, false);
        searchContainer = root.findViewById(R.id.search_container);
        searchHint = (TextView) root.findViewById(R.id.tv_search_hint);

        panelContainer = root.findViewById(R.id.panel_container);
        searchBarRoundValue = (TextView) root.findViewById(R.id.search_bar_round_value);
        panelRoundValue = (TextView) root.findViewById(R.id.panel_round_value);

        changePicButton = (Button) root.findViewById(R.id.btn_change_pic);
        // Clicks on the change-picture button go to PanelEditClickListener, which holds this
        // fragment.
        changePicButton.setOnClickListener(new PanelEditClickListener(this));

        searchBarSeekBar = (AppCompatSeekBar) root.findViewById(R.id.search_bar_seek_bar);
        // In an Arabic locale, each bar starts at 100. This happens before the change listener is
        // attached, so it does not fire onProgressChanged.
        if (DeviceEnvironment.isArabicLocale()) {
            searchBarSeekBar.setProgress(100);
        }
        searchBarSeekBar.setOnSeekBarChangeListener(this);
        panelSeekBar = (AppCompatSeekBar) root.findViewById(R.id.panel_seek_bar);
        if (DeviceEnvironment.isArabicLocale()) {
            panelSeekBar.setProgress(100);
        }
        panelSeekBar.setOnSeekBarChangeListener(this);

        // Asks for both roundings at 0, so the previews are drawn before the user moves either
        // bar.
        listener.onTabSelected(0);
        listener.onTabChanged(0);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listener.onNameSelected(ThemeUtils.getCurrentThemePackage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is handed to the presenter before the base class sees it.
        listener.onResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void showPanelRound(int progress, Drawable result) {
        // A value outside 0–100 leaves the label unchanged but still applies the drawable; -1 only
        // refreshes the background.
        if (progress >= 0 && progress <= 100) {
            panelRoundValue.setText(String.valueOf(progress));
        }
        ViewUtil.setBackground(panelContainer, result);
        ViewUtil.refresh(panelContainer);

        // Sends 2 for the panel; showSearchBarRound sends 1 for the search bar.
        TaskRunner.execute(0, () -> EventDispatcher.getInstance().dispatch(14, Integer.valueOf(2), null));
    }

    @Override
    public final void showSearchBarRound(int progress, Drawable result) {
        if (progress >= 0 && progress <= 100) {
            searchBarRoundValue.setText(String.valueOf(progress));
        }
        ViewUtil.setBackground(searchContainer, result);
        ViewUtil.refresh(searchContainer);

        TaskRunner.execute(0, () -> EventDispatcher.getInstance().dispatch(14, Integer.valueOf(1), null));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar is told apart by view id. The panel bar goes to onTabSelected and the search bar
        // to onTabChanged.
        if (seekBar.getId() == R.id.panel_seek_bar) {
            listener.onTabSelected(progress);
        } else if (seekBar.getId() == R.id.search_bar_seek_bar) {
            listener.onTabChanged(progress);
        }
        // Runs on every progress change, including ones from code, after the presenter has been
        // told.
        ThemeManager.getInstance().notifyChanged();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told the editing is finished when the fragment is destroyed.
        listener.onDone();
    }

    @Override
    public final void setSearchHintColor(ColorStateList colorStateList) {
        searchHint.setTextColor(colorStateList);
        // The hint view is refreshed right after its colour changes.
        ViewUtil.refresh(searchHint);
    }

    @Override
    public final void showPanelButton(int index, ColorStateList colorStateList, ActionType actionType, String packageName) {
        // The button is found by resource name; index 0 resolves "btn_main_panel_0". It needs
        // getView(), so it works only after the view is created.
        int id = getResources().getIdentifier("btn_main_panel_" + index, "id", context.getPackageName());
        View container = getView().findViewById(id);
        TextView label = (TextView) container.findViewById(R.id.label);
        ImageView icon = (ImageView) container.findViewById(R.id.icon);
        String text = actionType.label;
        String resName = actionType.iconName;
        label.setText(text);
        label.setTextColor(colorStateList);
        ThemeRequest request = ThemeLoader2.getInstance(context).forResource(resName).setSize(PanelConfig.DEFAULT_BUTTON_SIZE, PanelConfig.DEFAULT_BUTTON_SIZE);
        request.themeName = packageName;
        request.into(icon);
        // Only action id 11 also shows the current time as HH:mm in desc_tv.
        if (actionType.id == 11) {
            TextView date = (TextView) container.findViewById(R.id.desc_tv);
            date.setTextColor(colorStateList);
            date.setText(ParseUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            date.setVisibility(View.VISIBLE);
        }
    }
}
