/*
 * Panel with a hint text and a back image whose behaviour follows a mode value. In mode 1 the hint
 * asks the user to open panel settings, and clicking it hides this panel and reports
 * onPanelAction(true). In mode 2 it shows an underlined root-missing message, and clicking it
 * dispatches an event and opens a web page. onFinishInflate binds the views and applies the theme
 * icon and colour, so setModel, updateHint and setBackClickListener need inflation to be done
 * first.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

/**
 * Panel shown in place of an empty panel; in model 2 it shows the missing-root hint instead.
 */
public class EmptyPanelView extends BasePanelView implements View.OnClickListener {

    TextView hintText;
    private ImageView backImage;
    // 1: go to panel settings, 2: root missing
    private int model = 1;

    public EmptyPanelView(Context context) {
        super(context);
    }

    public EmptyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hintText = (TextView) findViewById(R.id.empty_hint_tv);
        backImage = (ImageView) findViewById(R.id.back_img);

        // Loads the back-to-main-panel icon from the current theme; autoSize is set before into()
        // starts the load.
        ThemeRequest request = ThemeLoader2.getInstance(context)
                .forResource(ActionHelper.ActionType.ACTION_BACK_TO_MAIN_PANEL.iconName);
        request.autoSize = true;
        request.into(backImage);

        // Theme value for the hint colour, with the resource colour passed as the default.
        ThemeLoader2.getInstance(context)
                .getValue("color_hint_title",
                        new TextColorListener(this),
                        ContextCompat.getColor(context, R.color.color_hint_title));
        // Both the panel and the hint use this listener, but onClick acts only on hint clicks, and
        // only when a panel listener is set.
        setOnClickListener(this);
        hintText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (panelListener != null && v.getId() == R.id.empty_hint_tv) {
            if (model == 1) {
                setVisibility(View.GONE);
                panelListener.onPanelAction(true);
            } else if (model == 2) {
                EventDispatcher.getInstance().dispatch(16, true, false);
                ActivityLauncher.openUri(Uri.parse("http://www.supersu.com"));
            }
        }
    }

    public final void updateHint() {
        if (model == 1) {
            hintText.setLines(1);
            // Clearing all paint flags removes the underline that mode 2 sets.
            hintText.getPaint().setFlags(0);
            hintText.setText(R.string.proceed_to_panel_setting);
            // The back image appears only when a parent item exists and its type is valid; mode 2
            // leaves the image's visibility as it was.
            backImage.setVisibility(parentItemInfo != null &&
                    parentItemInfo.itemType != ItemTypeUtils.ItemType.ITEM_TYPE_INVALID
                    ? View.VISIBLE : View.GONE);
        } else {
            hintText.setLines(2);
            hintText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            hintText.setText(R.string.toast_error_root_not_has_root);
        }
    }

    public void setModel(int model) {
        this.model = model;
        // The hint is refreshed at once, so the views must already be bound by onFinishInflate.
        updateHint();
    }

    public int getModel() {
        return model;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setBackClickListener(View.OnClickListener clickListener) {
        // backImage is bound in onFinishInflate, so this must be called after inflation.
        backImage.setOnClickListener(clickListener);
    }
}
