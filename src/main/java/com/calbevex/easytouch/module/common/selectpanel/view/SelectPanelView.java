/*
 * Shows a list of PanelItemInfo entries in a RecyclerView and works with a PanelPresenter that
 * loads them. Instances come from create, which sets the item listener on both the view and the
 * adapter. Attaching to a window registers the adapter for dispatcher event 38 and asks the
 * presenter to resume and load. Detaching unregisters the adapter and pauses the presenter. The
 * presenter delivers results through setData, which hides the loading view and, for fragment type
 * 2, may show an empty hint or a contacts permission button.
 */
package com.calbevex.easytouch.module.common.selectpanel.view;

import android.Manifest;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.selectpanel.contract.PanelView2;
import com.calbevex.easytouch.module.common.selectpanel.presenter.PanelPresenter;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.selectpanel.view.adapter.PanelAdapter;
import com.calbevex.easytouch.module.common.view.common.LoadingView;

import java.util.List;

public class SelectPanelView extends FrameLayout implements PanelView2.Host {

    @BindView(R.id.soft_list)
    RecyclerView recyclerView;

    @BindView(R.id.loading_view)
    LoadingView loadingView;

    @BindView(R.id.empty_hint)
    TextView emptyHintView;

    @BindView(R.id.request_permission_btn)
    Button requestPermissionBtn;

    PanelAdapter.OnPanelItemListener itemClickListener;

    private int fragmentType = 0;
    private RequestValues requestValues;

    private PanelView2.Presenter presenter;
    private PanelAdapter adapter;

    /**
     * The layout must be inflated into this view before ButterKnife.bind, because binding looks up
     * the child views, and the adapter can be set only after recyclerView is bound.
     */
    private SelectPanelView(Context context, int fragmentType, RequestValues requestValues) {
        super(context);
        this.fragmentType = fragmentType;
        this.requestValues = requestValues;
        presenter = new PanelPresenter(this);
        LayoutInflater.from(context).inflate(R.layout.common_recyclerview_layout, this);
        ButterKnife.bind(this, this);
        adapter = new PanelAdapter(this);
        recyclerView.setAdapter(adapter);

        //请求权限
        requestPermissionBtn.setOnClickListener(new ContactsPermissionClickListener(this));
    }

    /**
     * Factory that constructs the view and then wires the listener; without this step
     * itemClickListener stays null.
     */
    public static SelectPanelView create(Context context, int fragmentType, RequestValues requestValues, PanelAdapter.OnPanelItemListener listener) {
        SelectPanelView selectPanelView = new SelectPanelView(context,fragmentType, requestValues);
        selectPanelView.setOnItemClickListener(listener);
        return selectPanelView;
    }

    /**
     * items must not be null, because size() is called on it before anything else.
     */
    @Override
    public void setData(List<PanelItemInfo> items) {
        new StringBuilder(" items size=").append(items.size());
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setItems(items);
        // Only fragment type 2 gets an empty-state message. For example, with zero items and
        // READ_CONTACTS missing, the permission description and request button appear; with the
        // permission granted, the empty-contacts text shows and the button is hidden.
        if (items.isEmpty() && getFragmentType() == 2) {
            emptyHintView.setVisibility(View.VISIBLE);
            if (!PermissionHelper.hasPermissions(getContext(), Manifest.permission.READ_CONTACTS)) {
                emptyHintView.setText(R.string.add_contacts_request_permission_desc);
                requestPermissionBtn.setVisibility(VISIBLE);
            } else {
                emptyHintView.setText(R.string.empty_contact_hint);
                requestPermissionBtn.setVisibility(GONE);
            }
        } else {
            // Every other case hides both the hint and the button, so a later non-empty load
            // clears an earlier empty state.
            emptyHintView.setVisibility(View.GONE);
            requestPermissionBtn.setVisibility(GONE);
        }
    }

    @Override
    public RequestValues getRequestValues() {
        return requestValues;
    }

    @Override
    public int getFragmentType() {
        return fragmentType;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers the adapter and reloads data; the matching unregister in
        // onDetachedFromWindow keeps repeated attach and detach cycles balanced.
        EventDispatcher.getInstance().register(38,adapter);
        presenter.onResume();
        presenter.loadData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregister(38,adapter);
        presenter.onPause();
    }

    /**
     * The adapter gets its own reference, and the view's copy is the one SelectPanelView$2 calls
     * before showing its dialog.
     */
    public void setOnItemClickListener(PanelAdapter.OnPanelItemListener listener){
        this.itemClickListener = listener;
        adapter.listener = listener;
    }

}
