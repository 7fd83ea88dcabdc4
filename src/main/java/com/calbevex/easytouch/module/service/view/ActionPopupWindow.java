/*
 * Popup that lists actions as rows of a vertical layout. bindItems shows the first visibleCount
 * rows, fills them with titles and tinted icons from the two parallel lists, and wires each row to
 * ActionItemClickListener, which dismisses the popup and calls listener. While open, the popup
 * also listens on the event dispatcher and closes itself on states 2 or 4. Since row clicks and
 * onEvent both go through dismiss, each close also removes the popup from event 27's listeners.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.common.others.EventDispatcher;

import java.util.List;

public final class ActionPopupWindow extends PopupWindow implements EventDispatcher.EventListener {
  static final int popupWidth = DensityUtil.dpToPx(192.0F);
  static final int itemHeight = DensityUtil.dpToPx(48.0F);
  static final int iconPadding = DensityUtil.dpToPx(12.0F);

  Context context;
  /**
   * Receives the chosen action id; when null, a row click only closes the popup.
   */
  ActionSelectListener listener;

  List<Drawable> icons;
  List<String> titles;

  /**
   * Rows at index visibleCount and beyond are hidden; titles and icons need at least this many
   * entries.
   */
  int visibleCount;
  int screenX;
  int screenY;

  static int lastX;
  static int lastY;

  @Override
  public final void onEvent(int what, Object datas, Object ext) {
    // datas must be a non-null Integer, since unboxing null throws. Any other state leaves the
    // popup open.
    int state = (Integer) datas;
    switch (state) {
      case 2:
      case 4: {
        dismiss();
        break;
      }
    }
  }

  public ActionPopupWindow(Context context) {
    this.context = context;
  }

  final void bindItems() {
    View contentView = getContentView();
    if (contentView instanceof LinearLayout) {
      final int size = ((LinearLayout) contentView).getChildCount();
      for (int i = 0; i < size; i++) {
        final View child = ((LinearLayout) contentView).getChildAt(i);
        // Every row gets a listener, hidden or not, and the listener carries the row's position so
        // a click maps to that row's action.
        child.setOnClickListener(new ActionItemClickListener(this, i));

        if (i < visibleCount) {
          child.setVisibility(View.VISIBLE);

          // Within a row, every TextView gets the title and every ImageView gets the icon at the
          // same index.
          if (child instanceof LinearLayout) {
            final int rowSize = ((LinearLayout) child).getChildCount();
            for (int j = 0; j < rowSize; j++) {
              View rowChild = ((LinearLayout) child).getChildAt(j);
              if (rowChild instanceof TextView) {
                ((TextView) rowChild).setText(titles.get(i));
              }

              // Icons are tinted with the common primary color each time bindItems runs.
              if (rowChild instanceof ImageView) {
                ((ImageView) rowChild).setImageDrawable(
                    DrawableUtils.tint(
                        icons.get(i),
                        ContextCompat.getColor(context, R.color.common_primary)));
              }
            }
          }
        } else {
          child.setVisibility(View.GONE);
        }
      }
    }
  }

  @Override
  public final void dismiss() {
    super.dismiss();
    EventDispatcher.getInstance().unregister(27, this);
  }

  interface ActionSelectListener {
    void onActionSelected(int actionId);
  }
}
