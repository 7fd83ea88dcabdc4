package com.calbevex.easytouch;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.calbevex.easytouch.adapter.AppListAdapter;
import com.calbevex.easytouch.bean.AppInfo;

/**
 * -1: the lists are loaded; shows them grouped by letter, with the chosen apps marked.
 * MSG_TOGGLE: an app was tapped in the search results; its choice flips.
 */
final class AppLauncherHandler extends Handler {
    static final int MSG_TOGGLE = 1;
    final AppLauncherSelectActivity activity;

    AppLauncherHandler(AppLauncherSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -1) {
            for (AppInfo app : activity.allApps) {
                app.selected = activity.selectedPackages != null
                        && activity.selectedPackages.contains(app.resolveInfo.activityInfo.packageName);
            }
            AppListAdapter.setSelectState(activity.selectState);
            activity.selectAllCheck.setChecked(activity.selectState == 0);
            activity.selectAdapter = new AppListAdapter(activity.appsByLetter, activity.availableLetters,
                    activity, activity.launchSource, String.valueOf(activity.pageIndex));
            activity.appList.setAdapter(activity.selectAdapter);
            activity.appList.setOnScrollListener(activity);
            activity.appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    toggle((AppInfo) parent.getItemAtPosition(position));
                }
            });
            activity.sideIndex.attach(activity.appList, activity.availableLetters);
        } else if (msg.what == MSG_TOGGLE) {
            toggle((AppInfo) msg.obj);
        }
    }

    void toggle(AppInfo app) {
        if (activity.selectedPackages == null) {
            return;
        }
        String packageName = app.resolveInfo.activityInfo.packageName;
        app.selected = !activity.selectedPackages.contains(packageName);
        if (app.selected) {
            activity.selectedPackages.add(packageName);
        } else {
            activity.selectedPackages.remove(packageName);
        }
        for (AppInfo other : activity.allApps) {
            if (other.resolveInfo.activityInfo.packageName.equals(packageName)) {
                other.selected = app.selected;
            }
        }
        activity.selectState = 2;
        AppListAdapter.setSelectState(2);
        AppLauncherSelectActivity.setSelectionChanged(activity);
        if (activity.selectAdapter != null) {
            activity.selectAdapter.notifyDataSetChanged();
        }
    }
}
