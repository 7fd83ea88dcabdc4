/*
 * Keeps every inherited behaviour unchanged except for a fixed level of 900.
 */
package com.calbevex.easytouch.module.compat.oem;

final class VivoCompat extends BaseCompat {
    @Override
    public int getLevel() {
        return 900;
    }
}
