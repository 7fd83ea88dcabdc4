/*
 * Adapter that keeps its own copy of the item list, which setData replaces as a whole, and binds
 * each RecentItem's icon and title into a recent_task_item row. Clicks go to the listener field,
 * which is read at click time, so setting or clearing it later also affects rows that are already
 * bound.
 */
package com.calbevex.easytouch.module.function.recenttask;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.function.recenttask.data.RecentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One horizontal list of the recent tasks window: icon and title per item; a tap is handed to the
 * listener.
 */
class RecentTaskAdapter extends RecyclerView.Adapter<RecentTaskAdapter.ItemHolder> {

    interface OnItemClickListener {
        void onRecentItemClick(RecentItem item);
    }

    private final LayoutInflater inflater;
    /**
     * Owned copy: the caller's list is copied in, so later changes to that list do not show until
     * setData is called again.
     */
    private final List<RecentItem> items = new ArrayList<>();
    OnItemClickListener listener;

    RecentTaskAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    final void setData(List<RecentItem> data) {
        items.clear();
        // A null list just empties the adapter.
        if (data != null) {
            items.addAll(data);
        }
        // Full refresh, so every visible row is bound again.
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.recent_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final RecentItem item = items.get(position);
        holder.icon.setImageDrawable(item.icon);
        holder.title.setText(item.title);
        // A new click listener is set on each bind and captures this position's item, so a
        // recycled row reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecentItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.recent_item_icon);
            title = (TextView) itemView.findViewById(R.id.recent_item_title);
        }
    }
}
