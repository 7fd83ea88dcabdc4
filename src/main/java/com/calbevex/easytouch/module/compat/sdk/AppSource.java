package com.calbevex.easytouch.module.compat.sdk;

import android.os.UserHandle;

/**
 * One place apps are installed for: a user profile of the device (the owner, a work profile...).
 */
public final class AppSource {
    final UserHandle user;

    AppSource(UserHandle user) {
        this.user = user;
    }
}
