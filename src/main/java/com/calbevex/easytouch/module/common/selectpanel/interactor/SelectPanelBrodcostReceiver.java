/*
 * An abstract BroadcastReceiver that adds nothing; subclasses must still implement onReceive.
 */
package com.calbevex.easytouch.module.common.selectpanel.interactor;

import android.content.BroadcastReceiver;

public abstract class SelectPanelBrodcostReceiver extends BroadcastReceiver {
}
