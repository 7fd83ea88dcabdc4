/*
 * Clears the input method manager's hold on an activity's view once that activity is destroyed. It
 * is an activity lifecycle callback: the fields and method it touches come in through the
 * constructor, and only onActivityDestroyed uses them. That callback compares the served view's
 * context, unwrapped to an activity, with the activity being destroyed. Only on a match does it
 * invoke the method and null both view fields. Any exception from these reflective steps is logged
 * and swallowed, and the other callbacks do nothing.
 */
package com.calbevex.easytouch.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Keeps the InputMethodManager from holding a destroyed activity through the view it served:
 * when an activity is destroyed while that view belongs to it, input is finished and the view
 * fields are cleared.
 */
public final class InputMethodLeakFix implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "InputMethodLeakFix";

    private final InputMethodManager inputMethodManager;
    private final Field nextServedViewField;
    private final Field servedViewField;
    private final Method finishInputLocked;

    public InputMethodLeakFix(InputMethodManager inputMethodManager, Field nextServedViewField,
                              Field servedViewField, Method finishInputLocked) {
        this.inputMethodManager = inputMethodManager;
        this.nextServedViewField = nextServedViewField;
        this.servedViewField = servedViewField;
        this.finishInputLocked = finishInputLocked;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            // Locking the manager itself makes the read, the check and the two writes one step for
            // any other code that synchronizes on the same object.
            synchronized (inputMethodManager) {
                View servedView = (View) servedViewField.get(inputMethodManager);
                // Matching goes through unwrap, so a view built on a wrapper around the activity,
                // such as a themed context, still counts as the activity's.
                if (servedView != null && unwrap(servedView.getContext()) == activity) {
                    // It is invoked with no arguments, so the Method passed in must take none.
                    finishInputLocked.invoke(inputMethodManager);
                    nextServedViewField.set(inputMethodManager, null);
                    servedViewField.set(inputMethodManager, null);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        }
    }

    /**
     * Follows getBaseContext down until it reaches an Activity or a context that is not a
     * ContextWrapper, and returns that context. A wrapper that is its own base stops the walk,
     * which would otherwise never end.
     */
    private static Context unwrap(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        return context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
