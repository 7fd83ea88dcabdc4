/*
 * Checks of the panel picker opened in mode 2, where it appears as a SelectPanelDialog. The first
 * waits for cache kind 0, lets the dialog's page show a non-empty list, then dismisses and expects
 * one event 2. The second posts an unrelated queue-0 task before opening two pages. It checks that
 * both pages show their lists and that the unrelated task still runs. openDialog sets the shared
 * request values, grants the overlay permission, and returns the latest dialog.
 */
package com.calbevex.easytouch.module.common.selectpanel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelEvent;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelLauncherImpl;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.PanelItemCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SelectPanelDialogTest {

    /** From the floating panel (mode 2) the picker is a dialog whose pages load once shown. */
    @Test
    public void dialogPickerLoadsWhenShownAndReportsOnClose() {
        SelectPanelDialog dialog = openDialog(2);
        assertTrue(dialog.isShowing());
        // Blocks until the cache has loaded kind 0; the 300 ms of main-looper time then lets the
        // page publish the list.
        PanelItemCache.getInstance().awaitLoaded(0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ViewPager pager = dialog.findViewById(R.id.viewpager);
        SelectPanelView page = (SelectPanelView) pager.getChildAt(0);
        assertEquals(View.VISIBLE, page.recyclerView.getVisibility());
        assertTrue(page.recyclerView.getAdapter().getItemCount() > 0);

        final List<Object> events = new ArrayList<>();
        EventDispatcher.EventListener<RequestValues, PanelEvent> listener = (what, values, event) -> events.add(values);
        // Registered only around dismiss, so the single expected event is the one sent on close.
        EventDispatcher.getInstance().register(2, listener);
        try {
            dialog.dismiss();
        } finally {
            EventDispatcher.getInstance().unregister(2, listener);
        }
        assertFalse(dialog.isShowing());
        assertEquals(1, events.size());
    }

    /** A page publishing its list cancels its own retry only: the other page and other queue-0 tasks still run. */
    @Test
    public void publishingAPageKeepsOtherQueuedTasks() {
        AtomicBoolean otherTaskRan = new AtomicBoolean();
        // Due 2500 ms later on queue 0; the 3 s of main-looper time below passes that point, so
        // the task has run unless something removed it.
        TaskRunner.postDelayed(0, () -> otherTaskRan.set(true), 2500L);
        // Across these checks tab bit n pairs with cache kind n-1: 6 sets bits 1 and 2, and the
        // check waits for kinds 0 and 1.
        SelectPanelDialog dialog = openDialog(6);
        PanelItemCache.getInstance().awaitLoaded(0);
        PanelItemCache.getInstance().awaitLoaded(1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ViewPager pager = dialog.findViewById(R.id.viewpager);
        // With two tabs at least two pages must exist, and each page's list must be visible.
        assertTrue(pager.getChildCount() >= 2);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.VISIBLE, ((SelectPanelView) pager.getChildAt(i)).recyclerView.getVisibility());
        }
        assertTrue(otherTaskRan.get());
        dialog.dismiss();
    }

    /** Opens the picker as the floating panel does (mode 2) with the given pages. */
    private static SelectPanelDialog openDialog(int tabFlag) {
        Application app = RuntimeEnvironment.getApplication();
        // Overlay permission is granted before launch; mode 2 shows the picker as a dialog instead
        // of starting an activity.
        ShadowSettings.setCanDrawOverlays(true);
        RequestValues request = new RequestValues();
        request.fromWhere = 7;
        request.tabFlag = tabFlag;
        request.clickMode = 2;
        PanelLauncherImpl.create(app).setRequestValues(request).setMode(2).launch();
        return (SelectPanelDialog) ShadowDialog.getLatestDialog();
    }
}
