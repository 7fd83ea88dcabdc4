/*
 * Holds the context, the panel item and the keyPending flag that BackKeyExecutor and
 * PendingKeyCheck read directly through package access. performBackKey is the last-resort path: it
 * opens a settings screen through SettingsNavigator and dispatches event 16. If that throws, a
 * rooted device shows a toast, and an unrooted device dispatches event 17 with the root
 * description page and the stored item.
 */
package com.calbevex.easytouch.module.service.model.keyaction;

import android.content.Context;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.SingleUseCase;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.root.RootShell;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * Back key use case. buildSingle stores the item, and BackKeyExecutor does the work on
 * subscribe.
 */
public final class BackKeyModel extends SingleUseCase {
    Context context;
    private PanelItem entity;

    /**
     * Stays true while a root shell request is outstanding. PendingKeyCheck reads it, and the
     * executor's result callback clears it.
     */
    boolean keyPending;

    public BackKeyModel(Context paramContext) {
        super(0);
        this.context = paramContext;
    }

    @Override
    protected final Flowable buildSingle(Object paramObject) {
        // entity has to be set here before performBackKey can run, because its unrooted failure
        // path passes it to event 17.
        this.entity = ((PanelItem) paramObject);
        return Flowable.create(new BackKeyExecutor(this), BackpressureStrategy.DROP);
    }

    final void performBackKey() {
        try {
            SettingsNavigator.openSettings(this.context, 12);
            EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(false), Boolean.valueOf(false));
        } catch (Exception localException) {
            ThrowableExtension.printStackTrace(localException);
            if (DeviceEnvironment.isRooted())
                Toast.makeText(this.context, RootShell.state == RootShell.ShellState.FAIL ? R.string.toast_error_root_grant_permission : R.string.toast_error_back_key, Toast.LENGTH_SHORT).show();
            else
                EventDispatcher.getInstance().dispatch(17, ItemTypeUtils.PanelPage.PANEL_PAGE_ROOT_DESC, this.entity);
        }
    }
}
