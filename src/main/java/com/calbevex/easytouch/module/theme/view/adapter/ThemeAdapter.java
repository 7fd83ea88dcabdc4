/*
 * Shows the installed themes held in the public themes list. Each item is bound with its theme, a
 * default tag when its package is the current theme, and a check mark that appears only in select
 * mode. The adapter itself is the click listener for every item, and it reads the theme back from
 * the tapped view, so no position is stored. themes and selectMode are public fields, and changing
 * them triggers no notify call here.
 */
package com.calbevex.easytouch.module.theme.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.view.MyThemeItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of installed themes. Outside select mode a tap hands the theme to selectListener; in select
 * mode it toggles the theme's selection (the app's own theme can't be selected for deletion).
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> implements View.OnClickListener {

    public interface OnThemeSelectListener {
        void onThemeSelected(ThemeInfo theme);
    }

    public final Context context;
    public final List<ThemeInfo> themes = new ArrayList<>();
    public OnThemeSelectListener selectListener;
    public boolean selectMode;

    public ThemeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyThemeItemView itemView = (MyThemeItemView) LayoutInflater.from(context)
                .inflate(R.layout.my_theme_item_layout, parent, false);
        itemView.setOnClickListener(this);
        return new ThemeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        MyThemeItemView itemView = (MyThemeItemView) holder.itemView;
        ThemeInfo theme = themes.get(position);
        itemView.setItemInfo(theme);
        // The current theme package is checked on every bind, so the tag moves to another item
        // once that item is rebound after the current theme changes.
        itemView.defaultTagView.setVisibility(
                theme.getPackageName().equals(ThemeUtils.getCurrentThemePackage()) ? View.VISIBLE : View.GONE);
        // Selection flags stay on the ThemeInfo objects outside select mode as well; this line
        // only hides them.
        itemView.selectedIconView.setVisibility(selectMode && theme.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onClick(View view) {
        ThemeInfo theme = ((MyThemeItemView) view).getItemInfo();
        if (!selectMode) {
            if (selectListener != null) {
                selectListener.onThemeSelected(theme);
            }
        } else if (!theme.getPackageName().equals(context.getPackageName())) {
            theme.setSelected(!theme.isSelected());
            // Rebinds just this item so its check mark follows the toggled flag. indexOf finds the
            // position by looking for the theme in the list.
            notifyItemChanged(themes.indexOf(theme));
        }
    }

    static final class ThemeHolder extends RecyclerView.ViewHolder {
        ThemeHolder(View itemView) {
            super(itemView);
        }
    }
}
