/*
 * Receives loadPresetsUseCase's Boolean on the start path and passes it, with the presenter
 * reference, to a NotifyEnabledTask posted with 2; no destroyed check happens here because that
 * task performs it.
 */
package com.calbevex.easytouch.module.function.accessibility.presenter;

import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.module.common.others.TaskRunner;

final class PresetSubscriber extends DefaultSubscriber<Boolean> {
    final AccessibilityPresenter presenter;
    PresetSubscriber(AccessibilityPresenter presenter) {
        this.presenter = presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onNext(Boolean enabled) {
        TaskRunner.post(2,
                new NotifyEnabledTask(this, enabled));
    }
}
