/*
 * A callback contract with one no-argument method, onDone, which implementers call to signal that
 * their work has finished.
 */
package com.calbevex.easytouch.ui350;

public interface ActionCallback {
    public void onDone();
}
