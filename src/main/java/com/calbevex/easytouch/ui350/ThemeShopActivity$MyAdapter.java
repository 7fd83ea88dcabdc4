/*
 * Supplies a list of ThemeShopFragment objects to a ViewPager through FragmentStatePagerAdapter.
 * The page count and each page come straight from that list, and the owning activity swaps the
 * list with setFragments and then calls notifyDataSetChanged. instantiateItem goes through
 * instantiateFragment, which calls the superclass and casts the result.
 */
package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calbevex.easytouch.ui.ThemeShopFragment;

import java.util.ArrayList;

public class ThemeShopActivity$MyAdapter extends FragmentStatePagerAdapter {

    Context context = null;
    /**
     * The constructor replaces this empty list with the list it is given, which it takes as a raw
     * ArrayList without a type check.
     */
    ArrayList<ThemeShopFragment> fragments = new ArrayList<ThemeShopFragment>();

    public ThemeShopActivity$MyAdapter(ThemeShopActivity themeShopActivity, Context c, FragmentManager fm, ArrayList frgs) {
        super(fm);
        this.owner = themeShopActivity;
        this.context = c;
        this.fragments = frgs;
    }

    public final ThemeShopFragment instantiateFragment(ViewGroup container, int position) {
        // The superclass returns either the fragment it re-creates from saved state or the one
        // getItem returns. The cast therefore holds only while those fragments are
        // ThemeShopFragment objects.
        return (ThemeShopFragment) super.instantiateItem(container, position);
    }

    public final void setFragments(ArrayList<ThemeShopFragment> collection) {
        fragments = collection;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        if (fragments != null && fragments.size() > 0) {
            return fragments.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    @Override
    public void startUpdate(View container) {
        super.startUpdate(container);
    }

    final ThemeShopActivity owner;

}
