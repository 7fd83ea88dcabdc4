package com.calbevex.easytouch.module.theme.view.activity;

final class ThemeFloatButtonHideTask implements Runnable {

    private final ThemeFloatButtonEditFragment.BackgroundHideListener outer;

    ThemeFloatButtonHideTask(ThemeFloatButtonEditFragment.BackgroundHideListener outer)
    {
        this.outer = outer;
    }

    @Override
    public final void run()
    {
        // Alpha 0 hides the background by full transparency rather than removing it.
        outer.outer.background.setAlpha(0);
    }
}
