/*
 * Runs when a SingleUseCase flowable terminates or is cancelled, and deletes the subscriber from
 * that use case's shared CompositeDisposable without disposing it again.
 */
package com.calbevex.easytouch.base.baseclass;

import io.reactivex.functions.Action;

final class SingleFinallyAction implements Action {

    private final SingleUseCase useCase;
    private final UnboundedDisposableSubscriber subscriber;

    @Override
    public final void run() {
        useCase.disposables.delete(subscriber);
    }

    SingleFinallyAction(SingleUseCase useCase, UnboundedDisposableSubscriber subscriber) {
        this.useCase = useCase;
        this.subscriber = subscriber;
    }
}
