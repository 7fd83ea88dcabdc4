/*
 * Shows the themes of one type in a three-column grid and applies the one the user taps.
 * LoadThemePresenter, created in onAttach, drives the list through the Host methods: reload and
 * event signal 3 call onRefresh, and the presenter answers with setLoading, getThemeType and
 * showThemes. Tapping a theme shows a progress dialog, broadcasts that the float button is hidden
 * and hands the package to ThemeDataModel.loadPackage with this fragment as callback; onReady or
 * onFallback then close the dialog. Event type 37 from EventDispatcher, registered in onAttach and
 * dropped in onDestroy, redraws, trims or refreshes the list.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseFragment;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.view.common.LoadingView;
import com.calbevex.easytouch.module.theme.apply.LoadThemePresenter;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.view.adapter.ThemeAdapter;
import com.calbevex.easytouch.module.theme.view2.ThemeListView;

import java.util.Iterator;
import java.util.List;

public class MyThemeFragment extends BaseFragment implements View.OnClickListener,
        EventDispatcher.EventListener, ThemeListView.Host,
        ThemeDataModel.ThemeDataCallback, ThemeAdapter.OnThemeSelectListener {

    @BindView(R.id.theme_list)
    RecyclerView recyclerView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.empty_hint)
    TextView emptyHintView;
    @BindView(R.id.request_permission_btn)
    Button requestPermissionBtn;

    ThemeAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Created in onAttach; reload and onEvent both call it, so both need the fragment attached
     * first.
     */
    private ThemeListView.Listener presenter;
    /**
     * Read from the "theme_type" argument in onCreateView and reported to the presenter through
     * getThemeType; it stays 0 until then.
     */
    private int themeType;

    /**
     * Kept across configuration changes, so fields such as themeType outlive a recreated
     * activity; views and the adapter are rebuilt in onCreateView each time, and the progress
     * dialog is released with the view.
     */
    public MyThemeFragment() {
        setRetainInstance(true);
    }

    /**
     * Stores the type under "theme_type". onCreateView reads it back and builds the adapter only
     * when arguments exist, which this factory always provides.
     */
    public static MyThemeFragment newInstance(int themeType) {
        Bundle args = new Bundle();
        args.putInt("theme_type", themeType);
        MyThemeFragment fragment = new MyThemeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_theme_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        if (getArguments() != null) {
            themeType = getArguments().getInt("theme_type");
            adapter = new ThemeAdapter(getContext());
            adapter.selectListener = this;
            recyclerView.setAdapter(adapter);
        }

        requestPermissionBtn.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View view) {
        // Only a MyThemeActivity host can run the storage check; in any other activity, or once
        // detached, the tap does nothing.
        if (view.getId() == R.id.request_permission_btn
                && getActivity() != null
                && getActivity() instanceof MyThemeActivity)
            ((MyThemeActivity) getActivity()).checkStoragePermission();
    }

    /**
     * Shows the loading view before asking the presenter, which answers later through showThemes.
     */
    public final void reload() {
        setLoading(true);
        presenter.onRefresh();
    }

    @Override
    public final void showThemes(List<ThemeInfo> themes) {
        new StringBuilder(" type=").append(themeType).append(" items size=").append(themes == null ? 0 : themes.size());
        // Null and an empty list both count as empty. The hint then depends on
        // WRITE_EXTERNAL_STORAGE: with it the user is invited to create a theme, and without it
        // the request button appears so onClick can ask for it.
        if (themes == null || themes.isEmpty()) {
            recyclerView.setVisibility(View.GONE);

            if (PermissionHelper.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                emptyHintView.setText(R.string.create_your_own_theme);
                requestPermissionBtn.setVisibility(View.GONE);
            } else {
                emptyHintView.setText(R.string.my_theme_request_permission_desc);
                requestPermissionBtn.setVisibility(View.VISIBLE);
            }
            emptyHintView.setVisibility(View.VISIBLE);

        } else {
            requestPermissionBtn.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);
            emptyHintView.setVisibility(View.GONE);
            // The adapter list is replaced, not merged: a call with two themes after one with five
            // leaves two items.
            this.adapter.themes.clear();
            if (themes != null && themes.size() > 0) {
                this.adapter.themes.addAll(themes);
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The empty hint is hidden for both true and false; showThemes or onEvent show it again
        // when the list turns out empty.
        emptyHintView.setVisibility(View.GONE);
    }

    @Override
    public final int getThemeType() {
        return this.themeType;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = new LoadThemePresenter(this);
        // Registration under event type 37 pairs with the unregister in onDestroy, not onDetach,
        // so it lasts until the retained fragment is finally destroyed.
        EventDispatcher.getInstance().register(37, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregister(37, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgressDialog();
        // Dropping the dialog makes the next onThemeSelected build a new one with the current
        // context instead of reusing one made for the old view.
        progressDialog = null;
    }

    @Override
    public final void onReady(String pkgName) {
        // destroyed comes from BaseFragment; once it is set, a late load result is ignored.
        if (!destroyed) {
            hideProgressDialog();
        }
    }

    @Override
    public final void onFallback(String pkgName) {
        if (!destroyed) {
            // Undoes the hidden broadcast sent in onThemeSelected, since the theme did not apply;
            // onReady sends no broadcast.
            sendFloatButtonVisibility(true);
            hideProgressDialog();
            Snackbar.make(getView(), getString(R.string.apply_theme_error, pkgName), Snackbar.LENGTH_SHORT).show();
        }
    }

    private void sendFloatButtonVisibility(boolean show) {
        // Sent to any receiver of this action; the boolean extra carries show, false while a theme
        // loads and true after a fallback.
        Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN");
        intent.putExtra("tag_shown_float_button_type", show);
        getContext().sendBroadcast(intent);
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onEvent(int eventType, Object arg1, Object arg2) {
        // arg1 is the signal and arg2 a theme package; ThemeApplyCallback dispatches signal 2 with
        // the package it finished with.
        Integer signal = (Integer) arg1;
        String themePkg = (String) arg2;
        if (eventType == 37) {
            switch (signal) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 2: {
                    // drop the theme with this package from the list
                    Iterator<ThemeInfo> iterator = adapter.themes.iterator();
                    int position = 0;
                    while (iterator.hasNext()) {
                        // Every entry with a matching package is removed, and each removal is
                        // reported with notifyItemRemoved so the grid animates it.
                        if (iterator.next().getPackageName().equals(themePkg)) {
                            iterator.remove();
                            adapter.notifyItemRemoved(position);
                        }
                        position++;
                    }
                    // Once the last item is gone the hint is shown with whatever text showThemes
                    // last set; the request button's visibility is left unchanged.
                    if (adapter.getItemCount() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyHintView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 3:
                    // Refreshes without setLoading, so the loading view is not shown for this
                    // reload.
                    presenter.onRefresh();
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public final void onThemeSelected(ThemeInfo theme) {
        String pkg = theme.getPackageName();
        // Tapping the theme already in use does nothing: no dialog, no broadcast, no load.
        if (!pkg.equals(ThemeUtils.getCurrentThemePackage())) {
            // The dialog is built once per view and reused for later applies.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(getContext(), "", getResources().getString(R.string.theme_shop_ischanging));
            } else {
                progressDialog.show();
            }

            // The float button is reported hidden while the package loads; onFallback reports it
            // shown again.
            sendFloatButtonVisibility(false);

            // apply the selected theme
            ThemeDataModel.getInstance().loadPackage(pkg, this);
        }
    }
}
