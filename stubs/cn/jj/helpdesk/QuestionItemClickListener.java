// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk;

import android.view.View;
import android.widget.AdapterView;

/** A tapped question counts as answered. */
final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionActivity activity;

    QuestionItemClickListener(QuestionActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.answeredIndexes.contains(position)) {
            activity.answeredIndexes.add(position);
        }
        ((QuestionListAdapter) parent.getAdapter()).notifyDataSetChanged();
    }
}
