/*
 * Process-wide publish/subscribe hub: listeners register under an int event id, and dispatch hands
 * each event first to bucket 0 and then to that event's own bucket. Each bucket is a DeferredList
 * whose iterateDepth notifyBucket raises for the length of a pass. An unregister made from inside
 * a listener therefore only nulls the slot, and the list is compacted when the outermost pass
 * ends.
 */
package com.calbevex.easytouch.module.common.others;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public final class EventDispatcher {
    private static EventDispatcher instance;
    // Listeners are bucketed by event id; bucket 0 receives every event.
    private ArrayList<DeferredList<EventListener>> buckets = new ArrayList<>(40);

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * Event ids index a fixed list of 40 buckets, so what must be 0 to 39. Registering the same
     * listener twice in one bucket is ignored.
     */
    public final void register(int what, EventListener listener) {
        DeferredList<EventListener> bucket = buckets.get(what);
        if (bucket.items.indexOf(listener) == -1) {
            bucket.items.add(listener);
        }
    }

    public final void unregister(int what, EventListener listener) {
        DeferredList<EventListener> bucket = buckets.get(what);
        int index = bucket.items.indexOf(listener);
        if (index != -1) {
            // During a dispatch the slot is nulled instead of removed, so the running loop
            // keeps its indices. endIteration compacts the list afterwards.
            if (bucket.iterateDepth == 0) {
                bucket.items.remove(index);
            } else {
                bucket.dirty = true;
                bucket.items.set(index, null);
            }
        }
    }

    /**
     * Event 0 is rejected because bucket 0 is the catch-all. For example, dispatch(27, 2, null)
     * runs every bucket-0 listener and then every bucket-27 listener.
     */
    public final <T, Param> void dispatch(int event, T id, Param param) {
        if (event == 0) {
            throw new InvalidParameterException();
        } else {
            DeferredList<EventListener> bucket = buckets.get(0);
            if (!bucket.items.isEmpty()) {
                notifyBucket(bucket, event, id, param);
            }
            bucket = buckets.get(event);
            if (!bucket.items.isEmpty()) {
                notifyBucket(bucket, event, id, param);
            }
        }
    }

    private EventDispatcher() {
        for (int i = 0; i < 40; i++) {
            buckets.add(new DeferredList<>());
        }
    }

    private static <T, Param> void notifyBucket(DeferredList<EventListener> bucket, int event, T id, Param param) {
        bucket.iterateDepth++;
        try {
            // The size is read once, so listeners appended during this pass are first called on
            // the next dispatch. Nulled slots are skipped, and the finally block restores the
            // depth even if a listener throws.
            int size = bucket.items.size();
            for (int i = 0; i < size; i++) {
                EventListener listener = bucket.items.get(i);
                if (listener != null) {
                    listener.onEvent(event, id, param);
                }
            }
        } finally {
            bucket.endIteration();
        }

    }

    public interface EventListener<T, Param> {
        void onEvent(int what, T id, Param param);
    }
}
