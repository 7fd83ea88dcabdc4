package com.calbevex.easytouch.module.common.selectpanel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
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

@RunWith(RobolectricTestRunner.class)
public class SelectPanelDialogTest {

    /** From the floating panel (mode 2) the picker is a dialog whose pages load once shown. */
    @Test
    public void dialogPickerLoadsWhenShownAndReportsOnClose() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        RequestValues request = new RequestValues();
        request.fromWhere = 7;
        request.tabFlag = 2;
        request.clickMode = 2;
        PanelLauncherImpl.create(app).setRequestValues(request).setMode(2).launch();

        SelectPanelDialog dialog = (SelectPanelDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        PanelItemCache.getInstance().awaitLoaded(0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ViewPager pager = dialog.findViewById(R.id.viewpager);
        SelectPanelView page = (SelectPanelView) pager.getChildAt(0);
        assertEquals(View.VISIBLE, page.recyclerView.getVisibility());
        assertTrue(page.recyclerView.getAdapter().getItemCount() > 0);

        final List<Object> events = new ArrayList<>();
        EventDispatcher.EventListener<RequestValues, PanelEvent> listener = (what, values, event) -> events.add(values);
        EventDispatcher.getInstance().register(2, listener);
        try {
            dialog.dismiss();
        } finally {
            EventDispatcher.getInstance().unregister(2, listener);
        }
        assertFalse(dialog.isShowing());
        assertEquals(1, events.size());
    }
}
