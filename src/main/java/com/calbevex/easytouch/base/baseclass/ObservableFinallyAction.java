/*
 * Runs when an ObservableUseCase stream terminates or is disposed, and deletes the observer from
 * that use case's shared CompositeDisposable without disposing it again, so finished subscriptions
 * don't pile up.
 */
package com.calbevex.easytouch.base.baseclass;

import io.reactivex.functions.Action;

final class ObservableFinallyAction implements Action {

    private final ObservableUseCase useCase;
    private final io.reactivex.observers.DisposableObserver observer;

    @Override
    public final void run() {
        useCase.disposables.delete(observer);
    }

    ObservableFinallyAction(ObservableUseCase useCase, io.reactivex.observers.DisposableObserver observer) {
        this.useCase = useCase;
        this.observer = observer;
    }
}
