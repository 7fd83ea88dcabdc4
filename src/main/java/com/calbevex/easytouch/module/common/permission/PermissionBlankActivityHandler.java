/*
 * Runs a stored permission request from inside a BlankActivity. On start it reads the shared
 * PermissionRequest and replays its permissions, code, option and flow listener onto a request
 * built for the activity. It closes the activity once a result arrives. Results travel back to the
 * stored listener through PermissionGrantedTask or PermissionDeniedTask, which also reset the
 * shared request.
 */
package com.calbevex.easytouch.module.common.permission;

import android.content.Intent;

import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.view.common.BlankActivity;

import java.util.List;

public final class PermissionBlankActivityHandler implements BlankActivity.BlankActivityListener {
    @Override
    public final void onStart(final BlankActivity activity) {
        PermissionRequest request = PermissionRequest.getInstance();
        // Nothing is pending, so the shared state is cleared and the blank activity closes without
        // asking.
        if (request.permissions == null) {
            request.reset();
            activity.finish();
            return;
        }

        // Passing the activity makes createRequest build an ActivityPermissionRequest instead of
        // reusing the shared PermissionRequest.
        PermissionHelper.createRequest(activity).setPermissions(request.permissions)
                .setOption(request.callback).setRequestCode(request.requestCode)
                .setFlowListener(request.rationale).setResultListener(new PermissionResultListener() {
            @Override
            public final void onPermissionGranted(int requestCode, List<String> permissions) {
                PermissionGrantedTask grantedTask = new PermissionGrantedTask(request, requestCode, permissions);
                TaskRunner.post(0, grantedTask);
                activity.finish();
            }

            @Override
            public final void onPermissionDenied(int requestCode, List<String> permissions) {
                PermissionDeniedTask deniedTask = new PermissionDeniedTask(request, requestCode, permissions);
                TaskRunner.post(0, deniedTask);
                activity.finish();
            }
        }).request();
    }

    @Override
    public final void onResult(BlankActivity activity, int requestCode, Intent data) {

    }
}
