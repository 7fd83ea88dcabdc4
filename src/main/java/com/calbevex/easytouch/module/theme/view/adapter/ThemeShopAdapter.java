/*
 * Shows online themes in a grid. setThemes replaces the data, addThemes appends more items, and
 * neither makes a notify call. On a tap, the Intent carries no extras; the chosen theme is handed
 * over only through the ThemeDataModel singleton's currentTheme field.
 */
package com.calbevex.easytouch.module.theme.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.view.ThemeItemView;
import com.calbevex.easytouch.module.theme.view.activity.ThemePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of online themes. A tap makes the theme the model's current theme and opens its preview.
 */
public class ThemeShopAdapter extends RecyclerView.Adapter<ThemeShopAdapter.ThemeHolder> implements View.OnClickListener {
    private final Context context;
    private final List<ThemeInfo> themes = new ArrayList<>();

    public ThemeShopAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list; null empties it.
     */
    public void setThemes(List<ThemeInfo> items) {
        themes.clear();
        if (items != null) {
            themes.addAll(items);
        }
    }

    /**
     * Unlike setThemes, this throws on a null list, because ArrayList.addAll rejects null.
     */
    public void addThemes(List<ThemeInfo> items) {
        themes.addAll(items);
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThemeItemView itemView = (ThemeItemView) LayoutInflater.from(context)
                .inflate(R.layout.theme_shop_item_layout, parent, false);
        // The adapter is the listener for every item. onClick takes the theme from the clicked
        // view, not from a stored position.
        itemView.setOnClickListener(this);
        return new ThemeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        ((ThemeItemView) holder.itemView).setItemInfo(themes.get(position));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onClick(View view) {
        ThemeDataModel.getInstance().currentTheme = ((ThemeItemView) view).getItemInfo();
        // currentTheme is assigned first so the value is already in place when the preview
        // activity starts.
        context.startActivity(new Intent(context, ThemePreviewActivity.class));
    }

    static final class ThemeHolder extends RecyclerView.ViewHolder {
        ThemeHolder(View itemView) {
            super(itemView);
        }
    }
}
