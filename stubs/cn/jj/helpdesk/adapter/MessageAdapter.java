// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jj.helpdesk.bean.Message;

import java.util.ArrayList;
import java.util.List;

/** The messages of the chat, oldest first. */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final ListView listView;
    private final List<Message> messages = new ArrayList<Message>();

    public MessageAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void add(Message message) {
        messages.add(message);
        notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(messages.get(position).getContent());
        return view;
    }
}
