/*
 * Supplies panel items for the host's fragment type. loadData waits for PanelItemCache to report
 * that type as loaded, polling every 300 ms on TaskRunner queue 0, and does nothing while paused.
 * Once the data is loaded, it clears repeated shortcut letters. It then either force-enables a
 * fixed set of item ids (type 0) or drops items already chosen in the request's Bundle (apps for
 * type 1, contacts for type 2). Finally it writes the full item list back into the cache and
 * passes the filtered list to the host.
 */
package com.calbevex.easytouch.module.common.selectpanel.presenter;

import android.os.Bundle;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.selectpanel.contract.PanelView2;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.PanelItemCache;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PanelPresenter implements PanelView2.Presenter {

    /**
     * While this is true, loadData returns at once and schedules no retry. onResume only clears
     * the flag, so a load skipped during a pause needs another loadData call.
     */
    boolean paused = false;
    PanelView2.Host view;
    /**
     * A single Runnable instance, so the object passed to TaskRunner.remove is the same one that
     * postDelayed queued.
     */
    private final Runnable retryTask = this::loadData;

    public PanelPresenter(PanelView2.Host view) {
        this.view = view;
    }

    @Override
    public final void onPause() {
        paused = true;
        ETApplication.getInstance().sdkHelper.a();
    }

    @Override
    public final void onResume() {
        paused = false;
    }

    @Override
    public final void loadData() {
        // The fragment type selects both the cache slot and the filtering branch below.
        int fragmentType = view.getFragmentType();
        if (!paused) {
            if (PanelItemCache.getInstance().isLoaded(fragmentType)) {
                // These are two shallow copies: rawPanelItems is filtered and shown, while
                // allPanelItems keeps every item for the cache. The PanelItemInfo objects are
                // shared, not copied, so the shortcut and enabled changes below reach both lists.
                // Copying before the cache list is cleared further down also keeps the data from
                // being emptied with it.
                List rawPanelItems = new ArrayList(PanelItemCache.getInstance().getItems(fragmentType));
                List allPanelItems = new ArrayList(rawPanelItems);
                // An empty list skips all filtering but is still written back and handed to the
                // view.
                if (rawPanelItems.size() > 0) {
                    // Keep the shortcut char only on the first item of each run of equal chars
                    char lastShortcut = '\0';
                    // Example: shortcuts A, A, B, B, C become A, none, B, none, C, where none is
                    // the '\0' value.
                    Iterator rawPanelItemsIterator = rawPanelItems.iterator();
                    while (true) {
                        if (!rawPanelItemsIterator.hasNext()) {
                            break;
                        }
                        PanelItemInfo panelItem = (PanelItemInfo) rawPanelItemsIterator.next();

                        if (panelItem.shortcut == lastShortcut) {
                            panelItem.shortcut = '\0';
                        } else {
                            lastShortcut = panelItem.shortcut;
                        }
                    }

                    // Fragment types other than 0, 1 and 2 get no filtering.
                    switch (fragmentType) {
                        case 0:
                            for (Iterator panelItemIterator = rawPanelItems.iterator(); panelItemIterator.hasNext(); ) {
                                PanelItemInfo panelItem = (PanelItemInfo) panelItemIterator.next();

                                // This only ever sets enabled to true for these ids; every other
                                // item keeps its current flag.
                                if (panelItem.id == 102 || panelItem.id == 100 || panelItem.id == 103 || panelItem.id == 104 || panelItem.id == 105) {
                                    panelItem.enabled = true;
                                }
                            }
                            break;
                        case 1:
                            RequestValues requestValues = view.getRequestValues();
                            Bundle bundle;
                            // Selected apps are matched by packageName and removed. A letter on a
                            // removed item passes to the next kept item that has none, so the
                            // letter is not lost. Example: a removed item with B, then a removed
                            // item with no letter, then two kept items with no letter. The first
                            // kept item gets B and the second stays empty, because any kept item
                            // resets the pending letter.
                            if (requestValues != null && null != (bundle = requestValues.bundle) && bundle.containsKey("tag_selected_apps")) {
                                List<String> selectedApps = bundle.getStringArrayList("tag_selected_apps");
                                Iterator<PanelItemInfo> itemIterator = rawPanelItems.iterator();
                                char pendingShortcut = '\0';

                                while (itemIterator.hasNext()) {
                                    PanelItemInfo panelItem = itemIterator.next();
                                    if (selectedApps.contains(panelItem.packageName)) {
                                        if (panelItem.shortcut != '\0') {
                                            pendingShortcut = panelItem.shortcut;
                                        }
                                        itemIterator.remove();
                                    } else {
                                        if (panelItem.shortcut == '\0') {
                                            panelItem.shortcut = pendingShortcut;
                                        }
                                        pendingShortcut = '\0';
                                    }
                                }
                            }
                            break;
                        case 2:
                            RequestValues requestValues1 = view.getRequestValues();
                            Bundle bundle1;
                            // Uses the same removal and letter carry as type 1, but items are
                            // matched against the selected contacts by their position.
                            if (requestValues1 != null && null != (bundle1 = requestValues1.bundle) && bundle1.containsKey("tag_selected_contacts")) {
                                List<Integer> selectedContacts = bundle1.getIntegerArrayList("tag_selected_contacts");
                                Iterator<PanelItemInfo> itemIterator = rawPanelItems.iterator();
                                char pendingShortcut = '\0';

                                while (itemIterator.hasNext()) {
                                    PanelItemInfo panelItem = itemIterator.next();
                                    if (selectedContacts.contains(panelItem.position)) {
                                        if (panelItem.shortcut != '\0') {
                                            pendingShortcut = panelItem.shortcut;
                                        }
                                        itemIterator.remove();
                                    } else {
                                        if (panelItem.shortcut == '\0') {
                                            panelItem.shortcut = pendingShortcut;
                                        }
                                        pendingShortcut = '\0';
                                    }
                                }
                            }
                            break;
                    }
                }

                PanelItemCache cache = PanelItemCache.getInstance();
                // loadData can be called directly while a retry is still queued, and removing it
                // here stops that retry from loading a second time.
                TaskRunner.remove(0, retryTask);
                List<PanelItemInfo> cachedItems = cache.items.get(fragmentType);
                // The cache's list for this type is refilled in place with the unfiltered items,
                // so removed selections stay in the cache for later loads.
                cachedItems.clear();
                cachedItems.addAll(allPanelItems);
                view.setData(rawPanelItems);
            } else {
                // Retry on queue 0. remove(0, retryTask) above cancels it once data arrives.
                TaskRunner.postDelayed(0, retryTask, 300L);
            }
        }
    }
}
