/*
 * Opens the recent tasks window through RecentTaskManager.show and finds it among the views held
 * by the shadow window manager. With contact and call log permissions granted and a stub call log
 * provider registered, the first test polls until both lists have items. It then lays the window
 * out at 720 by 1280 so the lists create child views, and taps the second call item. The second
 * test denies the permissions, polls until the hint shows, then sends back. Both end by checking
 * that the window was removed from the window manager.
 */
package com.calbevex.easytouch.module.function.recenttask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbevex.easytouch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

/**
 * The recent tasks window from the panel action: the app list ends in the "all apps" entry; without
 * the call permissions the call list is replaced by its hint, with them it ends in the call log
 * entry after the people of the call log; the entry's tap opens the call log and hides the window. Back hides it too.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentTaskWindowTest {

    @Test
    public void callListEndsInCallLogWhoseTapOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        // The stub is registered under the call log authority, so every call log query in the test
        // gets its one row.
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, new CallLogProvider());

        RecentTaskManager.show(app);
        RecentTaskWindow window = findWindow(app);
        RecyclerView apps = window.findViewById(R.id.gv_recent_task);
        RecyclerView calls = window.findViewById(R.id.gv_recent_contact);
        // The lists fill as posted work runs, so each round sleeps 20 ms and idles the main
        // looper, for at most 50 rounds, until both have items. A list still empty after that
        // fails the asserts below.
        for (int i = 0; i < 50 && (calls.getAdapter().getItemCount() == 0 || apps.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals(View.GONE, window.findViewById(R.id.tv_no_contact).getVisibility());
        // Two call items: the one person from the stub provider, then the call log entry.
        assertEquals(2, calls.getAdapter().getItemCount());
        // The app list holds at least its all apps entry, whatever is installed.
        assertTrue(apps.getAdapter().getItemCount() >= 1);

        // A RecyclerView adds its child views only during layout, so measure and layout must run
        // before getChildAt.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        assertEquals("Anna", ((TextView) calls.getChildAt(0).findViewById(R.id.recent_item_title)).getText().toString());
        // Child 1 is the call log entry that follows the single person.
        calls.getChildAt(1).performClick();
        // One second of looper time lets the tap's posted work, including the hide, run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent callLog = shadowOf(app).getNextStartedActivity();
        // The call log screen is opened by its MIME type, not by a component.
        assertEquals("vnd.android.cursor.dir/calls", callLog.getType());
        assertFalse(windowShown(app));
    }

    @Test
    public void withoutCallPermissionsShowsHintAndBackHides() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        RecentTaskManager.show(app);
        RecentTaskWindow window = findWindow(app);
        // Same polling as above, ending as soon as the hint is visible.
        for (int i = 0; i < 50 && window.findViewById(R.id.tv_no_contact).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, window.findViewById(R.id.tv_no_contact).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.recent_contact_container).getVisibility());

        // A single back key down is enough for the window to hide once the looper runs.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(windowShown(app));
    }

    /**
     * Returns the first RecentTaskWindow added to the shadow window manager and fails the test if
     * there is none.
     */
    private static RecentTaskWindow findWindow(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof RecentTaskWindow) {
                return (RecentTaskWindow) view;
            }
        }
        throw new AssertionError("no recent task window");
    }

    /**
     * True while any RecentTaskWindow is still added to the window manager.
     */
    private static boolean windowShown(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof RecentTaskWindow) {
                return true;
            }
        }
        return false;
    }

    /** One person in the call log. */
    public static final class CallLogProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        /**
         * Every query gets the same one-row cursor with the number and cached name columns,
         * whatever its uri, projection, selection or order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME});
            rows.addRow(new Object[]{"5551234", "Anna"});
            return rows;
        }

        /**
         * The remaining operations change nothing: getType and insert return null, and delete and
         * update report 0 rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
