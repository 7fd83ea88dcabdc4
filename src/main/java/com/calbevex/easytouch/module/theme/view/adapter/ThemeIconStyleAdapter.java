/*
 * Lists icon styles and marks the selected one with an overlay. A style with no URL shows the
 * launcher icon; the others load through the theme model's image loader under the THEME tag, with
 * a placeholder. Each item view holds its style as the view tag, set on bind, and that is how the
 * one shared click listener learns which style was tapped. The click handler only reports the tap
 * and changes no selection flag itself.
 */
package com.calbevex.easytouch.module.theme.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;
import com.calbevex.easytouch.module.theme.model.entity.ThemeIconStyleInfo;
import com.calbevex.easytouch.module.theme.view2.IconStyleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of icon styles; the first style of a fresh list is the app's own and starts selected. A tap
 * on another style goes to the host.
 */
public class ThemeIconStyleAdapter extends RecyclerView.Adapter<ThemeIconStyleAdapter.StyleHolder> implements View.OnClickListener {
    private final IconStyleView.Host host;
    public final List<ThemeIconStyleInfo> styles = new ArrayList<>();
    public ThemeIconStyleInfo selectedStyle;

    public ThemeIconStyleAdapter(IconStyleView.Host host) {
        this.host = host;
    }

    /**
     * Expects a non-empty list, because the first element is read and marked selected. No notify
     * call is made here.
     */
    public void setStyles(List<ThemeIconStyleInfo> items) {
        styles.clear();
        styles.addAll(items);
        selectedStyle = styles.get(0);
        selectedStyle.setSelected(true);
    }

    @Override
    public StyleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.theme_icon_style_item_layout, parent, false);
        itemView.setOnClickListener(this);
        return new StyleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StyleHolder holder, int position) {
        ThemeIconStyleInfo style = styles.get(position);
        // The tag must be reset on every bind, because recycled views are reused for other
        // positions.
        holder.itemView.setTag(style);
        holder.selectedView.setVisibility(style.isSelected() ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(style.getIconUrl())) {
            holder.iconView.setImageResource(R.mipmap.ic_launcher);
        } else {
            ThemeDataModel.getInstance().imageLoader.load(style.getIconUrl()).tag("THEME")
                    .placeholder(R.drawable.picture_empty48).into(holder.iconView);
        }
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @Override
    public void onClick(View view) {
        ThemeIconStyleInfo style = (ThemeIconStyleInfo) view.getTag();
        // The comparison is by reference, so tapping the style that is already selected sends
        // nothing to the host.
        if (style != selectedStyle) {
            host.onStyleClicked(style);
        }
    }

    static final class StyleHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final ImageView selectedView;

        StyleHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.style_icon);
            selectedView = (ImageView) itemView.findViewById(R.id.style_selected);
        }
    }
}
