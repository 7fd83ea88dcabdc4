package com.calbevex.easytouch.module.search;

import static com.calbevex.easytouch.module.theme.ThemeTestHost.await;

import android.app.Application;
import android.graphics.Color;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.theme.ThemeTestHost;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The panel's search bar takes its hint colours from the current theme's selector_color_icon.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBarViewTest {
    private static final String OCEAN = "com.calbevex.easytouch.theme.ocean";

    @Test
    public void hintUsesTheThemesIconColours() throws Exception {
        Application app = ThemeTestHost.storage();
        // getValue waits for the loader's start-up load, which must not overlap the reload below
        ThemeLoader2.getInstance(app).getValue("selector_color_icon", value -> { }, null);
        ThemeTestHost.copyPackage("themes", OCEAN, ThemeUtils.getThemeDir());
        ThemeUtils.setCurrentThemePackage(OCEAN);
        // as ThemeApplyTask does when a theme is applied
        ThemeLoader2.getInstance(app).release();
        ThemeLoader2.getInstance(app).init();

        SearchBarView bar = new SearchBarView(app);
        TextView hint = new TextView(app);
        hint.setId(R.id.tv_search_hint);
        bar.addView(hint);
        bar.onFinishInflate();

        await("the theme's hint colour, now " + Integer.toHexString(hint.getCurrentTextColor()),
                () -> hint.getCurrentTextColor() == Color.parseColor("#FFE1F5FE"));
    }
}
