/*
 * Lets the user tick launcher activities to include in the app list kept by AppSettings. onCreate
 * loads the launcher apps through AppQuery and sorts them by the first character of their label.
 * Each entry is wrapped in an AppInfo, checked when its package and class match a stored
 * ComponentName, and shown through AppLauncherAdapter. Each tap flips the entry and updates
 * AppSettings right away. When changed is set, onPause broadcasts ACTION_APP_LAUNCHER_CHANGED so
 * EasyTouchService can react.
 */
package com.calbevex.easytouch;

import com.calbevex.easytouch.module.service.view.EasyTouchService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.calbevex.easytouch.adapter.AppLauncherAdapter;
import com.calbevex.easytouch.bean.AppInfo;
import com.calbevex.easytouch.config.AppSettings;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.simpletools.common.prefs.PrefsUtil;
import com.calbevex.simpletools.common.util.AppQuery;
import com.calbevex.simpletools.common.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppLauncherChooseActivity extends BaseActivity {
	private static final String TAG = AppLauncherChooseActivity.class.getSimpleName();
    private GridView appGrid;
    /**
     * Set by any tap, even two taps that cancel out, and never reset, so every later pause
     * broadcasts again.
     */
    boolean changed = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_app_launcher_choose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_launcher_choose);
        appGrid = (GridView) findViewById(R.id.gv_app);
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            	changed = true;
            	AppInfo item = (AppInfo) adapterView.getItemAtPosition(i);
                // Storage is updated from the old checked state before the flag flips, keeping the
                // grid and AppSettings in step.
                if (item.checked) {
                    AppSettings.getInstance().removeApp(getApplicationContext(), new ComponentName(item.resolveInfo.activityInfo.packageName, item
                            .resolveInfo.activityInfo.name));
                } else {
                    AppSettings.getInstance().addApp(getApplicationContext(), new ComponentName(item.resolveInfo.activityInfo.packageName, item
                            .resolveInfo.activityInfo.name));
                }
                item.checked = !item.checked;
                ((BaseAdapter) adapterView.getAdapter()).notifyDataSetChanged();
            }
        });
        List<ResolveInfo> allApps = AppQuery.getLauncherApps(getApplicationContext());
        // Sort by the first character of the label
        Collections.sort(allApps, new Comparator<ResolveInfo>() {
            private PackageManager packageManager = getPackageManager();

            @Override
            public int compare(ResolveInfo a, ResolveInfo b) {
                // A label that is empty or fails to load counts as char 0 and sorts first. Values
                // are compared as raw chars, so "Browser" comes before "Camera" ('C' - 'B' = 1),
                // and lowercase 'a' (97) sorts after 'Z' (90).
                char ca = 0, cb = 0;
                try {
                    ca = a.loadLabel(packageManager).charAt(0);
                } catch (Exception e) {
                	LogUtil.error(TAG, e);
                }
                try {
                    cb = b.loadLabel(packageManager).charAt(0);
                } catch (Exception e) {
                	LogUtil.error(TAG, e);
                }
                return ca - cb;
            }
        });

        AppSettings.getInstance();
        ArrayList<ComponentName> items = AppSettings.getApps(getApplicationContext());
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo app : allApps) {
            String packageName = app.activityInfo.packageName;
            String className = app.activityInfo.name;
            AppInfo info = new AppInfo();
            info.resolveInfo = app;
            info.checked = false;
            // The loop does not stop at a match; a duplicate stored entry only sets checked to
            // true again.
            for (ComponentName name : items) {
                if (name.getPackageName().equals(packageName) && name.getClassName().equals(className)) {
                    info.checked = true;
                }
            }
            apps.add(info);
        }
        AppLauncherAdapter adapter = new AppLauncherAdapter(getApplicationContext(), apps);
        appGrid.setAdapter(adapter);
        
        // Records that this screen has been opened; the value is only written the first time.
        if(!PrefsUtil.getBoolean("open_app_launcher_choose_activity", false)){
        	PrefsUtil.putBoolean("open_app_launcher_choose_activity", true);
        }
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	if(changed)
    	sendBroadcast(new Intent(EasyTouchService.ACTION_APP_LAUNCHER_CHANGED));
    }
}
