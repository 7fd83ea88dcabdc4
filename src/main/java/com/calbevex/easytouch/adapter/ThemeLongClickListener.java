/*
 * A long press on a theme cell toggles edit mode and tells the activity, but only when there is
 * something to delete: at least one theme if multiple are allowed, otherwise at least two.
 */
package com.calbevex.easytouch.adapter;

import android.view.View;

final class ThemeLongClickListener
  implements View.OnLongClickListener
{
  final MyThemeAdapter adapter;

  ThemeLongClickListener(MyThemeAdapter paramMyThemeAdapter)
  {
    this.adapter = paramMyThemeAdapter;
  }

  public final boolean onLongClick(View paramView)
  {
    if (((MyThemeAdapter)this.adapter).themePaths.size() > 0 && ((MyThemeAdapter)this.adapter).allowMultiple || ((MyThemeAdapter)this.adapter).themePaths.size() > 1 && !((MyThemeAdapter)this.adapter).allowMultiple)
    {
      ((MyThemeAdapter)this.adapter).setEditMode(!((MyThemeAdapter)this.adapter).isEditMode());
      ((MyThemeAdapter)this.adapter).notifyDataSetChanged();
      ((MyThemeAdapter)this.adapter).activity.onEditModeChanged(((MyThemeAdapter)this.adapter).allowMultiple, ((MyThemeAdapter)this.adapter).editMode);
    }
    // Returning true consumes the long press, so the cell's tap listener does not also fire.
    return true;
  }
}
