/*
 * Runnable that CalculatorAction posts through TaskRunner with argument 2 when no calculator
 * opened directly. It looks up matching apps, then posts CalculatorAction.openApps with that list
 * through TaskRunner with argument 0.
 */
package com.calbevex.easytouch.module.service.model.action;

import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.others.TaskRunner;

import java.util.List;

final class CalculatorAppLoader implements Runnable {
    private final CalculatorAction command;

    CalculatorAppLoader(CalculatorAction command) {
        this.command = command;
    }

    @Override
    public final void run() {
        // The pattern accepts any string with "calculator" anywhere in it.
        List<AppInfo> apps = AppInfoManager.getInstance().getAppsMatching(".*calculator.*");
        TaskRunner.post(0, () -> command.openApps(apps));
    }
}
