/*
 * Dialog-style picker that lists one ActionItem per entry of ActionItem.LEVEL_CODES in a grid.
 * Picking an item saves it into the slot given by the launching intent's "position" extra,
 * notifies ModeSettings, sends a delayed broadcast and closes. A select-app row opens
 * AppPickerDialog instead. A receiver for finishAction is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.calbevex.easytouch.ui350;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.calbevex.easytouch.AppPickerDialog;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.ActionItem;
import com.calbevex.easytouch.items.ItemManager;
import com.calbevex.easytouch.mode.ModeSettings;
import com.calbevex.easytouch.ui.NoScrollGridView21;
import com.calbevex.easytouch.base.baseclass.BaseActivity;

import java.util.ArrayList;

public class CustomNotificationItemSelectActivity350 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Action string that finishReceiver is registered for; a sender has to use exactly this
     * string.
     */
    public final String finishAction = "com.calbevex.easytouch.action.finish";

    private BroadcastReceiver finishReceiver = new FinishReceiver(this);


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.select_app_rl:

                // Passes this activity and 1012 to AppPickerDialog.showPanel, then switches to the
                // fade animations.
                AppPickerDialog.showPanel(CustomNotificationItemSelectActivity350.this, 1012);
                overridePendingTransition(R.anim.edit_fade_in, R.anim.edit_fade_out);
                break;

        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFinishOnTouchOutside exists only from API 11; with it set, a tap outside the dialog
        // closes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(true);
        }
        overridePendingTransition(R.anim.edit_fade_int, R.anim.edit_fade_out);
        setContentView(R.layout.dialog_items);
        ArrayList<ActionItem> items = new ArrayList<ActionItem>();
        // Each item has only its type set; the slot index is filled in when the item is clicked.
        for (int i = 0; i < ActionItem.LEVEL_CODES.length; i++) {
            ActionItem cate = new ActionItem();
            cate.type = ActionItem.LEVEL_CODES[i];
            items.add(cate);
        }
        NoScrollGridView21 gridview = (NoScrollGridView21)findViewById(R.id.gridview);

        NotificationItemAdapter adapter = new NotificationItemAdapter(this, items);
        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(this);
        findViewById(R.id.select_app_rl).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(new CloseClickListener(this));
        // Registration lasts until onDestroy, which unregisters the same receiver object.
        registerReceiver(finishReceiver, new IntentFilter(finishAction));
        findViewById(R.id.dialog_view).getBackground().setAlpha(255);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ActionItem item = (ActionItem) parent.getItemAtPosition(position);
        // Without the extra the item is saved with position -1.
        int index = getIntent().getIntExtra("position", -1);
        item.position = index;
        ItemManager.saveItem(getApplicationContext(), item);
        ModeSettings.getInstance(getApplicationContext()).notifyChange(3);

        // Runs 100 ms later on the main thread, after finish() below has already been called.
        new Handler().postDelayed(new BroadcastRunnable(this), 100);

        // Reports "change_advanced" through two event-tracking calls and tracks one more event
        // before closing.
        com.umeng.a.a_2.b(getApplicationContext(), "change_advanced");
        com.c.a.a_2.c(getApplicationContext(), "change_advanced");
        com.adjust.sdk.AdjustEvent adjustEvent = new AdjustEvent("ADJUST_EVENT_TOKEN");
        Adjust.getDefaultInstance().trackEvent(adjustEvent);
        finish();
    }
}
