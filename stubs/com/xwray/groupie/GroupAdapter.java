package com.xwray.groupie;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for groupie's GroupAdapter (library not served): lists the items of its groups in order. */
public class GroupAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<Group> groups = new ArrayList<>();

    public void addAll(@NonNull Collection<? extends Group> newGroups) {
        for (Group group : newGroups) {
            // Only nested groups get this adapter as their observer in this stub; groupie
            // registers the adapter with every group.
            if (group instanceof NestedGroup) {
                ((NestedGroup) group).observer = this;
            }
            groups.add(group);
        }
        // Any addition refreshes every row here, where groupie notifies only the inserted range.
        notifyDataSetChanged();
    }

    public void clear() {
        for (Group group : groups) {
            if (group instanceof NestedGroup) {
                ((NestedGroup) group).observer = null;
            }
        }
        groups.clear();
        notifyDataSetChanged();
    }

    /** The top-level group holding the given adapter position. */
    public Group getGroup(int position) {
        for (Group group : groups) {
            if (position < group.getItemCount()) {
                return group;
            }
            position -= group.getItemCount();
        }
        throw new IndexOutOfBoundsException();
    }

    public int getAdapterPosition(Group group) {
        int position = 0;
        for (Group g : groups) {
            if (g == group) {
                return position;
            }
            position += g.getItemCount();
        }
        return -1;
    }

    public void onItemChanged(@NonNull Group group, int position) {
        int start = getAdapterPosition(group);
        if (start >= 0) {
            notifyItemChanged(start + position);
        }
    }

    public Item getItem(int position) {
        return getGroup(position).getItem(position - getAdapterPosition(getGroup(position)));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayout();
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int layoutResId) {
        // Finds the view holder by scanning current items for the first with this layout; no item
        // means IllegalStateException.
        for (int i = 0; i < getItemCount(); i++) {
            Item item = getItem(i);
            if (item.getLayout() == layoutResId) {
                return (VH) item.createViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(layoutResId, parent, false));
            }
        }
        throw new IllegalStateException("no item for layout " + layoutResId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(VH holder, int position) {
        getItem(position).bind(holder, position);
    }
}
