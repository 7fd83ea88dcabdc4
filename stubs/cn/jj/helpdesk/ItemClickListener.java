// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a message takes the focus off the inputs. */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final HelpDeskActivity activity;

    ItemClickListener(HelpDeskActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        parent.requestFocus();
    }
}
