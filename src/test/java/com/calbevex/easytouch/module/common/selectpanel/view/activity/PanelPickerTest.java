/*
 * Checks of the panel picker activity and of the shared PanelItemCache. The first launches the
 * picker and waits for kind 0. It lays out the list so a row exists, taps it, and expects one
 * event 2 whose PanelEvent names the tapped item. The second acquires the cache for two holders
 * with different kinds and expects the second holder's kind to be loaded. The last uses a contacts
 * provider that can block its query. It makes a permission-grant event start a contacts reload,
 * and while that reload waits, a search must still find the contact loaded before.
 */
package com.calbevex.easytouch.module.common.selectpanel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelEvent;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelLauncherImpl;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.PanelItemCache;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PanelPickerTest {

    /** The picker opens, lists the functions once shown, and hands the tapped one back as event 2. */
    @Test
    public void pickedFunctionIsReturnedToTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        RequestValues request = new RequestValues();
        request.fromWhere = 7;
        request.tabFlag = 2;
        // Without setMode the launch starts MainPanelSelectActivity instead of showing a dialog.
        PanelLauncherImpl.create(app).setRequestValues(request).launch();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainPanelSelectActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainPanelSelectActivity> controller =
                Robolectric.buildActivity(MainPanelSelectActivity.class, intent).setup();
        MainPanelSelectActivity activity = controller.get();

        PanelItemCache.getInstance().awaitLoaded(0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        SelectPanelFragment fragment = (SelectPanelFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertTrue(fragment.recyclerView.getAdapter().getItemCount() > 0);

        // An exact 1080 by 1920 measure and layout makes the RecyclerView create its rows; without
        // it getChildAt(0) would return null.
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 1080, 1920);
        View row = fragment.recyclerView.getChildAt(0);
        // Each row's tag is its PanelItemInfo, which the event must hand back as the same object.
        PanelItemInfo tapped = (PanelItemInfo) row.getTag();
        assertTrue(row.isEnabled());

        final List<Object[]> events = new ArrayList<>();
        EventDispatcher.EventListener<RequestValues, PanelEvent> listener =
                (what, values, event) -> events.add(new Object[]{values, event});
        EventDispatcher.getInstance().register(2, listener);
        try {
            // The listener stays registered through the click and through pause, stop and destroy,
            // so the count of one covers the whole close.
            row.performClick();
            assertTrue(activity.isFinishing());
            controller.pause().stop().destroy();
        } finally {
            EventDispatcher.getInstance().unregister(2, listener);
        }

        assertEquals(1, events.size());
        PanelEvent picked = (PanelEvent) events.get(0)[1];
        assertNotNull(picked);
        // The event has type 0, carries the tapped item itself, and uses its key as packageName.
        assertEquals(0, picked.type);
        assertSame(tapped, picked.item);
        assertEquals(tapped.key, picked.packageName);
    }

    /** A second holder of the item cache that shows another kind of item gets that kind loaded too. */
    @Test
    public void secondHolderGetsItsKindLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        ContextWrapper first = new ContextWrapper(app);
        ContextWrapper second = new ContextWrapper(app);
        PanelItemCache cache = PanelItemCache.getInstance();
        // Two distinct wrappers count as separate holders; the second asks for bit 4, paired with
        // kind 3, which must then be loaded even though the first holder did not ask for it.
        cache.acquire(first, 1 << 1, 7);
        cache.acquire(second, 1 << 4, 7);
        try {
            assertNotNull(cache.getItems(3));
        } finally {
            // Released in reverse order in finally, so the shared cache keeps no holder from this
            // check.
            cache.release(second);
            cache.release(first);
        }
    }

    /** The contacts provider: one contact, Ann; while {@code hold} is set, its contacts query waits on it. */
    public static final class HeldContacts extends ContentProvider {
        /**
         * Set and cleared on the test thread and read on the thread running the query, hence
         * volatile.
         */
        static volatile CountDownLatch hold;
        /**
         * Counted down once, when a query starts waiting; being static and final, it stays at zero
         * afterwards, so later awaits return at once.
         */
        static final CountDownLatch entered = new CountDownLatch(1);

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the plain contacts path answers; any other path gets null.
            if (!uri.getPathSegments().equals(Collections.singletonList("contacts"))) return null;
            CountDownLatch held = hold;
            if (held != null) {
                entered.countDown();
                try {
                    // Waits at most 10 s, so a release that never comes cannot block the query
                    // forever.
                    held.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // One row: id 5, photo 0, name "Ann".
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "photo_id", "display_name"});
            cursor.addRow(new Object[]{5, 0, "Ann"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** While the contacts reload after a permission grant is still running, a search still finds the loaded contacts. */
    @Test
    public void searchFindsContactsDuringReload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(HeldContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContextWrapper holder = new ContextWrapper(app);
        PanelItemCache cache = PanelItemCache.getInstance();
        // Bit 3 pairs with kind 2; the first load finishes before the hold is set, so only the
        // reload will block.
        cache.acquire(holder, 1 << 3, 7);
        cache.awaitLoaded(2);
        HeldContacts.hold = new CountDownLatch(1);
        List<PanelItemInfo> found;
        try {
            // Event 35 with READ_CONTACTS stands for the permission grant that starts the contacts
            // reload.
            EventDispatcher.getInstance().dispatch(35, Collections.singletonList(Manifest.permission.READ_CONTACTS), null);
            // Waiting for the query to be held ensures the search runs while the reload is in
            // progress.
            assertTrue(HeldContacts.entered.await(10, TimeUnit.SECONDS));
            // The lowercase "ann" must match the loaded "Ann".
            found = cache.search(2, "ann");
        } finally {
            // Releases the held query, clears the hold so later queries return at once, and waits
            // for the reload to finish before the holder is released.
            HeldContacts.hold.countDown();
            HeldContacts.hold = null;
            cache.awaitLoaded(2);
            cache.release(holder);
        }
        assertEquals(1, found.size());
        assertEquals("Ann", found.get(0).label);
    }
}
