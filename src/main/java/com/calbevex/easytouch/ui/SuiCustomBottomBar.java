package com.calbevex.easytouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;

/**
 * Bottom bar of the older settings screens: a back button and the screen title. Clicks on the
 * back button (R.id.BTN_bottom_back) and on the bar's body (R.id.Bottom_bar) go to one listener.
 */
public class SuiCustomBottomBar extends LinearLayout {
    private final LinearLayout body;
    private final TextView titleView;
    private int titleResId;

    public SuiCustomBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(context);
        back.setId(R.id.BTN_bottom_back);
        back.setImageResource(R.drawable.ic_title_back);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        body = new LinearLayout(context);
        body.setId(R.id.Bottom_bar);
        body.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        body.addView(titleView);
        addView(body, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(int resId) {
        titleResId = resId;
        titleView.setText(resId);
    }

    public void setListener(View.OnClickListener listener) {
        findViewById(R.id.BTN_bottom_back).setOnClickListener(listener);
        body.setOnClickListener(listener);
    }

    /** Reloads the title, e.g. after the language changed. */
    public void refresh() {
        if (titleResId != 0) {
            titleView.setText(titleResId);
        }
    }
}
