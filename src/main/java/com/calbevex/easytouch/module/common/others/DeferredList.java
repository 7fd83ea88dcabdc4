package com.calbevex.easytouch.module.common.others;

import java.util.ArrayList;

/**
 * Slots removed during a dispatch are nulled rather than removed. iterateDepth counts nested
 * dispatches, and dirty marks nulled slots that still need compacting.
 */
public final class DeferredList<T> {
    int iterateDepth;
    boolean dirty;
    ArrayList<T> items = new ArrayList<>();

    // Items removed while iterating are nulled out; the list is compacted once the outermost iteration ends.
    public final void endIteration() {
        iterateDepth--;
        // Compaction waits for depth zero, so no dispatch is looping over the list when it is
        // replaced.
        if (iterateDepth == 0 && dirty) {
            dirty = false;
            int count = items.size();
            ArrayList<T> iter = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                if (items.get(i) != null) {
                    iter.add(items.get(i));
                }
            }
            items = iter;
        }
    }
}
