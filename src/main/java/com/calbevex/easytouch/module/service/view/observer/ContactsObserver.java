/*
 * Watches the contacts content Uri through UriObserver. Each change dispatches event type 18 with
 * value 1 and the selfChange flag. Like CallLogObserver, it dispatches before calling the base
 * onChange, whereas the settings observers call the base first.
 */
package com.calbevex.easytouch.module.service.view.observer;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import com.calbevex.easytouch.base.baseclass.UriObserver;
import com.calbevex.easytouch.module.common.others.EventDispatcher;

/*
 * Monitor the data change of the contacts
 */

public final class ContactsObserver extends UriObserver {
    public ContactsObserver(Context context) {
        super(context);
    }

    @Override
    public final void onChange(boolean selfChange) {
        EventDispatcher.getInstance().dispatch(18, 1, selfChange);
        super.onChange(selfChange);
    }


    @Override
    public final Uri[] getUris() {
        return new Uri[]{ContactsContract.Contacts.CONTENT_URI};
    }
}
