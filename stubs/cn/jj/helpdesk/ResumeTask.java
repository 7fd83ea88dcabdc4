// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk;

/** Redraws the messages when the screen comes back. */
final class ResumeTask implements Runnable {
    final HelpDeskActivity activity;

    ResumeTask(HelpDeskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageAdapter.notifyDataSetChanged();
    }
}
