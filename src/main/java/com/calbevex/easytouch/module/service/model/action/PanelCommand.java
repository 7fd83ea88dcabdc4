/*
 * Base for panel commands: subclasses implement execute for a mode id and may override getStatus
 * to report a switch state. Both public entry points run ID_FOUR. executeFrom first stores the
 * origin tag that subclasses pass to StatsReporter.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.Context;
import android.view.View;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.VibrationHelper;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

public abstract class PanelCommand {

    /**
     * context and panel are read from singletons when each command is constructed and are not
     * refreshed afterwards.
     */
    protected Context context = ETApplication.getInstance();
    protected PanelCallback panel = ServiceModel.getInstance().settings;
    protected PanelItem entity;
    protected String from;

    public final void setEntity(PanelItem appInfo) {
        entity = appInfo;
    }

    /**
     * Leaves from unchanged, so it keeps the value from an earlier executeFrom call, or null.
     */
    public final boolean executeDefault(View view) {
        return execute(view, ActionModeIds.ID_FOUR);
    }

    public final boolean executeFrom(View view, final String from) {
        this.from = from;
        return execute(view, ActionModeIds.ID_FOUR);
    }

    public abstract boolean execute(View view, int actionMode);

    /**
     * Default for commands that have no on/off state.
     */
    public SwitchStatus getStatus() {
        return SwitchStatus.STATUS_INVALIDE;
    }

    protected final void closePanel() {
        VibrationHelper.vibrate2(context, true);
        panel.setLocked(true);
    }
}
