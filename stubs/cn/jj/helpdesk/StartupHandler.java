// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 0 after start: nothing to fetch. 1 a second after a missing name: the warning shows again. */
final class StartupHandler extends Handler {
    final HelpDeskActivity activity;

    StartupHandler(HelpDeskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.warningView.setVisibility(View.VISIBLE);
        }
    }
}
