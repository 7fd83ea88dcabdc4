/*
 * Keeps the panel settings screen's title text and three bottom tab icons in step with the
 * ViewPager page. On each page selection it compares against the activity's currentPage and
 * returns early when the page is unchanged. Otherwise it sets a title, marks the chosen page's
 * icon active and the other two inactive, then stores the new position back into currentPage. The
 * scroll callbacks do nothing.
 */
package com.calbevex.easytouch.ui350;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.image.ScreenUtils;

public class PanelSettingActivity$PanelOnPageChangeListener implements OnPageChangeListener {
    final PanelSettingActivity activity;

    public PanelSettingActivity$PanelOnPageChangeListener(final PanelSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // onCreate sets currentPage right after its setCurrentItem call, so selecting the page
        // already shown leaves the views untouched.
        if(activity.currentPage==position){
            return;
        }
        // On tablets, page 0 shows container_3_text and page 2 shows container_1_text, the reverse
        // of other devices. Page 1 shows container_2_text in both cases.
        final boolean isTab = ScreenUtils.isTablet();
        switch(position) {
            case 0:
                if(isTab){
                    activity.titleText.setText(R.string.container_3_text);
                }else {
                    activity.titleText.setText(R.string.container_1_text);
                }
                // Each handled case gives model1 to exactly one icon and model2_unactive to the
                // other two.
                activity.tabIconOne.setImageResource(R.drawable.model1);
                activity.tabIconTwo.setImageResource(R.drawable.model2_unactive);
                activity.tabIconThree.setImageResource(R.drawable.model2_unactive);
                break;
            case 1:
                activity.titleText.setText(R.string.container_2_text);
                activity.tabIconOne.setImageResource(R.drawable.model2_unactive);
                activity.tabIconTwo.setImageResource(R.drawable.model1);
                activity.tabIconThree.setImageResource(R.drawable.model2_unactive);
                break;
            case 2:
                if(isTab) {
                    activity.titleText.setText(R.string.container_1_text);
                }else{
                    activity.titleText.setText(R.string.container_3_text);
                }
                activity.tabIconOne.setImageResource(R.drawable.model2_unactive);
                activity.tabIconTwo.setImageResource(R.drawable.model2_unactive);
                activity.tabIconThree.setImageResource(R.drawable.model1);
                break;
        }
        // This runs after the switch, so a position other than 0 to 2 changes no views but is
        // still recorded.
        activity.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }
}
