/*
 * Shows which action is bound to each of four float-button gestures and lets the user rebind one.
 * onCreate registers for event channel 2, wires the four rows and fills their descriptions from
 * GestureActionLoader. Tapping a row opens a selection panel through PanelLauncher, carrying that
 * row's gesture code in RequestValues.fromWhere. The panel's choice comes back through onEvent,
 * which saves it with NotifyItemLoader and updates the matching row. onDestroy undoes the
 * registration and disposes both loaders.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.os.Bundle;
import android.util.SparseArray;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelEvent;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelLauncher;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelLauncherImpl;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.main.loader.MainLoaders.GestureActionLoader;
import com.calbevex.easytouch.module.main.loader.MainLoaders.NotifyItemLoader;
import com.calbevex.easytouch.module.main.loader.MainLoaders.NotifyItemLoader.NotifyItemArgs;

public class GestureSettingActivity extends BaseActivity implements EventDispatcher.EventListener, LinearItemView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Channel 2 must match the eventId check in onEvent and the unregister in
        // onDestroy.
        EventDispatcher.getInstance().register(2, this);
        // Both loaders live until onDestroy disposes them. The save loader is reused for every
        // gesture change.
        gestureLoadUseCase = new GestureActionLoader();
        gestureSaveUseCase = new NotifyItemLoader();
        singleClickView = (LinearItemView) findViewById(R.id.single_click_view);
        singleClickView.setOnLiearItemClickListener(this);
        doubleClickView = (LinearItemView) findViewById(R.id.double_click_view);
        doubleClickView.setOnLiearItemClickListener(this);
        longClickView = (LinearItemView) findViewById(R.id.long_click_view);
        longClickView.setOnLiearItemClickListener(this);
        tripleClickView = (LinearItemView) findViewById(R.id.triple_click_view);
        tripleClickView.setOnLiearItemClickListener(this);
        gestureLoadUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                // Gesture codes: 1 single, 2 double, 3 triple, 4 long click; onItemClick and
                // onEvent use the same codes.
                SparseArray<String> entry = (SparseArray) o;
                // SparseArray.get returns null for a code missing from the result, and that null
                // is passed to setDesc as is.
                singleClickView.setDesc(entry.get(1));
                ViewUtil.refreshItem(singleClickView);
                doubleClickView.setDesc(entry.get(2));
                ViewUtil.refreshItem(doubleClickView);
                longClickView.setDesc(entry.get(4));
                ViewUtil.refreshItem(longClickView);
                tripleClickView.setDesc(entry.get(3));
                ViewUtil.refreshItem(tripleClickView);
            }
        }, null);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.gesture_setting_activity_layout;
    }

    @Override
    protected final String getToolbarTitle() {
        return getString(R.string.gesture_title);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further panel events from reaching this activity while it is
        // being torn down.
        EventDispatcher.getInstance().unregister(2, this);
        gestureLoadUseCase.dispose();
        gestureSaveUseCase.dispose();
        super.onDestroy();
    }

    @Override
    public final void onEvent(int eventId, Object requestValue, Object eventPayload) {
        RequestValues values = (RequestValues) requestValue;
        PanelEvent event = (PanelEvent) eventPayload;
        // Events on other channels, or events with no request values or no payload, are ignored.
        if (eventId == 2 && values != null && event != null) {
            LinearItemView view = null;
            // Maps the gesture code back to its row. An unknown code leaves view null, and the
            // choice is still saved below.
            if (values.fromWhere == 1) {
                view = singleClickView;
            } else if (values.fromWhere == 2) {
                view = doubleClickView;
            } else if (values.fromWhere == 4) {
                view = longClickView;
            } else if (values.fromWhere == 3) {
                view = tripleClickView;
            }
            PanelItemInfo item = event.item;
            if (item != null) {
                // Saves the gesture code together with the chosen item's id and key. The row text
                // is updated from the item's label only when a row was matched.
                NotifyItemArgs args = new NotifyItemArgs(values.fromWhere, item.id, item.key);
                gestureSaveUseCase.execute(new DefaultSubscriber(), args);
                if (view != null) {
                    view.setDesc(event.item.label);
                    ViewUtil.refreshItem(view);
                }
            }
        }
    }

    @Override
    public final void onItemClick(LinearItemView view) {
        // A new launcher is created for each tap. Its result does not return here; onEvent handles
        // it.
        PanelLauncher launcher = PanelLauncherImpl.create(this);
        RequestValues values = new RequestValues();
        values.tabFlag = 6;
        // The chosen code comes back in onEvent as values.fromWhere, which picks the
        // row to update.
        switch (view.getId()) {
            case R.id.single_click_view:
                values.fromWhere = 1;
                break;
            case R.id.double_click_view:
                values.fromWhere = 2;
                break;
            case R.id.long_click_view:
                values.fromWhere = 4;
                break;
            case R.id.triple_click_view:
                values.fromWhere = 3;
                break;
        }
        // Opens the panel in mode 1 with tabFlag 6 and the gesture code set above.
        launcher.setMode(1).setRequestValues(values).launch();
    }

    /**
     * These four rows are looked up with findViewById in onCreate, not bound by ButterKnife.
     */
    LinearItemView singleClickView;
    LinearItemView doubleClickView;
    LinearItemView longClickView;
    LinearItemView tripleClickView;
    private GestureActionLoader gestureLoadUseCase;
    private NotifyItemLoader gestureSaveUseCase;
}
