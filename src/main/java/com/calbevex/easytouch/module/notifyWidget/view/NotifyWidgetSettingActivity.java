/*
 * Settings screen for six notification shortcut slots and one on/off switch, driven by a
 * presenter. onCreate binds the views, builds the slot array, loads widgets through the presenter
 * and registers for event 2. Tapping a slot opens the selection panel and carries the slot index
 * in a bundle. The panel's choice comes back through onEvent as event 2, is turned into a
 * WidgetInfo and is handed to the presenter. The presenter calls back setWidget and setEnabled to
 * redraw. The switch toggles editing and clickability on every slot and reports the new state to
 * the presenter.
 */
package com.calbevex.easytouch.module.notifyWidget.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelEvent;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelLauncherImpl;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.notifyWidget.a.a.WidgetInfo;
import com.calbevex.easytouch.module.notifyWidget.b.WidgetPresenter;
import com.calbevex.easytouch.module.notifyWidget.b.WidgetPresenterImpl;
import com.calbevex.easytouch.module.update.UpdateChecker;

public class NotifyWidgetSettingActivity extends BaseActivity implements
        EventDispatcher.EventListener, LinearItemView.ItemListener, NotifyWidgetView{
    /**
     * These fields are assigned by the generated binding class and set back to null by its unbind.
     */
    @BindView(R.id.notify_widget_switcher)
    LinearItemView mSwitch;
    @BindView(R.id.shortcut_0)
    NotifyWidgetItemView shortcut0;
    @BindView(R.id.shortcut_1)
    NotifyWidgetItemView shortcut1;
    @BindView(R.id.shortcut_2)
    NotifyWidgetItemView shortcut2;
    @BindView(R.id.shortcut_3)
    NotifyWidgetItemView shortcut3;
    @BindView(R.id.shortcut_4)
    NotifyWidgetItemView shortcut4;
    @BindView(R.id.shortcut_5)
    NotifyWidgetItemView shortcut5;
    @BindView(R.id.shortcut_layout)
    LinearLayout shortcutLayout;

    /**
     * Slots in order 0 to 5; a view's index here is the position used in the panel bundle and in
     * setWidget.
     */
    NotifyWidgetItemView[] shortcutViews;
    WidgetPresenter presenter;
    /**
     * Created only when the screen is opened with from_where 1, so it may be null in onDestroy.
     */
    UpdateChecker updateChecker;

    @Override
    public final void onEvent(int event, Object data1, Object data2) {

        // Both casts run before the event check, so every event delivered to this listener must
        // carry these types or null.
        RequestValues requestValues = (RequestValues) data1;
        PanelEvent panelEvent = (PanelEvent) data2;

        if (2 == event) {
            if (requestValues != null && requestValues.bundle != null) {
                if (panelEvent == null) {
                    return;
                }
                Bundle data = requestValues.bundle;
                // The position is the one onClick put in the bundle; -1 when it is absent, and the
                // range check rejects it, as it rejects 6 or more.
                int position = data.getInt("position", -1);
                if (position >= 0 && position < shortcutViews.length) {
                    PanelItemInfo item = panelEvent.item;
                    WidgetInfo widget;
                    // Type 1 items become a widget with the item's icon and package name and state 200.
                    // Any other type is built from the action type for the item id.
                    if (item.type == 1) {
                        widget = new WidgetInfo();
                        widget.icon = item.icon;
                        widget.idText = item.packageName;
                        widget.state = 200;
                    } else {
                        widget = new WidgetInfo(ActionHelper.findActionType(item.id));
                    }
                    // The choice goes to the presenter instead of being bound to the view here.
                    presenter.setWidget(position, widget);
                }
            }
        }
    }

    @Override
    protected final String getToolbarTitle() {
        return getString(R.string.advance_notify_widget_setting);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.notify_widget_activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before binding, but loadWidgets waits until shortcutViews is built,
        // because setWidget callbacks index that array.
        presenter = new WidgetPresenterImpl(this);
        ButterKnife.bind(this);
        mSwitch.setOnCustomViewClickListener(this);
        shortcutViews = new NotifyWidgetItemView[]{shortcut0, shortcut1, shortcut2, shortcut3, shortcut4, shortcut5};
        presenter.loadWidgets();
        // Registered with id 2 to match onEvent's check; onDestroy unregisters the same id.
        EventDispatcher.getInstance().register(2, this);
        // Only an explicit from_where of 1 starts an immediate update check.
        if (getIntent().hasExtra("from_where") && getIntent().getIntExtra("from_where", -1) == 1) {
            updateChecker = UpdateChecker.create(this).check(UpdateChecker.CheckMode.IMMEDIATE);
            updateChecker.startCheck();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregister(2, this);
        presenter.release();
        if(updateChecker != null){
            updateChecker.release();
        }
    }

    @Override
    public void onItemChanged(LinearItemView linearItemView, Object o) {
        // o must be a non-null Boolean; unboxing a null throws.
        boolean enable = (Boolean)o;
        for (NotifyWidgetItemView widgetView : shortcutViews) {
            widgetView.setEditEnable(enable);
            // Clickability follows the switch, so slots cannot open the panel while the feature is
            // off.
            widgetView.setClickable(enable);
        }
        presenter.setEnabled(enable);
    }

    @OnClick({R.id.shortcut_0, R.id.shortcut_1, R.id.shortcut_2, R.id.shortcut_3,R.id.shortcut_4, R.id.shortcut_5})
    public void onClick(View v) {
        // the slot index is the clicked view's place among the shortcut views
        int sizeArrayIndex = java.util.Arrays.asList(shortcutViews).indexOf(v);
        // indexOf gives -1 if v is not one of the six views, and onEvent's range check later drops
        // that position.
        RequestValues requestValues = new RequestValues();
        requestValues.tabFlag = 6;
        requestValues.fromWhere = 9;
        Bundle b = new Bundle();
        b.putInt("position", sizeArrayIndex);
        requestValues.bundle = b;
        // The request and its position bundle come back with the panel's result in onEvent as
        // data1.
        PanelLauncherImpl.create(this)
                .setMode(1)
                .setRequestValues(requestValues)
                .launch();
    }

    @Override
    public void setWidget(int position, WidgetInfo widget) {
        // Positions of 6 or more are ignored; the position must not be negative.
        if (position < shortcutViews.length) {
            shortcutViews[position].bindWidget(widget);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        // The listener is detached while the value is set, so a change coming from the presenter
        // cannot reach onItemChanged and be sent back through presenter.setEnabled.
        mSwitch.setOnCustomViewClickListener(null);
        mSwitch.setCustomViewValue(enable);
        // Slots are updated the same way as in onItemChanged, but without reporting back to the
        // presenter, since the change came from it.
        for (NotifyWidgetItemView widgetView : shortcutViews) {
            widgetView.setEditEnable(enable);
            widgetView.setClickable(enable);
        }
        mSwitch.setOnCustomViewClickListener(this);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

}
