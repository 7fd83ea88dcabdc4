/*
 * Mirrors the back key model for the power key: buildSingle stores the panel item and returns a
 * Flowable driven by PowerKeyExecutor. The fallback performPowerKey opens a settings screen and
 * dispatches event 16 on API 21 and above. If that throws, or the API level is lower, a rooted
 * device shows a toast and an unrooted device dispatches event 17 with the root description page
 * and the stored item.
 */
package com.calbevex.easytouch.module.service.model.keyaction;

import android.content.Context;
import android.os.Build;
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

public final class PowerKeyModel extends SingleUseCase {
    /**
     * Package-private so that PowerKeyExecutor can use it for the broadcast and the
     * files-directory path.
     */
    Context context;
    private PanelItem entity;

    public PowerKeyModel(Context paramContext) {
        super(1);
        this.context = paramContext;
    }

    @Override
    protected final Flowable buildSingle(Object paramObject) {
        // Stored here for the event 17 path in performPowerKey, so buildSingle must run before
        // that fallback is reached.
        this.entity = ((PanelItem) paramObject);
        return Flowable.create(new PowerKeyExecutor(this), BackpressureStrategy.DROP);
    }

    final void performPowerKey() {
        boolean bool;
        // bool ends true only when openSettings and the dispatch both return without throwing.
        // Below API 21 it is false from the start, so those devices always get the toast or event
        // 17.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                SettingsNavigator.openSettings(this.context, 12);
                EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(false), Boolean.valueOf(false));
                bool = true;
            } catch (Exception localException) {
                ThrowableExtension.printStackTrace(localException);
                bool = false;
            }
        } else {
            bool = false;
        }
        if (!bool) {
            if (DeviceEnvironment.isRooted()) {
                // When the root shell state is not FAIL, the toast reuses the back-key error
                // string.
                Toast.makeText(this.context, RootShell.state == RootShell.ShellState.FAIL ? R.string.toast_error_root_grant_permission : R.string.toast_error_back_key, Toast.LENGTH_SHORT).show();
            } else {
                EventDispatcher.getInstance().dispatch(17, ItemTypeUtils.PanelPage.PANEL_PAGE_ROOT_DESC, this.entity);
            }
        }
    }
}
