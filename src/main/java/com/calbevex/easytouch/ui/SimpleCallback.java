/*
 * Callback with a single no-argument method that returns nothing.
 */
package com.calbevex.easytouch.ui;

public interface SimpleCallback {

    void onCallback();
}
