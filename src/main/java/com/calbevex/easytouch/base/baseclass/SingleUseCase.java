/*
 * Base for Flowable-based use cases. A subclass builds a Flowable from parameters, and execute
 * subscribes to it on the subscribe scheduler and delivers on the observe scheduler. The resulting
 * UnboundedDisposableSubscriber is tracked in a CompositeDisposable until the stream ends, when
 * SingleFinallyAction removes it. dispose cancels everything still tracked, and subclasses can
 * register extra disposables through addDisposable.
 */
package com.calbevex.easytouch.base.baseclass;

import com.calbevex.easytouch.module.common.others.TaskRunner;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableDoFinally;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class SingleUseCase<T, Params> {

    final CompositeDisposable disposables;
    protected Scheduler subscribeScheduler;
    protected Scheduler observeScheduler;

    public SingleUseCase(Scheduler subscribeScheduler, Scheduler observeScheduler) {
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.disposables = new CompositeDisposable();
    }

    public SingleUseCase(int subscribeType) {
        // Both schedulers come from TaskRunner: the given type for subscription and type 0 for
        // delivery.
        this.subscribeScheduler = TaskRunner.getScheduler(subscribeType);
        this.observeScheduler = TaskRunner.getScheduler(0);
        this.disposables = new CompositeDisposable();
    }

    protected abstract Flowable<T> buildSingle(Params params);

    public void execute(UnboundedDisposableSubscriber<T> disposableObserver, Params params) {
        Flowable<T> single = this.buildSingle(params);
        single = single
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
        // removes the subscriber from the disposables once the stream ends
        SingleFinallyAction finallyAction = new SingleFinallyAction(this, disposableObserver);
        ObjectHelper.requireNonNull(finallyAction, "onFinally is null");
        // Wraps the flowable in the same doFinally operator, passed through the RxJava assembly
        // hook.
        single = RxJavaPlugins.onAssembly(new FlowableDoFinally<T>(single, finallyAction));

        // subscribeWith returns the subscriber itself, which is the object the finally action
        // deletes.
        addDisposable(single.subscribeWith(disposableObserver));
    }

    public final void dispose() {
        if (!disposables.isDisposed()) {
            // After this, anything added, including by later execute calls, is disposed
            // immediately.
            disposables.dispose();
        }
    }

    protected final void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
