/*
 * Runnable that makes the float-button fragment's background fully transparent by setting its
 * alpha to 0.
 */
package com.calbevex.easytouch.module.theme.view.activity;

final class ThemeFloatButtonHideTask implements Runnable {

    private final ThemeFloatButtonSeekListener outer;

    ThemeFloatButtonHideTask(ThemeFloatButtonSeekListener outer)
    {
        this.outer = outer;
    }

    @Override
    public final void run()
    {
        outer.fragment.background.setAlpha(0);
    }
}
