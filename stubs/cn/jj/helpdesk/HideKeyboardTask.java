// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk;

/** Closes the help desk once the keyboard is down. */
final class HideKeyboardTask implements Runnable {
    final HelpDeskActivity activity;

    HideKeyboardTask(HelpDeskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitWithAnimation();
    }
}
