/*
 * Base for RxJava use cases. A subclass turns parameters into an Observable, and execute
 * subscribes to it on one scheduler and delivers on the other. The subscription stays in a
 * CompositeDisposable until the stream ends or dispose is called; dispose cancels every
 * subscription still tracked.
 */
package com.calbevex.easytouch.base.baseclass;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class ObservableUseCase<T, Params> {

    private Scheduler subscribeScheduler;
    private Scheduler observeScheduler;
    /**
     * Package-visible so ObservableFinallyAction can delete finished observers from it.
     */
    final CompositeDisposable disposables;

    public ObservableUseCase(Scheduler subscribeScheduler, Scheduler observeScheduler) {
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.disposables = new CompositeDisposable();
    }

    protected abstract Observable<T> buildObservable(Params params);

    public final void execute(io.reactivex.observers.DisposableObserver<T> disposableObserver, Params params) {
        Disposable disposable = buildObservable(params)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .doFinally(new ObservableFinallyAction(this, disposableObserver))
                .subscribeWith(disposableObserver);

        // subscribeWith returns the observer itself, which is what the finally action later
        // deletes.
        disposables.add(disposable);
    }

    public final void dispose() {
        if (!disposables.isDisposed()) {
            // After this, the composite disposes anything added to it immediately, so later
            // execute calls cancel their own subscriptions at once.
            disposables.dispose();
        }
    }
}
