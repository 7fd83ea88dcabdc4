/*
 * Opens the panel selector in one of two forms. Mode 1, the default, starts
 * MainPanelSelectActivity; any other mode shows a SelectPanelDialog. Whichever form is used
 * receives the configured RequestValues. Instances come only from create(), and both setters
 * return this so calls chain before launch().
 */
package com.calbevex.easytouch.module.common.selectpanel.interactor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.calbevex.easytouch.module.common.selectpanel.view.SelectPanelDialog;
import com.calbevex.easytouch.module.common.selectpanel.view.activity.MainPanelSelectActivity;

public final class PanelLauncherImpl implements PanelLauncher{

    private final Context context;

    private RequestValues requestValues;

    private int mode = 1;

    private PanelLauncherImpl(Context context){
        this.context = context;
    }


    @Override
    public final PanelLauncher setRequestValues(RequestValues requestValues) {
        this.requestValues = requestValues;
        return this;
    }


    @Override
    public final PanelLauncher setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public final void launch() {
        if (mode == 1) {
            Intent intent = new Intent(context, MainPanelSelectActivity.class);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context, such as a service or the
                // application, requires FLAG_ACTIVITY_NEW_TASK on Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // requestValues is sent as a Parcelable under tag_request, and it is null if
            // setRequestValues was never called.
            intent.putExtra("tag_request", requestValues);
            context.startActivity(intent);
        } else {
            SelectPanelDialog dialog = new SelectPanelDialog(context, requestValues);
            dialog.show();
        }
    }

    public static PanelLauncher create(@NonNull Context context) {
        return new PanelLauncherImpl(context);
    }
}
