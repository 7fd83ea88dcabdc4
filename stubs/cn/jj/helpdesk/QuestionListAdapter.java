// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The questions; answered ones are dimmed. */
final class QuestionListAdapter extends BaseAdapter {
    final QuestionActivity activity;

    QuestionListAdapter(QuestionActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.questions == null ? 0 : activity.questions.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        view.setText(activity.questions.get(position).title);
        view.setAlpha(activity.answeredIndexes.contains(position) ? 0.5F : 1F);
        return view;
    }
}
