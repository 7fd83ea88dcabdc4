/*
 * Starts uninstalling the app itself. Android refuses to uninstall an active device admin, so the
 * app's admin component is deactivated first. The activity runs uninstallSelf from onCreate and
 * finishes right away.
 */
package com.calbevex.easytouch;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.calbevex.easytouch.broadcastreceiver.LockScreenAdmin;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.simpletools.common.utils.AppQuery;
import com.calbevex.simpletools.common.utils.LogUtil;

public class UninstallActivity extends BaseActivity {

    private static final String TAG = UninstallActivity.class
            .getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_uninstall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is passed, which is why each intent started inside uninstallSelf
        // sets NEW_TASK.
        uninstallSelf(getApplicationContext());
        finish();
    }

    /**
     * If LockScreenAdmin is active, it is removed before the system uninstall screen opens. If
     * removing it or opening the screen fails, a toast asks the user to turn off the device
     * manager, and security settings open instead. Without an active admin, the uninstall screen
     * opens directly.
     */
    public static void uninstallSelf(Context context) {

        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);

        if (devicePolicyManager.isAdminActive(new ComponentName(context,
                LockScreenAdmin.class))) {

            try {
                devicePolicyManager.removeActiveAdmin(new ComponentName(
                        context, LockScreenAdmin.class));
                Intent onIntent = AppQuery.getUninstallIntent(context.getPackageName());
                onIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(onIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context,
                        context.getString(R.string.choose_device_manager),
                        Toast.LENGTH_LONG).show();
                Intent securityIntent = new Intent(
                        Settings.ACTION_SECURITY_SETTINGS);
                securityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(securityIntent);
                LogUtil.e(TAG, e);
            }

        } else {
            Intent onIntent = AppQuery.getUninstallIntent(context.getPackageName());
            onIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(onIntent);
        }

    }

}
