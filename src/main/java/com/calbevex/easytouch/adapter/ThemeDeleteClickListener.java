/*
 * A delete tap hands the adapter's live theme list, the cell's path and its position at bind time
 * to the fragment for removal, then redraws the grid from that list.
 */
package com.calbevex.easytouch.adapter;

import android.view.View;

final class ThemeDeleteClickListener
  implements View.OnClickListener
{
  final MyThemeAdapter adapter;
  final String themePath;
  final int position;

  ThemeDeleteClickListener(MyThemeAdapter paramMyThemeAdapter, String paramString, int paramInt)
  {
    this.adapter = paramMyThemeAdapter;
    this.themePath = paramString;
    this.position = paramInt;
  }

  public final void onClick(View paramView)
  {
    ((MyThemeAdapter)this.adapter).fragment.deleteTheme(((MyThemeAdapter)this.adapter).themePaths, this.themePath, this.position);
    ((MyThemeAdapter)this.adapter).notifyDataSetChanged();
  }
}
