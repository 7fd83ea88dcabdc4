/*
 * Touch listener that reports only ACTION_DOWN as handled; returning false for every other action
 * leaves those events to the view's own handling.
 */
package com.calbevex.easytouch;

import android.view.MotionEvent;
import android.view.View;

final class TouchDownListener implements android.view.View.OnTouchListener
{

    TouchDownListener(EasyTouchService easytouchservice)
    {
        super();
        this.service = easytouchservice;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent event)
    {
    	boolean istouched = false;
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        	istouched = true;
            break;
        default:
        }

        return istouched;
    }

    final EasyTouchService service;
}
