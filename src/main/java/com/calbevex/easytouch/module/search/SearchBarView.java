/*
 * Search bar layout that, once its XML children are inflated, finds the hint text view and asks
 * ThemeLoader2 for the themed icon color selector, with the bundled selector as the default. It
 * also requests the search_panel theme resource for itself. The color comes back through
 * SearchBarColorUpdater, which writes into hintView.
 */
package com.calbevex.easytouch.module.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

public class SearchBarView extends RelativeLayout implements View.OnLongClickListener
{
    TextView hintView;
    private Context context;

    public SearchBarView(Context context)
    {
        this(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    @Override protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Assigned before the theme request below, so the callback finds the hint view even if it
        // runs at once.
        hintView = (TextView) findViewById(R.id.tv_search_hint);
        SearchBarColorUpdater listener = new SearchBarColorUpdater(this);
        ColorStateList defColors = ContextCompat.getColorStateList(context, R.color.selector_color_icon);
        ThemeLoader2.getInstance(context).getValue("selector_color_icon", listener, defColors);
        ThemeRequest r = ThemeLoader2.getInstance(context).forResource("search_panel");
        r.autoSize = true;
        r.intoWithType(this, 0);
    }

    @Override public boolean onLongClick(View view)
    {
        // Returning false leaves any long click unconsumed.
        return false;
    }
}
