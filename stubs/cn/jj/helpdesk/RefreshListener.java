// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pull to refresh: there is no chat server to ask, so the refresh ends at once. */
final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HelpDeskActivity activity;

    RefreshListener(HelpDeskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.stopRefresh();
    }
}
