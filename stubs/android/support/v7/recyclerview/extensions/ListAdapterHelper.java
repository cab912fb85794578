// Stand-in for recyclerview-v7 27.0.x's ListAdapterHelper (the served 27.0.2 AAR lacks it):
// diffs a new list against the current one on the background executor and reports the changes
// to the callback on the main thread executor.
package android.support.v7.recyclerview.extensions;

import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import java.util.Collections;
import java.util.List;

public class ListAdapterHelper<T> {
    private final ListUpdateCallback updateCallback;
    private final ListAdapterConfig<T> config;
    private List<T> list;
    private List<T> readOnlyList = Collections.emptyList();
    private int maxScheduledGeneration;

    public ListAdapterHelper(ListUpdateCallback listUpdateCallback, ListAdapterConfig<T> config) {
        this.updateCallback = listUpdateCallback;
        this.config = config;
    }

    public T getItem(int index) {
        if (list == null) {
            throw new IndexOutOfBoundsException("Item count is zero, getItem() call is invalid");
        }
        return list.get(index);
    }

    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<T> getCurrentList() {
        return readOnlyList;
    }

    public void setList(final List<T> newList) {
        if (newList == list) {
            return;
        }
        final int runGeneration = ++maxScheduledGeneration;
        if (newList == null) {
            int countRemoved = list.size();
            list = null;
            readOnlyList = Collections.emptyList();
            updateCallback.onRemoved(0, countRemoved);
            return;
        }
        if (list == null) {
            list = newList;
            readOnlyList = Collections.unmodifiableList(newList);
            updateCallback.onInserted(0, newList.size());
            return;
        }
        final List<T> oldList = list;
        config.getBackgroundThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return oldList.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return newList.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        return config.getDiffCallback().areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        return config.getDiffCallback().areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
                    }

                    @Override
                    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                        return config.getDiffCallback().getChangePayload(oldList.get(oldItemPosition), newList.get(newItemPosition));
                    }
                });
                config.getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (maxScheduledGeneration == runGeneration) {
                            list = newList;
                            readOnlyList = Collections.unmodifiableList(newList);
                            result.dispatchUpdatesTo(updateCallback);
                        }
                    }
                });
            }
        });
    }
}
