/*
 * Checks of the permission request flow, all recording outcomes as "granted code list" or "denied
 * code list" strings in one shared list. From the application context the request starts
 * BlankActivity, which asks the system with the request code. The grant is then fed to its
 * PermissionFragment and must reach the listener and finish the activity. From an activity with a
 * rationale due, a flow listener that cancels makes the request report a denial without asking the
 * system. The last check shows the permission info dialog and expects its positive button to run
 * the second listener passed in.
 */
package com.calbevex.easytouch.module.common.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.BlankActivity;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * Outcomes in arrival order; each check asserts the whole list, so one extra or missing
     * callback fails it.
     */
    private final List<String> results = new ArrayList<>();

    private final PermissionResultListener listener = new PermissionResultListener() {
        @Override
        public void onPermissionGranted(int requestCode, List<String> permissions) {
            results.add("granted " + requestCode + " " + permissions);
        }

        @Override
        public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
            results.add("denied " + requestCode + " " + deniedPermissions);
        }
    };

    /** From a service context the request goes through BlankActivity and the system prompt. */
    @Test
    public void requestFromServiceIsAskedThroughBlankActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // An application context has no activity to ask from, so the request is expected to go
        // through BlankActivity.
        PermissionHelper.createRequest(app).requestCode(203)
                .permissions(Manifest.permission.READ_CONTACTS).resultListener(listener).start();

        Intent blank = shadowOf(app).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), blank.getComponent().getClassName());
        BlankActivity activity = Robolectric.buildActivity(BlankActivity.class, blank).setup().get();
        // The system prompt is the intent BlankActivity started for result; it carries request
        // code 203 and the permissions under the platform's extra for requested permission names.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, asked.requestCode);
        String[] permissions = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, permissions);

        // The system answers the fragment that asked.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("PermissionFragment");
        // Called directly with a granted result for the same code and permissions, standing for
        // the system's answer.
        fragment.onRequestPermissionsResult(203, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant reaches the listener only after the main looper runs, and BlankActivity then
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("granted 203 [android.permission.READ_CONTACTS]"), results);
        assertTrue(activity.isFinishing());
    }

    /** A rationale answered "cancel" reports the denial without asking the system. */
    @Test
    public void cancelledRationaleReportsDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a rationale due for CAMERA, the request goes through the flow listener first.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PermissionHelper.createRequest(activity).setRequestCode(205).setPermissions(Manifest.permission.CAMERA)
                .setFlowListener(new FloatPanelShownNotifier() {
                    @Override
                    protected void onShown(PermissionDecision decision) {
                        // Cancelling here ends the flow: no activity is started for result, and
                        // the listener gets a denial for 205.
                        decision.onCancelled();
                    }
                }).setResultListener(listener).request();

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Collections.singletonList("denied 205 [android.permission.CAMERA]"), results);
    }

    /** In the info dialog the "open permission" button carries the second listener, "cancel" the first. */
    @Test
    public void openPermissionButtonRunsTheConfirmListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogInterface.OnClickListener cancel = (dialog, which) -> results.add("cancel");
        DialogInterface.OnClickListener confirm = (dialog, which) -> results.add("confirm");
        // Cancel is passed before confirm, and the positive button, labelled open_permission, is
        // expected to run confirm.
        CustomAlertDialog dialog = PermissionDialogs.createPermissionInfoDialog(activity, 1, cancel, confirm);
        dialog.show();

        android.widget.TextView open = dialog.findViewById(R.id.btn_positive);
        assertEquals(activity.getString(R.string.open_permission), open.getText().toString());
        open.performClick();
        assertEquals(Collections.singletonList("confirm"), results);
    }
}
