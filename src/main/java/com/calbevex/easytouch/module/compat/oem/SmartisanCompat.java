/*
 * Keeps every inherited behaviour unchanged except for a fixed level of 800.
 */
package com.calbevex.easytouch.module.compat.oem;

final class SmartisanCompat extends BaseCompat {
    @Override
    public int getLevel() {
        return 800;
    }
}
