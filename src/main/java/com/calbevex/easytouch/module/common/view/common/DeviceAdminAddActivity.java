/*
 * Asks the user to make LockScreenAdmin an active device admin, then locks the screen. onCreate
 * stores the caller's "From" extra and a keyguard lock, then opens the system add-device-admin
 * screen for a result. onActivityResult checks whether the admin is now active; if so, it calls
 * lockNow and reports the lock with that From value. If locking raises a SecurityException, the
 * user is sent to the device admin settings and the admin is removed. Both the failure path in
 * onCreate and onActivityResult end with finish.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.base.util.ToastUtils;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.broadcastreceiver.LockScreenAdmin;

public class DeviceAdminAddActivity extends Activity {
  private static final String TAG = DeviceAdminAddActivity.class.getSimpleName();
  private KeyguardManager.KeyguardLock mLock;
  private KeyguardManager mORG;
  private String mFrom;
  
  protected void onCreate(Bundle savedInstanceStat)
  {
    super.onCreate(savedInstanceStat);
    ComponentName localComponentName = new ComponentName(getPackageName(), LockScreenAdmin.class.getName());
    this.mORG = ((KeyguardManager)getSystemService(KEYGUARD_SERVICE));
    // The keyguard lock is used only around lockNow on the device models matched in
    // onActivityResult.
    this.mLock = this.mORG.newKeyguardLock(getPackageName());
    // mFrom stays null when the extra is absent and is passed on as is to the stats report.
    if ((getIntent() != null) && (getIntent().hasExtra("From"))) {
      this.mFrom = getIntent().getStringExtra("From");
    }
    try
    {
      Intent localIntent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
      localIntent.putExtra("android.app.extra.DEVICE_ADMIN", localComponentName);
      localIntent.putExtra("android.app.extra.ADD_EXPLANATION", getString(R.string.explain_cant_uninstall_4));
      // Request code 1 is not checked in onActivityResult; any result leads to the admin check.
      startActivityForResult(localIntent, 1);
    }
    catch (Exception localException)
    {
      // If the add-admin screen cannot be started, the user gets an error toast and the activity
      // closes without locking.
      ThrowableExtension.printStackTrace(localException);
      ToastUtils.showToastLong(this, R.string.open_device_admin_error);
      LogUtils.logException(TAG, localException);
      finish();
    }
  }
  
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    DevicePolicyManager localDevicePolicyManager = (DevicePolicyManager)getSystemService(DEVICE_POLICY_SERVICE);
    ComponentName localComponentName = new ComponentName(getPackageName(), LockScreenAdmin.class.getName());
    // The outcome is read from DevicePolicyManager, not from resultCode. If the user declined,
    // nothing is locked and the activity just finishes.
    if (localDevicePolicyManager.isAdminActive(localComponentName) && localDevicePolicyManager.isAdminActive(localComponentName))
    {
      try
      {
        String str1 = Build.MODEL;
        String str2 = Build.BRAND;
        if (Build.VERSION.SDK_INT >= 14)
        {
          // Devices whose brand or model contains one of these strings get special handling.
          // Models whose name also contains "NOTE" lock directly, like other devices.
          if (((str2 != null) && (str2.contains("Xiaomi"))) || ((str1 != null) && ((str1.contains("C8813")) || (str1.contains("T8951")))))
          {
            if ((str1 != null) && (str1.contains("NOTE")))
            {
              localDevicePolicyManager.lockNow();
              StatsReporter.reportScreenlock(this.mFrom);
            }
            else
            {
              // on these devices the keyguard is disabled around lockNow()
              if (this.mLock != null) {
                this.mLock.disableKeyguard();
              }
              // reenableKeyguard runs only if lockNow returns normally; a SecurityException here
              // skips it.
              localDevicePolicyManager.lockNow();
              StatsReporter.reportScreenlock(this.mFrom);
              if (this.mLock != null) {
                this.mLock.reenableKeyguard();
              }
            }
          }
          else
          {
            localDevicePolicyManager.lockNow();
            StatsReporter.reportScreenlock(this.mFrom);
          }
        }
        else if (Build.VERSION.SDK_INT >= 8)
        {
          // Below API 14 the lock runs only from API 8 upward; below API 8 nothing happens before
          // finish.
          localDevicePolicyManager.lockNow();
          StatsReporter.reportScreenlock(this.mFrom);
        }
      }
      catch (SecurityException localSecurityException)
      {
        // Locking was refused, so the user is told to activate again and sent to the system device
        // admin list in a new task.
        LogUtils.logException(TAG, localSecurityException);
        ThrowableExtension.printStackTrace(localSecurityException);
        ToastUtils.showToastLong(this, R.string.str_lock_error_active_again);
        try
        {
          try
          {
            Intent localIntent = new Intent();
            localIntent.setClassName("com.android.settings", "com.android.settings.DeviceAdminSettings");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(localIntent);
          }
          catch (ActivityNotFoundException localActivityNotFoundException)
          {
            // A missing settings screen is reported, but the admin removal below still runs.
            ThrowableExtension.printStackTrace(localActivityNotFoundException);
            ToastUtils.showToastLong(this, R.string.str_lock_error_active_again);
            LogUtils.logException(TAG, localActivityNotFoundException);
          }
          if (Build.VERSION.SDK_INT >= 8)
          {
            // A SecurityException from removeActiveAdmin or from this second lockNow is caught by
            // the outer handler.
            localDevicePolicyManager.removeActiveAdmin(new ComponentName(this, LockScreenAdmin.class));
            localDevicePolicyManager.lockNow();
          }
        }
        catch (SecurityException localSecurityException2)
        {
          ThrowableExtension.printStackTrace(localSecurityException2);
          LogUtils.logException(TAG, localSecurityException2);
          ToastUtils.showToastLong(this, R.string.str_lock_error_active_again);
        }
      }
      finish();
    }
    finish();
  }

}
