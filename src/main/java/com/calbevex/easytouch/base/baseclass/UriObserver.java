/*
 * Base ContentObserver that a subclass points at a set of URIs: register subscribes this one
 * observer to every URI from getUris, unregister removes it from all of them at once, and change
 * callbacks run on TaskRunner's type-0 handler.
 */
package com.calbevex.easytouch.base.baseclass;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.calbevex.easytouch.module.common.others.TaskRunner;

public abstract class UriObserver extends ContentObserver {

    protected Context context;
    protected ContentResolver resolver;

    public UriObserver(Context context) {
        super(TaskRunner.getHandler(0));
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    public final void register() {
        for (Uri uri : getUris())
            resolver.registerContentObserver(uri, false, this);
    }

    public final void unregister() {
        resolver.unregisterContentObserver(this);
    }

    public abstract Uri[] getUris();

}
