// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk;

import com.calbevex.easytouch.R;

final class Drawables {
    static final int nameInputBackground = R.drawable.helpdesk_name_input_bg;
}
