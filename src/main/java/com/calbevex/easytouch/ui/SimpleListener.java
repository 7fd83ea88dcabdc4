/*
 * Listener with one no-argument event method that returns nothing.
 */
package com.calbevex.easytouch.ui;

public interface SimpleListener {

    void onEvent();
}
