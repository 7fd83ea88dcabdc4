package com.calbevex.easytouch.module.compat.restore;

import android.util.SparseIntArray;

import com.calbevex.easytouch.module.action.ActionHelper;

/**
 * Old setting codes of the older version and the codes that stand for them now. Action codes that
 * still exist keep their number; only the codes that changed are listed apart.
 */
final class LookupTables {

    /** notification widget slot code to action id; 100 was an app slot */
    static final SparseIntArray notificationTypes = new SparseIntArray();

    /** old lock type (1 device admin, 2 root) to new lock type (0 device admin, 1 root) */
    static final SparseIntArray lockScreenTypes = new SparseIntArray();

    /** gesture action code to action id; 1000 was "launch an app" */
    static final SparseIntArray clickActionTypes = new SparseIntArray();

    /** old gesture number 1..4 to gesture id */
    static final SparseIntArray gestureSlots = new SparseIntArray();

    /**
     * Cell of the 3x3 grid (row by row) to the old position: the old panel numbered its eight
     * outer cells row by row, and the center came last.
     */
    static final SparseIntArray panelIndexes = new SparseIntArray();

    static {
        for (ActionHelper.ActionType type : ActionHelper.ActionType.values()) {
            notificationTypes.put(type.id, type.id);
            clickActionTypes.put(type.id, type.id);
        }
        notificationTypes.put(100, 200);
        clickActionTypes.put(1000, 200);

        lockScreenTypes.put(1, 0);
        lockScreenTypes.put(2, 1);

        for (int i = 1; i <= 4; i++) {
            gestureSlots.put(i, i);
        }

        panelIndexes.put(0, 0);
        panelIndexes.put(1, 1);
        panelIndexes.put(2, 2);
        panelIndexes.put(3, 3);
        panelIndexes.put(5, 4);
        panelIndexes.put(6, 5);
        panelIndexes.put(7, 6);
        panelIndexes.put(8, 7);
        panelIndexes.put(4, 8);
    }

    /**
     * The older version stored the delay in seconds, the new one in milliseconds.
     */
    static int convertDelay(int oldDelay) {
        return oldDelay <= 0 ? 0 : oldDelay * 1000;
    }

    private LookupTables() {
    }
}
