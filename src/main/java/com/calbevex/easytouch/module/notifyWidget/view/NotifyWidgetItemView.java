/*
 * Shows one notification-shortcut slot's icon and redraws it whenever the widget or the edit flag
 * changes. The constructor inflates the item layout into this view and builds a zero-saturation
 * filter, and onFinishInflate then looks up the icon view. bindWidget stores the widget and draws
 * its icon in one of two ways depending on its state. setEditEnable stores the flag and, if a
 * widget is already bound, binds it again so the tint follows the new flag.
 */
package com.calbevex.easytouch.module.notifyWidget.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.notifyWidget.a.a.WidgetInfo;

public class NotifyWidgetItemView extends RelativeLayout {

    /**
     * Grayscale filter (saturation 0), applied to state-200 icons while editing is off.
     */
    private ColorFilter grayFilter;
    private ImageView iconView;
    private boolean editEnable;
    private WidgetInfo widget;

    public NotifyWidgetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.notify_widget_item_layout,this);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(colorMatrix);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.icon_img);
    }

    /**
     * iconView is assigned in onFinishInflate, so this must not run before inflation has finished.
     */
    public final void bindWidget(WidgetInfo widget) {
        this.widget = widget;
        // State 200 draws the drawable as it is, in grayscale unless editing is on; any other
        // state is redrawn as a bitmap and tinted one solid color.
        if(widget.state == 200){
            iconView.setColorFilter(editEnable ? null : grayFilter);
            iconView.setImageDrawable(widget.icon);
        } else {
            Drawable mutateDrawable = widget.icon;
            // setState changes the widget's own drawable instance, so the selected state stays on
            // it after this call.
            mutateDrawable.setState(new int[]{android.R.attr.state_selected});
            // getCurrent returns the frame chosen for the selected state, for example a state
            // list's selected child, which is then flattened to a bitmap.
            Drawable finalDrawable = mutateDrawable.getCurrent();
            iconView.setImageBitmap(DrawableUtils.drawableToBitmap(finalDrawable));
            // Primary color while editing is on, grey text color while it is off.
            int colorRes = editEnable ? R.color.common_primary : R.color.common_grey_text;
            iconView.setColorFilter(ContextCompat.getColor(getContext(),colorRes));
        }
        ViewUtil.refresh(this);
    }

    /**
     * With no widget bound yet, only the flag is stored, and it takes effect at the next
     * bindWidget.
     */
    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
        if(widget !=null){
            bindWidget(widget);
        }
    }
}
