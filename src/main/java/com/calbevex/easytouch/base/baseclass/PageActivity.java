/*
 * Tabbed page screen on a shared layout. onCreate reads the subclass's page titles and backs a
 * ViewPager with a FragmentStatePagerAdapter that asks createFragment for each page, and the tab
 * strip is linked to the pager through setupWithViewPager. The title list fixes both the page
 * count and the labels. The toolbar is pinned, not scrolled with the app bar, when the subclass
 * disables scrolling or when there is at most one page.
 */
package com.calbevex.easytouch.base.baseclass;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import com.calbevex.easytouch.R;

import java.util.List;

public abstract class PageActivity extends BaseActivity {

    protected FragmentAdapter adapter;
    public ViewPager viewPager;
    protected TabLayout tabLayout;
    protected FloatingActionButton floatingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.page_activity_window_bg);
        viewPager = findViewById(R.id.viewpager);
        // Zero scroll flags keep the toolbar fixed; the cast assumes the toolbar's parent is an
        // AppBarLayout.
        if (!isToolbarScrollable()) {
            if (toolbar != null) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)toolbar.getLayoutParams();
                params.setScrollFlags(0);
            }
        }
        tabLayout = findViewById(R.id.tabs);
        List<String> titles = getPageTitles();
        int pageSize = titles.size();
        // Example: three titles keep the tab strip visible, while one title or none hides it and
        // pins the toolbar regardless of isToolbarScrollable.
        if (pageSize > 1) {
            for (String title : titles) {
                tabLayout.addTab(tabLayout.newTab().setText(title));
            }
        } else {
            tabLayout.setVisibility(View.GONE);
            if (toolbar != null) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)toolbar.getLayoutParams();
                params.setScrollFlags(0);
            }

        }
        // The adapter holds this same list, so its size is the page count and getPageTitle indexes
        // into it.
        adapter = new FragmentAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public final int getLayoutResId() {
        return R.layout.common_page_activity_layout;
    }

    /**
     * Sets the toolbar's start inset applied when a navigation icon is shown; does nothing if the
     * layout had no toolbar.
     */
    public final void setToolbarContentInsetStart(int rightInset) {
        if (toolbar != null) {
            toolbar.setContentInsetStartWithNavigation(rightInset);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected boolean isToolbarScrollable(){
        return true;
    }

    /**
     * The first call inflates the button from its ViewStub; later calls reuse it and only replace
     * the listener.
     */
    public final void setFloatingButtonClickListener(View.OnClickListener listener) {
        if (floatingButton == null) {
            ViewStub floatbutton = findViewById(R.id.floating_btn_stub);
            floatingButton = (FloatingActionButton) floatbutton.inflate();
        }
        floatingButton.setOnClickListener(listener);
    }

    /**
     * Called by the adapter with page indices from 0 to the title count minus one, and possibly
     * again for an index whose fragment is recreated.
     */
    protected abstract Fragment createFragment(int pid);

    /**
     * Read once in onCreate; its size sets the number of pages.
     */
    protected abstract List<String> getPageTitles();


    public class FragmentAdapter extends FragmentStatePagerAdapter {

        private List<String> titles;

        public FragmentAdapter(FragmentManager fragmentManager, List<String> titles) {
            super(fragmentManager);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int i) {
            return createFragment(i);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
