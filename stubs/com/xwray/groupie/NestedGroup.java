package com.xwray.groupie;

/** Stand-in for groupie's NestedGroup (library not served): a group made of groups. */
public abstract class NestedGroup implements Group {
    GroupAdapter<?> observer;

    public abstract Group getGroup(int position);

    public abstract int getGroupCount();

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += getGroup(i).getItemCount();
        }
        return count;
    }

    @Override
    public Item getItem(int position) {
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            if (position < group.getItemCount()) {
                return group.getItem(position);
            }
            position -= group.getItemCount();
        }
        throw new IndexOutOfBoundsException();
    }

    protected void notifyChanged() {
        if (observer != null) {
            // Refreshes the entire adapter, whereas groupie tells its observer only that this
            // group changed.
            observer.notifyDataSetChanged();
        }
    }
}
