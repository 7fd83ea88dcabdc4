/*
 * Shows the panel settings pages in a ViewPager, with a title and three tab icons that the page
 * listener updates through public fields and the package-private currentPage. onCreate finds the
 * views, attaches the adapter and listener, and opens on page 2 on tablets or page 0 otherwise. It
 * also registers a receiver for ACTION_EDIT_MAIN_PANEL_ITEM, which stays registered until
 * onDestroy. The back key and the left_arrow and Bottom_bar clicks all open ClientMainActivity
 * with the same slide animation. onResume tells the adapter to refresh its pages each time the
 * screen returns to the front.
 */
package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.module.main.view.activity.ClientMainActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.module.service.view.EasyTouchService;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.adapter.PanelSettingAdapter;
import com.calbevex.easytouch.image.ScreenUtils;
import com.calbevex.easytouch.ui.SuiCustomBottomBar;
import com.calbevex.easytouch.base.baseclass.BaseActivity;

public class PanelSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PanelSettingActivity.class.getSimpleName();

    private SuiCustomBottomBar bottomBar;
    private ViewPager viewPager;

    public ImageView tabIconOne;
    public ImageView tabIconTwo;
    public ImageView tabIconThree;
    public TextView titleText;
    /**
     * -1 means no page has been recorded yet. onCreate replaces it with the pager's current item,
     * and the listener compares new selections against it.
     */
    int currentPage = -1;


    /**
     * Created with the activity itself. It is registered in onCreate and unregistered in
     * onDestroy, so those two calls must stay paired.
     */
    private BroadcastReceiver receiver = new SettingsReceiver(this);

    @Override
    public void onBackPressed() {
        // Starts the main screen explicitly instead of relying on the back stack. The transition
        // override placed after finish gives the slide-back animation.
        startActivity(new Intent(this, ClientMainActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to the same exit as onBackPressed. Any other view id is
            // ignored.
            case R.id.left_arrow:
            case R.id.Bottom_bar:
                startActivity(new Intent(this, ClientMainActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                break;

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_panel_setting_350;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById casts below expect this layout to contain title_text, the three bottom
        // icons, panel_setting_pager and bottom_bar.
        setContentView(R.layout.activity_panel_setting_350);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        titleText = (TextView)findViewById(R.id.title_text);
        tabIconOne = (ImageView)findViewById(R.id.bottom_icon_one);
        tabIconTwo = (ImageView)findViewById(R.id.bottom_icon_two);
        tabIconThree = (ImageView)findViewById(R.id.bottom_icon_three);

        viewPager = (ViewPager) findViewById(R.id.panel_setting_pager);
        viewPager.setOnClickListener(this);

        // The adapter must exist before onResume, which calls notifyDataSetChanged on it.
        adapter = new PanelSettingAdapter(this,viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PanelSettingActivity$PanelOnPageChangeListener(this));

        // Tablets start on page 2 and other devices on page 0. In both cases currentPage then
        // records the page shown.
        if(ScreenUtils.isTablet()){
            viewPager.setCurrentItem(2);
        }else{
            viewPager.setCurrentItem(0);
        }
        currentPage = viewPager.getCurrentItem();


        bottomBar = (SuiCustomBottomBar) findViewById(R.id.bottom_bar);
        bottomBar.setListener(this);
        bottomBar.refresh();

        IntentFilter filter = new IntentFilter();
        filter.addAction(EasyTouchService.ACTION_EDIT_MAIN_PANEL_ITEM);
        registerReceiver(receiver, filter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    PanelSettingAdapter adapter;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the pages are rebuilt
        // from the adapter's current data.
        adapter.notifyDataSetChanged();

    }


}
