package com.calbevex.easytouch.module.compat.oem;

/**
 * Fixed level 700; all other behaviour comes from BaseCompat.
 */
final class LgCompat extends BaseCompat {
    @Override
    public int getLevel() {
        return 700;
    }
}
