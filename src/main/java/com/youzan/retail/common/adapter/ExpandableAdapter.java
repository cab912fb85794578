/*
 * Abstract nested adapter that also holds a bit set of expanded groups, indexed by group.
 */
package com.youzan.retail.common.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.BitSet;

public abstract class ExpandableAdapter<G extends RecyclerView.ViewHolder, C extends RecyclerView.ViewHolder> extends NestedAdapter<G, C> {

    private BitSet expandedGroups = new BitSet();
}
