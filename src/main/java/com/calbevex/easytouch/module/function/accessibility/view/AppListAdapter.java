/*
 * Shows a list of AppItem entries as LinearItemView rows in a RecyclerView. When grayed is false
 * each icon is drawn as a desaturated copy, and when it is true the icon is drawn as is; in delete
 * mode a row also gets a delete drawable as its custom view, whose clicks return through
 * onItemChanged. Each setter rebinds every row only when its flag really changes, and a click
 * reaches itemClickListener only with the row's AppItem taken from the view tag.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.function.accessibility.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter implements LinearItemView.ItemListener {
  List<AppItem> appList = new ArrayList<>();
  private Context context;
  boolean deleteMode = false;
  private boolean grayed;
  private ColorFilter grayFilter;
  OnItemClickListener itemClickListener;

  public interface OnItemClickListener {
    void onItemClick(AppItem appItem);
  }

  static final class AppViewHolder extends RecyclerView.ViewHolder {
    LinearItemView view;

    private AppViewHolder(LinearItemView view) {
      super(view);
      this.view = view;
    }
  }

  public AppListAdapter(Context context) {
    this.context = context;
    ColorMatrix matrix = new ColorMatrix();
    // Saturation 0 maps every colour to grey, so this filter desaturates any icon it is applied
    // to.
    matrix.setSaturation(0.0f);
    this.grayFilter = new ColorMatrixColorFilter(matrix);
  }

  public final void setGrayed(boolean grayed) {
    if (this.grayed != grayed) {
      this.grayed = grayed;
      // A change of grayed also turns delete mode off before all rows are rebound.
      this.deleteMode = false;
      notifyDataSetChanged();
    }
  }

  public final void setDeleteMode(boolean deleteMode) {
    if (this.deleteMode != deleteMode) {
      this.deleteMode = deleteMode;
      notifyDataSetChanged();
    }
  }

  public final int getItemCount() {
    return this.appList.size();
  }

  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    AppViewHolder appHolder = (AppViewHolder) holder;
    AppItem appItem = this.appList.get(position);
    LinearItemView view = appHolder.view;
    view.setTitle(appItem.label);
    if (!this.grayed) {
      // The copy comes from the icon's constant state and is mutated, so the grey filter stays on
      // this copy and does not reach other drawables sharing the AppItem icon's state.
      Drawable grayDraw = appItem.icon.getConstantState().newDrawable().mutate();
      grayDraw.setColorFilter(this.grayFilter);
      view.setDrawable(grayDraw);
    } else {
      view.setDrawable(appItem.icon);
    }
    if (this.deleteMode) {
      view.setCustomViewType(3);
      view.setCustomViewValue(ContextCompat.getDrawable(this.context, R.drawable.ic_delete));
      view.setOnCustomViewClickListener(this);
    } else {
      view.setCustomViewType(0);
    }
    // onItemChanged reads the AppItem back from this tag.
    view.setTag(appItem);
  }

  @Override
  public final void onItemChanged(LinearItemView v, Object clickType) {
    // Clicks are passed on only while grayed is true; otherwise they are dropped.
    if (this.grayed) {
      AppItem appItem = (AppItem) v.getTag();
      if (appItem != null && this.itemClickListener != null) {
        this.itemClickListener.onItemClick(appItem);
      }
    }
  }

  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LinearItemView view = (LinearItemView) LayoutInflater.from(this.context).inflate(R.layout.notification_app_layout, null);
    return new AppViewHolder(view);
  }
}
