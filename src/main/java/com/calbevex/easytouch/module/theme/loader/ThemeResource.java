/*
 * Holds one themed resource: a default path, plus state sets each paired with a path. addStatus
 * keeps the invariant that statusList and statusResPaths grow together, so index i of one belongs
 * to index i of the other.
 */
package com.calbevex.easytouch.module.theme.loader;

import java.util.ArrayList;
import java.util.List;

public final class ThemeResource {
    String resName;
    String resPath;
    List<String> statusResPaths;
    List<Integer[]> statusList;
    int type;

    public ThemeResource(String resName, int type) {
        this.resName = resName;
        this.type = type;
        this.statusResPaths = new ArrayList();
        this.statusList = new ArrayList();
    }

    public final void addStatus(Integer[] status, String resPath) {
        this.statusList.add(status);
        this.statusResPaths.add(resPath);
    }

    /**
     * Unboxes the state set at index into an int array of ids. An index outside statusList throws
     * IndexOutOfBoundsException.
     */
    public final int[] getStatusColors(int index) {
        Integer[] attrs = this.statusList.get(index);
        int[] colors = new int[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            colors[i] = attrs[i].intValue();
        }
        return colors;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" resName=").append(this.resName).append(",");
        builder.append("  statuslist length=").append(this.statusList.size()).append(",");
        builder.append("  statusResPaths length=").append(this.statusResPaths.size());
        builder.append(", resPath=");
        // Prints an empty string instead of "null" when no default path was set.
        builder.append(this.resPath == null ? "" : this.resPath);
        return builder.toString();
    }
}
