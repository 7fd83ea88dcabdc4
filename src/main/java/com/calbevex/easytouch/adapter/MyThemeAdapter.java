/*
 * Shows installed themes in a three-column grid, one cell per theme path, with the applied theme
 * checked and, in edit mode, a delete button. Each cell wires three listeners that call back into
 * this adapter: a tap applies a theme or leaves edit mode, a long press toggles edit mode, and the
 * delete button asks the fragment to remove the theme. Those listeners read and write themePaths,
 * selectedIndex, editMode and allowMultiple directly, so selectedIndex must be kept in step with
 * the list through setThemes or setSelectedIndex.
 */
package com.calbevex.easytouch.adapter;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.manager.ThemeManager;
import com.calbevex.easytouch.ui.MyThemeFragment;
import com.calbevex.easytouch.ui350.MyThemeActivity;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.Adjust;

import java.util.ArrayList;
import java.util.HashMap;

public final class MyThemeAdapter extends BaseAdapter
{
  MyThemeActivity activity;
  /**
   * When true, any cell may show delete and edit mode needs only one theme. Otherwise the first
   * entry keeps no delete button and edit mode needs two themes.
   */
  boolean allowMultiple;
  DisplayMetrics metrics;
  MyThemeFragment fragment;
    private int columnWidth;

  ArrayList<String> themePaths = new ArrayList<>();

  /**
   * Position of the checked cell, where -1 or any index outside the list leaves every cell
   * unchecked.
   */
  int selectedIndex = -1;

  boolean editMode = false;

  private LayoutInflater inflater;

  public MyThemeAdapter(MyThemeFragment paramMyThemeFragment, ArrayList<String> paramArrayList, int paramInt, boolean paramBoolean)
  {
    this.fragment = paramMyThemeFragment;
    this.activity = ((MyThemeActivity)paramMyThemeFragment.getActivity());
    this.themePaths = paramArrayList;
    this.editMode = false;
    this.selectedIndex = paramInt;
    this.allowMultiple = paramBoolean;
    this.inflater = LayoutInflater.from(this.activity);
    this.metrics = this.activity.getResources().getDisplayMetrics();
    // A third of the screen width, less 48 dp of side margin below API 21. At 1080 px and density
    // 3 that is (1080 - 144) / 3 = 312 px, and from API 21 on it is 360 px.
    this.columnWidth=(this.metrics.widthPixels-(Build.VERSION.SDK_INT>=21?0:(int)(2 * 24 * this.metrics.density)))/3;
  }

  public final void setSelectedIndex(int paramInt)
  {
    this.selectedIndex = paramInt;
  }

  public final void setThemes(ArrayList<String> paramArrayList, int paramInt)
  {
    this.themePaths = paramArrayList;
    this.selectedIndex = paramInt;
    notifyDataSetChanged();
  }

  public final void setEditMode(boolean paramBoolean)
  {
    // Turning edit mode on reports an edit event. Turning it off only redraws the grid, which
    // hides the delete buttons.
    this.editMode = paramBoolean;
    if (this.editMode)
    {
      HashMap<String,String> localHashMap = new HashMap<>();
      localHashMap.put("type", "edit");
      com.umeng.a.a_2.a(this.activity, "mytheme", localHashMap);

      com.c.a.a_2.a(this.activity, "mytheme", "edit");

      AdjustEvent event = new AdjustEvent("b5pxqj");
      event.a("type", "edit");
      Adjust.a().a(event);
    }
    notifyDataSetChanged();
  }

  public final boolean isEditMode()
  {
    return this.editMode;
  }

  public final int getCount()
  {
    return this.themePaths.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.themePaths.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    MyThemeViewHolder localMyThemeViewHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.item_my_theme, paramViewGroup, false);
      localMyThemeViewHolder = new MyThemeViewHolder(this);
      localMyThemeViewHolder.itemLayout = ((RelativeLayout)paramView.findViewById(R.id.item_layout));
      localMyThemeViewHolder.coverLayout= (RelativeLayout) paramView.findViewById(R.id.item_cover);
      localMyThemeViewHolder.iconView = ((ImageView)paramView.findViewById(R.id.theme_icon));
      localMyThemeViewHolder.titleView = ((TextView)paramView.findViewById(R.id.theme_name));
      localMyThemeViewHolder.checkView = ((ImageView)paramView.findViewById(R.id.theme_check));
      localMyThemeViewHolder.checkView.setVisibility(View.GONE);
      localMyThemeViewHolder.deleteView = ((ImageView)paramView.findViewById(R.id.theme_delete));
      // Cover height is 90% of the column width, so 312 px gives 280 px, and it is set only when
      // the cell is inflated.
      localMyThemeViewHolder.coverLayout.getLayoutParams().height= (int) (columnWidth*0.9);

      paramView.setTag(localMyThemeViewHolder);
    }else{
        localMyThemeViewHolder = (MyThemeViewHolder)paramView.getTag();
    }

    String str = (String)this.themePaths.get(paramInt);
    // An entry equal to this app's own package name stands for the built-in default theme, drawn
    // from bundled resources instead of ThemeManager.
    if (str.equals(this.activity.getPackageName())){
        String localObject1 = this.activity.getResources().getString(R.string.default_system_theme);
        localMyThemeViewHolder.iconView.setImageResource(R.drawable.default_system_theme_preview);
        localMyThemeViewHolder.titleView.setText(localObject1);
    }else {
        ThemeManager.getInstance();
        String localObject = ThemeManager.getThemeLabel(str).toString();
        ThemeManager localThemeManager = ThemeManager.getInstance();
        Bitmap localBitmap = localThemeManager.getThemePreview(str);
        localMyThemeViewHolder.iconView.setImageBitmap(localBitmap);
        localMyThemeViewHolder.titleView.setText(localObject);
    }
    if (this.editMode){
        // Delete shows on every cell when multiple themes are allowed, and otherwise on every cell
        // but position 0.
        if ((paramInt != 0) && (!this.allowMultiple) || (this.allowMultiple))
            localMyThemeViewHolder.deleteView.setVisibility(View.VISIBLE);
        else
            localMyThemeViewHolder.deleteView.setVisibility(View.GONE);
        // The listener captures this bind's path and position, replacing the ones from the
        // recycled cell's earlier row.
        localMyThemeViewHolder.deleteView.setOnClickListener(new ThemeDeleteClickListener(this, str, paramInt));
    }else{
        localMyThemeViewHolder.deleteView.setVisibility(View.GONE);
    }

    if (this.selectedIndex == paramInt){
        localMyThemeViewHolder.checkView.setImageResource(R.drawable.ic_selected_yello);
        localMyThemeViewHolder.checkView.setVisibility(View.VISIBLE);
    }else{
        localMyThemeViewHolder.checkView.setVisibility(View.GONE);
    }

    localMyThemeViewHolder.itemLayout.setClickable(true);
    localMyThemeViewHolder.itemLayout.setOnClickListener(new ThemeSelectClickListener(this, paramInt, str));
    localMyThemeViewHolder.itemLayout.setOnLongClickListener(new ThemeLongClickListener(this));

    return paramView;
  }
}
