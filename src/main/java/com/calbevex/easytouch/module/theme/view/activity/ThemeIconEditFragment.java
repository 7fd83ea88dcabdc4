/*
 * Lets the user pick an icon style for the floating panel and previews the panel buttons in the
 * chosen theme. An IconStylePresenter is created in onAttach, so onAttach must run before
 * onCreateView and onViewCreated use it. The presenter fills the three-column style grid through
 * showStyles or showLoadError and styles the preview through the background, hint-colour and
 * showPanelButton callbacks. Tapping a style shows a progress dialog and asks the presenter to
 * apply it. onStyleApplied then moves the selection mark and broadcasts event 14 with 3 and the
 * package name. The fragment also listens on key 14: values 1 and 2, sent by
 * ThemePanelEditFragment after a rounding change, make it call listener.onDone again.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseFragment;
import com.calbevex.easytouch.base.util.ParseUtils;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.action.ActionHelper.ActionType;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.view.common.LoadingView;
import com.calbevex.easytouch.module.common.view.common.RecyclerView.AnimRFGridLayoutManager;
import com.calbevex.easytouch.module.common.view.common.RecyclerView.AnimRFRecyclerView;
import com.calbevex.easytouch.module.common.view.common.RecyclerView.UniformSpacingDecoration;
import com.calbevex.easytouch.module.theme.apply.IconStylePresenter;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.model.entity.ThemeIconStyleInfo;
import com.calbevex.easytouch.module.theme.view.adapter.ThemeIconStyleAdapter;
import com.calbevex.easytouch.module.theme.view2.IconStyleView;

import java.util.ArrayList;
import java.util.List;

public class ThemeIconEditFragment extends BaseFragment implements EventDispatcher.EventListener, IconStyleView.Host {


    private View searchContainer;
    private TextView searchHint;
    private View panelContainer;

    private AnimRFRecyclerView styleRecyclerView;
    private ThemeIconStyleAdapter adapter;
    private LoadingView loadingView;

    IconStyleView.Listener listener;
    private Dialog progressDialog;

    /**
     * Saved in onAttach. It supplies the app package name and the context for the progress dialog.
     */
    private Context context;

    @Override
    public final void onEvent(int key, Object one, Object two) {
        // The first payload must be an Integer. This fragment's own dispatch with 3 also arrives
        // here and is ignored.
        int which = (int) one;
        if (key == 14 && (which == 1 || which == 2)) {
            listener.onDone();
        }
    }

    public static ThemeIconEditFragment newInstance() {
        // An empty bundle is still set, because onCreateView builds the adapter only when
        // getArguments() is non-null.
        ThemeIconEditFragment fragment = new ThemeIconEditFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.edit_theme_icon_panel_layout, container, false);
        searchContainer = root.findViewById(R.id.search_container);
        searchHint = (TextView) root.findViewById(R.id.tv_search_hint);

        panelContainer = root.findViewById(R.id.panel_container);

        styleRecyclerView = (AnimRFRecyclerView) root.findViewById(R.id.icon_style);
        styleRecyclerView.setHasFixedSize(true);
        // Items are spaced by the ring-size dimension.
        styleRecyclerView.addItemDecoration(new UniformSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size)));
        styleRecyclerView.setLayoutManager(new AnimRFGridLayoutManager(getContext(), 3));
        styleRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (getArguments() != null) {
            adapter = new ThemeIconStyleAdapter(this);
            styleRecyclerView.setAdapter(adapter);
            styleRecyclerView.setLoadDataListener(new ThemeIconEditLoadMoreListener(this));
        }

        // loadingView is bound before onTabSelected(0) runs, because the presenter's showStyles or
        // showLoadError callbacks touch it.
        loadingView = (LoadingView) root.findViewById(R.id.loading_view);
        listener.onTabSelected(0);
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        listener = new IconStylePresenter(this);
        // Registration here is paired with unregistering in onDetach, so events stop once the
        // fragment leaves the activity.
        EventDispatcher.getInstance().register(14, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventDispatcher.getInstance().unregister(14, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so showPanelButton's getView() lookups work. The current
        // theme package is selected first, then onDone builds the preview from it.
        listener.onNameSelected(ThemeUtils.getCurrentThemePackage());
        listener.onDone();
    }

    @Override
    public final void showStyles(int type, List<ThemeIconStyleInfo> items) {
        loadingView.setVisibility(View.GONE);
        styleRecyclerView.setVisibility(View.VISIBLE);
        switch (type) {
            case 0:
                ThemeIconStyleInfo defaultStyle = new ThemeIconStyleInfo();
                defaultStyle.setPackageName(context.getPackageName());
                // Type 0 inserts into the caller's list, so that list must be non-null and
                // modifiable.
                items.add(0, defaultStyle);
                adapter.setStyles(items);
                break;
            case 1:
                if (items != null && items.size() > 0) {
                    // A null or empty list for type 1 changes nothing, but the notify below still
                    // runs.
                    adapter.styles.addAll(0, items);
                }
                break;
            case 2:
                styleRecyclerView.hideFooter();
                if (items == null || items.isEmpty()) {
                    styleRecyclerView.showNoMore();
                } else {
                    adapter.styles.addAll(adapter.styles.size(), items);
                    styleRecyclerView.getAdapter().notifyDataSetChanged();
                }
                // Type 2 notifies inside its own branch and returns, skipping the shared notify.
                return;
            default:
                return;
        }
        styleRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void showLoadError(int errorStatus) {
        // On status 0, the grid falls back to a one-item list with only the default style, so it
        // can still be chosen. The Snackbar is shown for every status.
        if (errorStatus == 0) {
            this.loadingView.setVisibility(View.GONE);
            styleRecyclerView.setVisibility(View.VISIBLE);

            List<ThemeIconStyleInfo> items = new ArrayList<>(1);
            ThemeIconStyleInfo defaultStyle = new ThemeIconStyleInfo();
            defaultStyle.setPackageName(context.getPackageName());
            items.add(defaultStyle);

            adapter.setStyles(items);
            styleRecyclerView.getAdapter().notifyDataSetChanged();
        }
        Snackbar.make(getView(), R.string.load_theme_edit_icon_network_error, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public final void setSearchBackground(Drawable drawable) {
        ViewUtil.setBackground(searchContainer, drawable);
    }

    @Override
    public final void setPanelBackground(Drawable drawable) {
        ViewUtil.setBackground(panelContainer, drawable);
    }

    @Override
    public final void onStyleClicked(ThemeIconStyleInfo style) {
        // The dialog is created on the first tap and shown again on later taps. hideLoading and
        // onStyleApplied dismiss it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "", getString(R.string.loading));
        } else {
            progressDialog.show();
        }
        listener.onStyleSelected(style);
    }

    @Override
    public final void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onStyleApplied(ThemeIconStyleInfo style) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // move the selection mark to the applied style
        adapter.selectedStyle.setSelected(false);
        for (ThemeIconStyleInfo item : adapter.styles) {
            if (item.getPackageName().equals(style.getPackageName())) {
                item.setSelected(true);
                adapter.selectedStyle = item;
                break;
            }
        }
        styleRecyclerView.getAdapter().notifyDataSetChanged();

        // The package name is copied into a local for the lambda, and the dispatch goes through
        // TaskRunner rather than running inline.
        String packageName = style.getPackageName();
        TaskRunner.execute(0, () -> {
            EventDispatcher.getInstance().dispatch(14, Integer.valueOf(3), packageName);
        });
    }

    @Override
    public final void setSearchHintColor(ColorStateList colorStateList) {
        searchHint.setTextColor(colorStateList);
    }

    @Override
    public final void showPanelButton(int index, ColorStateList colorStateList, ActionType type, String packageName) {
        // The button is found by resource name; index 3 resolves "btn_main_panel_3" in this app's
        // package.
        int id = getResources().getIdentifier("btn_main_panel_" + index, "id", context.getPackageName());
        View container = getView().findViewById(id);
        TextView label = (TextView) container.findViewById(R.id.label);
        ImageView icon = (ImageView) container.findViewById(R.id.icon);
        String text = type.label;
        String resName = type.iconName;
        label.setText(text);
        label.setTextColor(colorStateList);
        // The icon is loaded from the given theme package at the default panel button size, taking
        // its name from the action type.
        ThemeRequest request = ThemeLoader2.getInstance(context).forResource(resName).setSize(PanelConfig.DEFAULT_BUTTON_SIZE, PanelConfig.DEFAULT_BUTTON_SIZE);
        request.themeName = packageName;
        request.into(icon);

        // Only action id 11 also shows the current time as HH:mm; at 9:05 the text is "09:05".
        if (type.id == 11) {
            TextView date = (TextView) container.findViewById(R.id.desc_tv);
            date.setTextColor(colorStateList);
            date.setText(ParseUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            date.setVisibility(View.VISIBLE);
        }

    }
}
