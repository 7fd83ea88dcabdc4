/*
 * Backs a grid with a list of entries. Each cell is one TextView with the entry's label as its
 * text and the entry's icon as its top compound drawable. Subclasses supply label and icon and may
 * mark one position as highlighted. Cells are reused through convertView.
 */
package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbevex.easytouch.base.util.DensityUtil;

import java.util.List;

/**
 * A grid of entries, each shown as its icon above its name; a subclass may highlight one entry.
 */
abstract class IconGridAdapter<T> extends BaseAdapter {
    final Context context;
    final List<T> items;
    /**
     * Padding in dp, converted to pixels once for each new cell; half of that pixel value spaces
     * the icon from the text.
     */
    private final int paddingDp;

    IconGridAdapter(Context context, List<T> items, int paddingDp) {
        this.context = context;
        this.items = items;
        this.paddingDp = paddingDp;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast straight to TextView, since getView only ever creates TextViews.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            int padding = DensityUtil.dpToPx(context, paddingDp);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablePadding(padding / 2);
        }
        T item = items.get(position);
        view.setText(label(item));
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon(item), null, null);
        // A reused cell keeps its old background, so it is set on every call: translucent blue
        // when highlighted, transparent otherwise.
        view.setBackgroundColor(isHighlighted(position) ? Color.argb(0x40, 0x21, 0x96, 0xF3) : Color.TRANSPARENT);
        return view;
    }

    abstract CharSequence label(T item);

    abstract Drawable icon(T item);

    boolean isHighlighted(int position) {
        return false;
    }
}
