// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk.chat;

import android.app.Activity;
import android.content.Context;

import cn.jj.helpdesk.adapter.MessageAdapter;
import cn.jj.helpdesk.bean.Message;

/** Shows a sent message in the chat; nothing is sent anywhere. */
public class MessageSender {
    private final MessageAdapter adapter;

    public MessageSender(Context context, MessageAdapter adapter, Activity activity) {
        this.adapter = adapter;
    }

    public void send(Message message, String userName) {
        adapter.add(message);
    }

    public void shutdown() {
    }
}
