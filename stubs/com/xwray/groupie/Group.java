package com.xwray.groupie;

/** Stand-in for groupie's Group (library not served): a run of items in a GroupAdapter. */
public interface Group {
    int getItemCount();

    Item getItem(int position);
}
