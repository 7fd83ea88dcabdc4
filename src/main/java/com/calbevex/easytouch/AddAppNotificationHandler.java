/*
 * Applies changes to the list of apps whose notifications are watched by changing the owning
 * activity's selected-app list and adapter, on the looper of the thread that built this handler.
 * Message 1000 only refreshes the adapter from the list. Message 1001 carries a package name
 * string in obj, removes it, saves the new list and reloads the monitored packages.
 */
package com.calbevex.easytouch;

import android.os.Handler;
import android.os.Message;

import com.calbevex.easytouch.messagenotification.appsettings.NotifyAppSettings;
import com.calbevex.easytouch.messagenotification.helper.MessageAppChecker;

final class AddAppNotificationHandler extends Handler
{

    AddAppNotificationHandler(AddAppNotificationActivity addappnotificationactivity)
    {
        super();
        activity = addappnotificationactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1000:
            activity.adapter.setItems(activity.selectedApps);
            activity.adapter.notifyDataSetChanged();
            return;
        case 1001:
            String s = (String)message.obj;
            // A name that is not in the list leaves the list and saved settings untouched, but
            // still falls through to the empty-list check below.
            if(activity.selectedApps.contains(s))
            {
                activity.selectedApps.remove(s);
                if(activity.selectedApps.size() == 0)
                {
                    activity.allSelected = false;
                    activity.adapter.setAllSelected(activity.allSelected);
                }
                activity.adapter.setItems(activity.selectedApps);
                activity.adapter.notifyDataSetChanged();
                new NotifyAppSettings(activity);
                NotifyAppSettings.saveNotifyApps(activity, activity.selectedApps);
                MessageAppChecker.reloadMonitoredPackages(activity);
            }
            // This runs whether or not anything was removed: an empty list clears the all-selected
            // flag and re-enables the confirm button.
            if(activity.selectedApps != null && activity.selectedApps.size() != 0)
            	return;
            activity.allSelected = false;
            activity.adapter.setAllSelected(activity.allSelected);
            activity.adapter.notifyDataSetChanged();
            activity.confirmButton.setEnabled(true);
            return;
        default:
        	break;
        }
    }

    final AddAppNotificationActivity activity;
}
