package com.calbevex.easytouch.base.baseclass;

import io.reactivex.functions.Action;

final class ObservableFinallyAction implements Action {

    private final ObservableUseCase useCase;
    private final io.reactivex.f.c observer;

    @Override
    public final void run() {
        // Runs once per execute, after termination or disposal, with the observer that execute
        // subscribed.
        useCase.disposables.b(observer);
    }

    ObservableFinallyAction(ObservableUseCase useCase, io.reactivex.f.c observer) {
        this.useCase = useCase;
        this.observer = observer;
    }
}
