// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk;

import android.view.View;

/** Keeps the typed name once the name field loses the focus. */
final class FocusChangeListener implements View.OnFocusChangeListener {
    final HelpDeskActivity activity;

    FocusChangeListener(HelpDeskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.saveName(activity.nameInput.getText().toString());
        }
    }
}
