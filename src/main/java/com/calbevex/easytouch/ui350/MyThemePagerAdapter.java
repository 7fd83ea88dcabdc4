/*
 * Feeds a list of MyThemeFragment pages to a pager. As a FragmentStatePagerAdapter, it lets
 * off-screen fragments be destroyed with their state saved.
 */
package com.calbevex.easytouch.ui350;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.calbevex.easytouch.ui.MyThemeFragment;

import java.util.ArrayList;

/**
 * the adapter
 */
public class MyThemePagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<MyThemeFragment> fragments = new ArrayList<MyThemeFragment>();

    final MyThemeActivity hostActivity;

    /**
     * The list reference is stored as given, and its elements are cast to MyThemeFragment in
     * getItem.
     */
    public MyThemePagerAdapter(MyThemeActivity activity, FragmentManager fm, ArrayList fragments) {
        super(fm);
        hostActivity = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int arg0) {
        return (MyThemeFragment) fragments.get(arg0);
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 pages, so the pager never asks getItem for a position.
        return (fragments != null && fragments.size() > 0) ? fragments.size()
                : 0;
    }

    @Override
    public void startUpdate(View container) {
        super.startUpdate(container);
    }

}
