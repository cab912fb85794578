package com.xwray.groupie;

import android.support.annotation.NonNull;

/** Stand-in for groupie's ExpandableItem (library not served): the header of an ExpandableGroup. */
public interface ExpandableItem {
    void setExpandableGroup(@NonNull ExpandableGroup onToggleListener);
}
