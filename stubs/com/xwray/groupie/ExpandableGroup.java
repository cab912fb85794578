package com.xwray.groupie;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for groupie's ExpandableGroup (library not served): a header and children shown when expanded. */
public class ExpandableGroup extends NestedGroup {
    private final Group parent;
    private final List<Group> children = new ArrayList<>();
    private boolean isExpanded;

    public ExpandableGroup(Group expandableItem) {
        this.parent = expandableItem;
        if (expandableItem instanceof ExpandableItem) {
            ((ExpandableItem) expandableItem).setExpandableGroup(this);
        }
    }

    public void add(@NonNull Group group) {
        children.add(group);
        if (isExpanded) {
            notifyChanged();
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void onToggleExpanded() {
        isExpanded = !isExpanded;
        // Each toggle refreshes the whole adapter through notifyChanged, unlike groupie, which
        // notifies only the inserted or removed child range.
        notifyChanged();
    }

    @Override
    public Group getGroup(int position) {
        return position == 0 ? parent : children.get(position - 1);
    }

    @Override
    public int getGroupCount() {
        return isExpanded ? 1 + children.size() : 1;
    }
}
