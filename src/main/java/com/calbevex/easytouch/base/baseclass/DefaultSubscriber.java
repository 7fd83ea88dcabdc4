package com.calbevex.easytouch.base.baseclass;

/**
 * No-op observer base for values of type T
 */

public class DefaultSubscriber<T> extends io.reactivex.observers.DisposableObserver<T> {

    /**
     * Subclasses override only the callbacks they need; errors are swallowed unless onError is
     * overridden.
     */
    @Override
    public void onNext(T o) {/*Default no op implementation*/}

    @Override
    public void onComplete() {/*Default no op implementation*/}

    @Override
    public void onError(Throwable error) {/*Default no op implementation*/}
}
