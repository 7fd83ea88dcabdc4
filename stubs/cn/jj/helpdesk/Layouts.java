// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk;

import com.calbevex.easytouch.R;

/** The help desk screens' layouts. */
final class Layouts {
    static final int helpDesk = R.layout.helpdesk_activity;
    static final int question = R.layout.helpdesk_question;
}
