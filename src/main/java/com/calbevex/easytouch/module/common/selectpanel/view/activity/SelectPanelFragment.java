/*
 * Fragment that shows a list of PanelItemInfo loaded by a PanelPresenter, which it creates with
 * itself as host. Arguments from newInstance give the data type and RequestValues. onCreateView
 * reads them and builds a new PanelAdapter, onViewCreated registers that adapter with
 * EventDispatcher for event 38, and onDestroy unregisters it. Every onResume asks the presenter to
 * load, and the results come back through setData. For type 2, setData also decides whether to
 * show the empty hint and the contacts permission button.
 */
package com.calbevex.easytouch.module.common.selectpanel.view.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a.a.a_2;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.selectpanel.contract.PanelView2;
import com.calbevex.easytouch.module.common.selectpanel.presenter.PanelPresenter;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.selectpanel.view.adapter.PanelAdapter;
import com.calbevex.easytouch.module.common.view.common.LoadingView;

import java.util.List;

// 用来显示请求的数据
public class SelectPanelFragment extends Fragment implements PanelView2.Host {
  // 内容列表
  @BindView(R.id.soft_list)
  RecyclerView recyclerView;
  // 加载中
  @BindView(R.id.loading_view)
  LoadingView loadingView;

  // 列表为空时进行提示
  @BindView(R.id.empty_hint)
  TextView emptyHintView;
  @BindView(R.id.request_permission_btn)
  Button requestPermissionBtn;

  /**
   * Stays 0 until onCreateView reads the argument; setData compares it with 2 to handle the
   * contacts case.
   */
  private int fragmentType = 0; // 用来标识请求的数据的类型
  private PanelAdapter adapter;

  private RequestValues requestValues;

  // 提供MVP模式相关的代码实现
  PanelView2.Presenter presenter;


  public SelectPanelFragment() {
    // The instance is retained across configuration changes, so onCreateView can run again on the
    // same object while an adapter already exists.
    setRetainInstance(true);
    presenter = new PanelPresenter(this);
  }

  // 给新创建的Fragment实例传递数据
  public static SelectPanelFragment newInstance(int fragmentType,
                                                RequestValues requestValues) {
    Bundle bundle = new Bundle();
    // These keys must match the ones read back in onCreateView.
    bundle.putInt("fragment_type", fragmentType);
    // 这里传入的requestValues实体类需要实现Parcelable，否则无法传递
    bundle.putParcelable("tag_request", requestValues);
    SelectPanelFragment selectPanelFragment = new SelectPanelFragment();
    selectPanelFragment.setArguments(bundle);
    return selectPanelFragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter.onResume();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.common_recyclerview_layout, container, false);
    ButterKnife.bind(this, view);

    // Arguments are required: only this branch creates the adapter, and setData uses the adapter
    // without a null check.
    if (getArguments() != null) {
      Bundle bundle = getArguments();
      this.fragmentType = bundle.getInt("fragment_type");
      this.requestValues = bundle.getParcelable("tag_request");
      // Unregisters the previous adapter before replacing it, so the dispatcher does not keep an
      // old adapter registered for event 38 after the view is rebuilt.
      if (adapter != null) {
        EventDispatcher.getInstance().unregister(38, adapter);
      }
      adapter = new PanelAdapter(this);
    }

    recyclerView.setAdapter(adapter);

    // 请求授权去读取联系人
    requestPermissionBtn.setOnClickListener(new ContactsPermissionClickListener(this));
    return view;
  }

  /**
   * Called with each result from the presenter. It hides the loading view and shows the list. The
   * hint and the button are shown only for type 2 with a null or empty list; otherwise they are
   * hidden.
   */
  @Override
  public void setData(List<PanelItemInfo> items) {
    // 查询完毕隐藏加载提示
    loadingView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
    adapter.setItems(items);
    // The hosting activity must implement PanelAdapter.OnPanelItemListener, or this cast throws
    // ClassCastException. It is reassigned on every result, so it follows the current activity.
    adapter.listener = (PanelAdapter.OnPanelItemListener) getActivity();
    if ((items == null || items.isEmpty()) && getFragmentType() == 2) {
      emptyHintView.setVisibility(View.VISIBLE);
      // An empty type 2 list means either no permission or no contacts, so the permission state
      // picks the hint text and whether the button shows.
      if (!PermissionHelper.hasPermissions(getContext(), Manifest.permission.READ_CONTACTS)) {
        // 联系人权限未授权
        emptyHintView.setText(R.string.add_contacts_request_permission_desc);
        requestPermissionBtn.setVisibility(View.VISIBLE);
      } else {
        // 电话本没有联系人
        emptyHintView.setText(R.string.empty_contact_hint);
        requestPermissionBtn.setVisibility(View.GONE);
      }
    } else {
      emptyHintView.setVisibility(View.GONE);
      requestPermissionBtn.setVisibility(View.GONE);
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
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registers the adapter created in onCreateView; onDestroy and the next onCreateView undo this
    // registration.
    EventDispatcher.getInstance().register(38, adapter);
  }

  @Override
  public void onResume() {
    super.onResume();

    new StringBuilder(" type=").append(fragmentType);
    // 加载的实现逻辑
    presenter.loadData();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters the adapter before pausing the presenter, matching the registration made in
    // onViewCreated.
    EventDispatcher.getInstance().unregister(38, adapter);
    presenter.onPause();
    a_2 sdkHelper = ETApplication.getInstance().sdkHelper;
    a_2.a();
  }

}
