/*
 * A tap on a theme cell outside edit mode applies that theme, moves the check mark to it, redraws
 * and tells the activity. Tapping the theme already checked does nothing. In edit mode the same
 * tap only leaves edit mode, so a theme can't be applied until editing ends.
 */
package com.calbevex.easytouch.adapter;

import android.view.View;

final class ThemeSelectClickListener
  implements View.OnClickListener
{
  final MyThemeAdapter adapter;
  final int position;
  final String themePath;

  ThemeSelectClickListener(MyThemeAdapter paramMyThemeAdapter, int paramInt, String paramString)
  {
    this.adapter = paramMyThemeAdapter;
    this.position = paramInt;
    this.themePath = paramString;
  }

  public final void onClick(View paramView)
  {
    if (!((MyThemeAdapter)this.adapter).isEditMode())
    {
      if (((MyThemeAdapter)this.adapter).selectedIndex != this.position)
      {
        ((MyThemeAdapter)this.adapter).fragment.applyTheme(((MyThemeAdapter)this.adapter).themePaths, this.themePath, this.position);
        ((MyThemeAdapter)this.adapter).selectedIndex = this.position;
        ((MyThemeAdapter)this.adapter).notifyDataSetChanged();
        ((MyThemeAdapter)this.adapter).activity.onThemeApplied(((MyThemeAdapter)this.adapter).allowMultiple);
      }
    }
    else
    {
      ((MyThemeAdapter)this.adapter).setEditMode(false);
      ((MyThemeAdapter)this.adapter).activity.onEditModeChanged(((MyThemeAdapter)this.adapter).allowMultiple, false);
    }
  }
}
