// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk;

import com.calbevex.easytouch.R;

/** The views of the help desk screens. */
final class Ids {
    static final int backButton = R.id.helpdesk_back;
    static final int sendButton = R.id.helpdesk_send;
    static final int messageInput = R.id.helpdesk_message_input;
    static final int messageList = R.id.helpdesk_message_list;
    static final int refreshLayout = R.id.helpdesk_refresh;
    static final int nameInput = R.id.helpdesk_name_input;
    static final int warningView = R.id.helpdesk_warning;
    static final int questionList = R.id.helpdesk_question_list;
}
