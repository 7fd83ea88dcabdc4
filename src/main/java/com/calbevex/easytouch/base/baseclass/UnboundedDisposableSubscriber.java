/*
 * Reactive Streams subscriber that is also a Disposable. It keeps its single Subscription in an
 * atomic reference, requests Long.MAX_VALUE as soon as that subscription is stored, and cancels it
 * on dispose. The signal methods do nothing, so subclasses override the ones they need.
 */
package com.calbevex.easytouch.base.baseclass;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public class UnboundedDisposableSubscriber<T> implements Disposable, Subscriber<T> {
    /**
     * Holds the one accepted subscription, or SubscriptionHelper.CANCELLED after dispose.
     */
    final AtomicReference<Subscription> s = new AtomicReference<Subscription>();

    /**
     * Always true from the constructor, so the unbounded request in onSubscribe always happens.
     */
    private boolean unbounded;

    public UnboundedDisposableSubscriber() {
        unbounded = true;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // once the subscription is stored, request everything without limit
        if (SubscriptionHelper.setOnce(this.s, s)) {
            if (unbounded) {
                this.s.get().request(Long.MAX_VALUE);
            }
        }
    }

    @Override
    public final void dispose() {
        // Swaps in the CANCELLED marker and cancels the stored subscription, if any; repeated
        // calls are harmless.
        SubscriptionHelper.cancel(s);
    }

    @Override
    public final boolean isDisposed() {
        return s.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public void onNext(T t) {/*Default no op implementation*/}

    @Override
    public void onComplete() {/*Default no op implementation*/}

    @Override
    public void onError(Throwable error) {/*Default no op implementation*/}
}
