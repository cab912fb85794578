/*
 * Flattens a two-level list into RecyclerView positions. Subclasses give group counts and
 * per-group child counts. getItemCount counts one row for each group header plus that group's
 * children. The package-private checked getters reject negative counts with
 * IllegalArgumentException, and the divider decoration uses them too.
 */
package com.youzan.retail.common.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class NestedAdapter<G extends RecyclerView.ViewHolder, C extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String className = NestedAdapter.class.getName();

    int getValidGroupCount() {
        final int groupCount = getGroupCount();
        if (groupCount < 0) {
            throw new IllegalArgumentException("GroupCount can not be less than 0 !");
        }
        return groupCount;
    }

    int getValidChildCount(int groupIndex) {
        final int childCount = getChildCount(groupIndex);
        if (childCount < 0) {
            throw new IllegalArgumentException("ChildCount can not be less than 0 !");
        }
        return childCount;
    }

    protected abstract int getGroupCount();

    protected abstract int getChildCount(int groupIndex);

    @Override
    public final int getItemCount() {
        int result = 0;
        final int groupCount = getValidGroupCount();
        result += groupCount;
        // Example: groups with 2 and 0 children give 2 headers + 2 + 0 = 4 rows.
        for (int i = 0; i < groupCount; i++) {
            result += getValidChildCount(i);
        }
        return result;
    }
}
