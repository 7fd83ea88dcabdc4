/*
 * Scroll callback tied to its owning recycler view and given to the grid layout manager.
 */
package com.calbevex.easytouch.ui.lmview;

final class RecyclerOwnerCallback implements ScrollCallback {
    RecyclerOwnerCallback(AnimRFRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    final AnimRFRecyclerView recyclerView;
}
