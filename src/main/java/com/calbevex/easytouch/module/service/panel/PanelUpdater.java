/*
 * Feeds the panel view a snapshot of the model's slots once the model's premium flag is set, and
 * polls every 300 ms until then. Each slot's array is cloned while holding the model's monitor, so
 * later adds and removes in the model leave the view's map unchanged. After the first push, it
 * posts one RetryRunnable to thread 0.
 */
package com.calbevex.easytouch.module.service.panel;

import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.callback.DataCallbacks;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

public final class PanelUpdater implements DataCallbacks.Refresher {
    DataCallbacks.DataReceiver view;
    /**
     * Set on the first push so that RetryRunnable is posted only once for each updater.
     */
    private boolean dataPushed;

    public PanelUpdater(DataCallbacks.DataReceiver view) {
        this.view = view;
    }

    @Override
    public final void refresh() {
        // A view that reports itself loaded stops both the push and the polling.
        if (!view.isLoaded()) {
            if (ServiceModel.getInstance().premium.get()) {
                final ServiceModel serviceModel = ServiceModel.getInstance();
                TaskRunner.assertThread(0);
                ArrayMap<ItemTypeUtils.PanelSlot, SparseArray<PanelItem>> panels = serviceModel.panels;
                ArrayMap<ItemTypeUtils.PanelSlot, SparseArray<PanelItem>> data = new ArrayMap<>(panels.size());

                synchronized (serviceModel) {
                    for (ItemTypeUtils.PanelSlot slot : panels.keySet()) {
                        // Every key in the map is assumed to hold a non-null array, because clone
                        // is called without a check.
                        data.put(slot, panels.get(slot).clone());
                    }
                }
                view.setData(data);
                if (!dataPushed) {
                    dataPushed = true;
                    TaskRunner.post(0, new RetryRunnable(this));
                }
            } else {
                // Model not ready yet, try again shortly
                TaskRunner.postDelayed(0, this::refresh, 300L);
            }
        }
    }
}
