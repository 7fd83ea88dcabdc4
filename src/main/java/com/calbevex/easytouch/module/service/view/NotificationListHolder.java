/*
 * RecyclerView adapter that lists EasyTouchMessage entries as LinearItemView rows, wrapped in a
 * holder class. Each bound row stores its message as the view tag. onItemClick reads the tag back,
 * fires the message's PendingIntent, dispatches event 23 with the message, and closes the hosting
 * dialog when one has been set.
 */
package com.calbevex.easytouch.module.service.view;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class NotificationListHolder {
  public static final class NotificationListAdapter extends RecyclerView.Adapter
      implements LinearItemView.OnItemClickListener {
    List<EasyTouchMessage> messages;
    private final LayoutInflater inflater;
    /**
     * Set by the caller when the list is shown inside a dialog; when null, there is nothing to
     * close after a click.
     */
    public CustomAlertDialog dialog;

    public NotificationListAdapter(Context context, List<EasyTouchMessage> messages) {
      inflater = LayoutInflater.from(context);
      this.messages = messages;
    }

    @Override
    public final int getItemCount() {
      // A null list counts as empty instead of failing.
      return messages == null ? 0 : messages.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated without a parent, so the layout params of the XML root are not applied; the
      // adapter itself receives the row clicks.
      LinearItemView v = (LinearItemView) inflater.inflate(R.layout.notification_item_layout, null);
      v.setOnLiearItemClickListener(this);
      return new NotificationHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final NotificationHolder secondaryHolder = (NotificationHolder) holder;
      final EasyTouchMessage message = messages.get(position);

      secondaryHolder.itemView.setDrawable(
          new BitmapDrawable(message.icon));
      secondaryHolder.itemView.setTitle(message.title);
      secondaryHolder.itemView.setDesc(message.message);
      // 24-hour time in the device's default time zone, so a message sent at 2:05 pm local time
      // shows 14:05.
      final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
      Date date = new Date(message.when);
      secondaryHolder.itemView.setValue(sdf.format(date));
      // The tag is the only link from a clicked row back to its message.
      secondaryHolder.itemView.setTag(message);
    }

    @Override
    public final void onItemClick(LinearItemView view) {
      final EasyTouchMessage message = (EasyTouchMessage) view.getTag();
      if (message != null) {
        try {
          if (message.contentIntent != null) {
            // If the intent has been cancelled, send throws, and the event and dialog dismissal
            // below are skipped; the exception is only printed.
            message.contentIntent.send();
          }
          EventDispatcher.getInstance().dispatch(23, message, null);
          if (dialog != null) {
            dialog.dismiss();
          }
        } catch (PendingIntent.CanceledException e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }

    public static final class NotificationHolder extends RecyclerView.ViewHolder {
      LinearItemView itemView;

      public NotificationHolder(LinearItemView itemView) {
        super(itemView);
        this.itemView = itemView;
      }
    }
  }
}
