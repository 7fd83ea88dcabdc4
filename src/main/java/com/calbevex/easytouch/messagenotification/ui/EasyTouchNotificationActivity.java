/*
 * Shows the pending messages held in EasyTouchService.messages as a pop-up list and tells the rest
 * of the app when that panel is shown or hidden. Every change to the list goes through the shared
 * static list and then through the adapter, which was built over that same list in onCreate.
 * Tapping an item fires its PendingIntent and removes it, the clear button empties the list and
 * broadcasts a remove-all command, and tapping outside the content closes the panel. A receiver
 * for capture and cancel notification actions is registered in onResume and unregistered in
 * onPause, so those two calls must stay paired.
 */
package com.calbevex.easytouch.messagenotification.ui;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbevex.easytouch.EasyTouchService;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.adapter.NotificationListAdapter;
import com.calbevex.easytouch.bean.EasyTouchMessage;
import com.calbevex.easytouch.util.DensityUtils;
import com.calbevex.easytouch.ui.SlideListView;
import com.calbevex.simpletools.common.BaseServiceActivity;

public class EasyTouchNotificationActivity extends BaseServiceActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    NotificationListAdapter adapter;
    private SlideListView listView;
    private ImageView clearButton;
    ImageView backButton;
    private View rootView;

    Handler handler = new Handler();

    private int maxListHeight;

    private BroadcastReceiver notificationReceiver = new NotificationReceiver(this);

    /**
     * With more than three messages the list wraps its content; with zero to three, or a null
     * list, it is fixed at maxListHeight (257 dp). For example, 4 messages give WRAP_CONTENT and 2
     * give 257 dp.
     */
    public final void updateListHeight() {
    	if (EasyTouchService.messages != null && EasyTouchService.messages.size() > 3) {
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        	params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        	listView.setLayoutParams(params);
        	listView.invalidate();
    	} else {
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        	params.height = maxListHeight;
        	listView.setLayoutParams(params);
        	listView.invalidate();
    	}
    }

    @Override
    public void finish() {
    	super.finish();
    	// Runs after super.finish() so the closing animation replaces the default one.
    	overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    public void onBackPressed() {
    	finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // This check comes before the switch because the root is not one of the fixed ids there,
        // so tapping the backdrop around the list closes the panel.
        if (id == rootView.getId()) {
        	finish();
        	return;
        }
        
        switch (id) {
			case R.id.btn_back:
				finish();
				break;
				
			case R.id.btn_clear:
				// The adapter was given this list in onCreate, so it is cleared here before the
				// adapter is told to redraw.
				EasyTouchService.messages.clear();
	        	adapter.notifyDataSetChanged();
	        	sendBroadcast(new Intent("com.calbevex.easytouch.command_removeall_notification"));
	        	finish();
				break;
	
			default:
				break;
		}
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        rootView = View.inflate(this, R.layout.notification_listview, null);
        setContentView(rootView);
        
        // setFinishOnTouchOutside exists only from API 11, so older devices rely on the root click
        // listener instead.
        if (Build.VERSION.SDK_INT >= 11) {
        	setFinishOnTouchOutside(true);
        }

        maxListHeight = DensityUtils.dpToPx(this, 257.0F);
        listView = (SlideListView) findViewById(R.id.notification_listview);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        backButton = (ImageView) findViewById(R.id.btn_back);
        // Sets the height before the adapter is attached, using only the message count.
        updateListHeight();
        adapter = new NotificationListAdapter(this, EasyTouchService.messages);
        listView.setAdapter(adapter);
        rootView.setOnClickListener(this);
        findViewById(R.id.rl_clearall).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setSlideDeleteCallback(new SlideDeleteCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	NotificationListAdapter adapter = (NotificationListAdapter) parent.getAdapter();
        EasyTouchMessage message = (EasyTouchMessage) adapter.getItem(position);

        if (message != null && message.contentIntent != null) {
            // If the PendingIntent was cancelled, send throws, and the message stays in the list.
            try {
                message.contentIntent.send();
                EasyTouchService.messages.remove(message);
                adapter.notifyDataSetChanged();
                updateListHeight();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the running panel is brought forward again, it re-announces that it is shown.
        Intent onborad = new Intent();
        onborad.setAction(EasyTouchService.ACTION_NOTIFICATION_PANEL_SHOWN);
        this.sendBroadcast(onborad);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Intent onborad = new Intent();
        onborad.setAction(EasyTouchService.ACTION_NOTIFICATION_PANEL_HIDDEN);
        onborad.putExtra("force_show", 1);
        this.sendBroadcast(onborad);
        // Unregisters the receiver that onResume registered, keeping the registration balanced
        // across pause and resume.
        this.unregisterReceiver(notificationReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (EasyTouchService.messages != null && EasyTouchService.messages.size() > 0) {
            Intent onborad = new Intent();
            onborad.setAction(EasyTouchService.ACTION_NOTIFICATION_PANEL_SHOWN);
            this.sendBroadcast(onborad);
        } else {
        	// Calls super.finish() directly, skipping this class's zoom animation, when there is
        	// nothing to show. The receiver below is still registered so that the next onPause can
        	// unregister it.
        	super.finish();
            overridePendingTransition(0, 0); // Close without a transition animation
        }

        IntentFilter filter = new IntentFilter("com.calbevex.easytouch.action_capture_notification");
        filter.addAction("com.calbevex.easytouch.action_cancel_notification");
        this.registerReceiver(notificationReceiver, filter);
    }

}
