/*
 * Dialog dismiss listener that unregisters a stored listener from the EventDispatcher singleton
 * for event 34, so the listener stops getting progress updates once the dialog is gone.
 */
package com.calbevex.easytouch.module.theme.view;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.others.EventDispatcher;

/**
 * 对话框消失时，取消对应事件监听器的注册
 */
public final class ProgressUnregisterListener
        implements DialogInterface.OnDismissListener {

    private final EventDispatcher.EventListener listener;

    public ProgressUnregisterListener(EventDispatcher.EventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        EventDispatcher.EventListener listener = this.listener;
        EventDispatcher.getInstance().unregister(34, listener);
    }
}
