package com.calbevex.easytouch.module.service.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calbevex.easytouch.base.baseclass.PreferenceStore;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.selectpanel.view.SelectPanelDialog;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the real float button service as the app does and runs its queues. */
public final class ServiceTestSupport {

    private static ServiceController<EasyTouchService> running;

    private ServiceTestSupport() {
    }

    /** Starts the service with the overlay permission granted and waits until the model is loaded and the service activated. */
    public static EasyTouchService start() {
        // The app keeps its preferences in a static holder; each test starts from a fresh install.
        try {
            Field prefs = PreferenceStore.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            ((SharedPreferences) prefs.get(ServicePrefs.InstanceHolder.INSTANCE)).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServiceController<EasyTouchService> controller =
                Robolectric.buildService(EasyTouchService.class, new Intent()).create().startCommand(0, 1);
        running = controller;
        EasyTouchService service = controller.get();
        for (int i = 0; i < 100 && (service.presenter == null || !service.presenter.isShowing()); i++) {
            idle(300);
        }
        idle(300);
        return service;
    }

    /** Destroys the started service, as the system does when it is stopped. */
    public static void stop() {
        if (running != null) {
            running.destroy();
            running = null;
        }
    }

    /** Advances the main looper by the given time in small steps, giving the worker queues time to run. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the loopers until the condition holds, for at most ten seconds of looper time. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(100);
        }
    }

    public static List<View> windows() {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
    }

    public static Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    /** The first panel item (boxes included) that runs the given action. */
    public static PanelItem findModelItem(int actionType) {
        for (SparseArray<PanelItem> panel : ServiceModel.getInstance().panels.values()) {
            PanelItem found = find(panel, actionType);
            if (found != null) return found;
        }
        return null;
    }

    private static PanelItem find(SparseArray<PanelItem> items, int actionType) {
        for (int i = 0; items != null && i < items.size(); i++) {
            PanelItem item = items.valueAt(i);
            if (item == null) continue;
            if (item.actionType == actionType) return item;
            PanelItem child = find(item.children, actionType);
            if (child != null) return child;
        }
        return null;
    }

    /**
     * Opens the panel if it is hidden and puts the picked item (select panel type: 0 function or box, 1 app, 2 contact;
     * and key) in the first cell of the first page, as the user does in edit mode: long press, delete, tap the empty
     * slot, pick. Returns the item's view, edit mode left.
     */
    public static PanelItemView placeOnPanel(int type, String key) {
        PanelItemInfo picked = new PanelItemInfo();
        picked.type = type;
        picked.key = key;
        return placeOnPanel(0, picked, () -> { });
    }

    /** As above, in the given cell of the first page; afterPick plays what the host does after the pick. */
    public static PanelItemView placeOnPanel(int position, PanelItemInfo picked, Runnable afterPick) {
        MainPanelView panel = running.get().mainPanel;
        if (panel.getVisibility() != View.VISIBLE) {
            Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_PANEL_SHOWN");
            intent.putExtra("tag_shown_float_panel", true);
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
            idle(1000);
        }
        PanelItem info = ServiceModel.getInstance().getItem(ItemTypeUtils.PanelSlot.PANEL_FIRST, -1, position);
        PanelItemView slot = viewOf(panel, info);
        slot.performLongClick();
        idle(300);
        slot.deleteImg.performClick();
        slot.getIconView().performClick();
        idle(300);
        ((SelectPanelDialog) ShadowDialog.getLatestDialog()).onItemAction(picked, false);
        afterPick.run();
        waitFor(() -> ServiceModel.getInstance().getItem(info.panel, -1, info.position) != null);
        slot.performClick();
        idle(300);
        return viewOf(panel, ServiceModel.getInstance().getItem(info.panel, -1, info.position));
    }

    /** The shown view of the item: the pager keeps more than one page per panel. */
    private static PanelItemView viewOf(View v, PanelItem item) {
        if (v instanceof PanelItemView && ((PanelItemView) v).getItemInfo() == item) return (PanelItemView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            PanelItemView found = viewOf(((ViewGroup) v).getChildAt(i), item);
            if (found != null) return found;
        }
        return null;
    }

    /** The started service's panel. */
    public static MainPanelView panel() {
        return running.get().mainPanel;
    }

    /** The item views of the page the panel shows now (the main page or an open box). */
    public static PanelItemView[] shownItems() {
        return running.get().mainPanel.panelView.itemViews;
    }

    /** A tap on a view: down and up at its centre. */
    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
