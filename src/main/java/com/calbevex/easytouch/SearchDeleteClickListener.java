/*
 * Click handler that puts the service's search area back in its default state. It clears the
 * searchHaveShown preference, swaps the button and bar backgrounds and shows only the default
 * view. Then it records a search_edit delete action through three event calls, one of them an
 * Adjust event.
 */
package com.calbevex.easytouch;

import android.view.View;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.calbevex.simpletools.common.prefs.PreferenceUtil;

import java.util.HashMap;

final class SearchDeleteClickListener implements android.view.View.OnClickListener
{

    SearchDeleteClickListener(EasyTouchService easytouchservice)
    {
        super();
        this.service = easytouchservice;
    }

    @Override
    public final void onClick(View view)
    {
    	PreferenceUtil.setBoolean("searchHaveShown", false);
        service.searchActionButton.setBackgroundResource(2130838165);
        // The result, delete and edit views are all hidden, so the default view is the only part
        // of the search area left visible.
        service.searchDefaultView.setVisibility(View.VISIBLE);
        service.searchResultView.setVisibility(View.GONE);
        service.searchDeleteView.setVisibility(View.GONE);
        service.searchEditView.setVisibility(View.GONE);
        service.searchBar.setBackgroundResource(2131165270);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "delete");
        com.umeng.a.a_2.a(service.getApplicationContext(), "search_edit", map);
        com.c.a.a_2.a(service.getApplicationContext(), "search_edit", "delete");
        AdjustEvent events = new AdjustEvent("ADJUST_EVENT_TOKEN");
        events.a("type", "delete");
        Adjust.getDefaultInstance().trackEvent(events);
    }

    final EasyTouchService service;
}
