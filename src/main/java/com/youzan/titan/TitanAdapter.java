/*
 * Adapts a list of data items for a RecyclerView and adds optional rows around them: a header, a
 * footer, a load-more row and an empty-view row. Each extra row has a reserved view type:
 * Integer.MIN_VALUE for the header, MAX_VALUE for load-more, MAX_VALUE - 1 for the footer and
 * MAX_VALUE - 2 for the empty view. getItemCount and getItemViewType decide the layout: header
 * first, then data, then load-more and footer last. Subclasses create and bind only the data rows,
 * and they receive positions with the header already subtracted. The list mutators change the
 * list, call the onItemsChanged hook, then notify RecyclerView at adapter positions offset by
 * getHeaderCount.
 */
package com.youzan.titan;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.titan.holder.EmptyViewHolder;
import com.youzan.titan.holder.HeaderViewHolder;
import com.youzan.titan.holder.LoadMoreViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

public abstract class TitanAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
        View.OnLongClickListener {
    private boolean hasHeader;
    private boolean hasFooter;

    /**
     * Holds the caller's list by reference, so the insert, add and remove methods edit that same
     * list in place.
     */
    protected List<T> items;

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    private ItemClickSupport itemClickSupport;
    private View headerView;
    private View footerView;
    private boolean loadMoreEnabled;

    @LayoutRes
    private int loadMoreLayoutId;
    private View loadMoreView;
    private View emptyView;
    /**
     * Both hide flags only matter while the empty view is shown for an empty or null list.
     */
    private boolean hideHeaderWhenEmpty = false;
    private boolean hideFooterWhenEmpty = false;
    private boolean showEmptyView = false;

    private void applyFullWidthParams(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
    }

    /**
     * Counts the non-data rows the same way as getItemCount, except that load-more is counted even
     * when there are no items. onBindViewHolder compares this count with getItemCount to decide
     * whether the load-more row is visible.
     */
    private int getNonDataItemCount() {
        int _count;

        _count = hasFooter ? 1 : 0;

        _count = hasHeader ? _count + 1 : _count;

        _count = loadMoreEnabled ? _count + 1 : _count;

        if (this.items == null || this.items.size() == 0) {
            if (showEmptyView) {
                // the empty view row plus whichever of footer and header stay visible
                _count = hasFooter && !hideFooterWhenEmpty ? 2 : 1;
                _count = hasHeader && !hideHeaderWhenEmpty ? _count + 1 : _count;
            }
        }
        return _count;
    }

    /**
     * Setting a view clears any layout id, and setLoadMoreLayoutId clears any view, so whichever
     * was set last wins.
     */
    public void setLoadMoreView(View view) {
        loadMoreLayoutId = 0;
        loadMoreView = view;
    }

    /**
     * Default layout params are applied only when the view has none. Orientation 1 gives full
     * width and wrapped height; any other value gives wrapped width and full height. No notify
     * call is made here.
     */
    public void setFooterView(View view, int orientation) {
        if (view.getLayoutParams() == null) {
            ViewGroup.LayoutParams params;
            if (1 == orientation) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            view.setLayoutParams(params);
        }
        this.footerView = view;
        this.hasFooter = true;
    }

    public void setItemClickSupport(ItemClickSupport support) {
        this.itemClickSupport = support;
    }

    public T getItem(int position) {
        // Returns null when there is no list or the position is past the last item.
        return null != this.items && position <= this.items.size() - 1 ? this.items.get(position) : null;
    }

    public void setItems(@NonNull List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void insertItem(T item, int position) {
        // A position equal to getDataCount is accepted and appends to the end.
        if (item != null && items != null && position >= 0 && getDataCount() >= position) {
            items.add(position, item);
            onItemsChanged(items);
            notifyItemInserted(getHeaderCount() + position);
        }
    }

    public void addItems(List<T> items) {
        if (this.items == null) {
            setItems(items);
        } else if (items != null && items.size() > 0 && items != this.items) {
            int _firstItemPos = this.items.size();
            this.items.addAll(items);
            onItemsChanged(this.items);
            notifyItemRangeInserted(_firstItemPos + getHeaderCount(), items.size());
        }
    }

    public void prependItems(List<T> items) {
        if (this.items == null) {
            this.setItems(items);
        } else if (items != null && items.size() > 0 && items != this.items) {
            this.items.addAll(0, items);
            this.onItemsChanged(this.items);
            // Prepended rows start right after the header, at position getHeaderCount.
            this.notifyItemRangeInserted(getHeaderCount(), items.size());
        }
    }

    public void appendItem(T item) {
        if (item != null && items != null) {
            int _lastItemPos = items.size();
            items.add(item);
            onItemsChanged(items);
            notifyItemInserted(_lastItemPos + getHeaderCount());
        }
    }

    public void removeItem(T item) {
        if (item != null && items != null && items.contains(item)) {
            // The index is looked up before removal because it is needed for the notify call
            // afterwards. Both indexOf and remove act on the first equal element.
            int index = items.indexOf(item);
            items.remove(item);
            if (index != -1) {
                onItemsChanged(items);
                notifyItemRemoved(index + getHeaderCount());
            }
        }
    }

    public void removeItemAt(int position) {
        // Only positions from 0 to size - 1 are removed; any other position is ignored.
        if (items != null && position >= 0 && getDataCount() > position) {
            items.remove(position);
            onItemsChanged(items);
            notifyItemRemoved(getHeaderCount() + position);
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        notifyDataSetChanged();
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreLayoutId(int layoutId) {
        loadMoreView = null;
        loadMoreLayoutId = layoutId;
    }

    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        // Gives the header full width and wrapped height only if it has no layout params yet.
        if (headerView.getLayoutParams() == null) applyFullWidthParams(headerView);
        return new HeaderViewHolder(headerView);
    }

    public void addFooterView(View view) {
        setFooterView(view, 1);
    }

    protected RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder _holder;
        // A view supplied earlier is used as is. Otherwise the view is inflated from the chosen
        // layout id, or from the default layout when the id is 0. It is then cached in
        // loadMoreView, so later holders reuse that same view.
        if (null != loadMoreView) {
            _holder = new LoadMoreViewHolder(loadMoreView);
        } else {
            loadMoreView = loadMoreLayoutId != 0 ? LayoutInflater.from(parent.getContext()).inflate(loadMoreLayoutId, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_default_more_view, parent, false);
            _holder = new LoadMoreViewHolder(loadMoreView);
        }
        return _holder;
    }

    public void clearFooterView() {
        footerView = null;
        hasFooter = false;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setData(List<T> data) {
        setItems(data);
    }

    public List<T> getData() {
        return items;
    }

    /** Shows the load-more row while more pages exist. */
    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void setHasMoreData(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    /**
     * Hook called after each single or range insert or remove, with the updated list; it does
     * nothing by default.
     */
    public void onItemsChanged(List<T> items) {
    }

    public abstract long getDataItemId(int position);

    /**
     * Subclasses that return their own types must avoid the four reserved values, or their rows
     * would be routed to the header, footer, empty or load-more holders.
     */
    protected int getDataItemViewType(int dataPosition) {
        return 0;
    }

    public int getHeaderCount() {
        return hasHeader ? 1 : 0;
    }

    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemCount() {
        int count;
        boolean _useEmptyView = (this.items == null || this.items.size() == 0) && this.showEmptyView;

        // The load-more row is counted only when there is at least one item.
        count = this.loadMoreEnabled && items != null && items.size() > 0 ? 1 : 0;
        count = this.hasHeader ? count + 1 : count;
        count = this.hasFooter ? count + 1 : count;

        // In empty mode the count is rebuilt from scratch and load-more is dropped. For example,
        // with a header and a footer that are both kept visible, the count is 1, then 2, then 3,
        // giving header, empty view, footer.
        if (_useEmptyView) {
            // the empty view row plus whichever of footer and header stay visible
            count = this.hasFooter && !this.hideFooterWhenEmpty ? 2 : 1;
            count = this.hasHeader && !this.hideHeaderWhenEmpty ? count + 1 : count;
        }

        count = count + this.getDataCount();

        return count;
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 for the last row and, when there is a footer, also for the row before it. All
        // other rows map to a data id after removing the header offset.
        if (loadMoreEnabled && position != 0 && (getItemCount() - 1 == position || hasFooter && getItemCount() - 2 == position))
            return -1L;
        return getDataItemId(hasHeader ? position - 1 : position);
    }


    @Override
    public int getItemViewType(int position) {
        int _type;
        boolean _useEmptyView = (this.items == null || this.items.size() == 0) && this.showEmptyView;

        // In empty mode position 0 is the header only if the header is not hidden, the last row is
        // the footer only if the footer is not hidden, and every other row is the empty view.
        if (_useEmptyView) {
            _type = !this.hideHeaderWhenEmpty && this.hasHeader && position == 0 ?
                            Integer.MIN_VALUE :
                            !this.hideFooterWhenEmpty && this.hasFooter && getItemCount() - 1 == position ?
                                            Integer.MAX_VALUE - 1 :
                                            Integer.MAX_VALUE - 2;
        } else {
            // The checks run in order: header, footer, load-more, then data. For example, with a
            // header, a footer, load-more on and 2 items, getItemCount is 5. Position 0 is the
            // header, 1 and 2 are data, 3 is load-more and 4 is the footer.
            if (hasHeader && position == 0)
                return Integer.MIN_VALUE;

            if (hasFooter && getItemCount() - 1 == position)
                return Integer.MAX_VALUE - 1;

            if (loadMoreEnabled && items != null && items.size() != 0) {
                if (!hasFooter && getItemCount() - 1 == position)
                    return Integer.MAX_VALUE;
                if (hasFooter && getItemCount() - 2 == position)
                    return Integer.MAX_VALUE;
            }
            _type = getDataItemViewType(hasHeader ? position - 1 : position);
        }
        return _type;
    }

    public boolean hasHeaderView() {
        return hasHeader;
    }

    public boolean hasFooterView() {
        return hasFooter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's type, so header, footer, load-more and empty holders are
        // never passed to onBindItemViewHolder.
        switch (holder.getItemViewType()) {
            case Integer.MIN_VALUE:
                holder.itemView.setVisibility(hasHeader ? View.VISIBLE : View.GONE);
                break;
            case Integer.MAX_VALUE:
                // The load-more row is visible only when there are more rows than the non-data
                // rows alone, which means at least one data item is present.
                holder.itemView.setVisibility(loadMoreEnabled && getItemCount() > getNonDataItemCount() ? View.VISIBLE : View.GONE);
                break;
            case Integer.MAX_VALUE - 1:
                // The footer is shown only while load-more is off. When load-more is on, the
                // container is emptied and sized 0 by 0, so the footer row takes no space.
                if (hasFooter && !loadMoreEnabled) {
                    ((EmptyViewHolder) holder).container.removeAllViews();
                    ((EmptyViewHolder) holder).container.getLayoutParams().height = footerView.getLayoutParams().height;
                    ((EmptyViewHolder) holder).container.getLayoutParams().width = footerView.getLayoutParams().width;
                    ((EmptyViewHolder) holder).container.addView(footerView);
                } else {
                    ((EmptyViewHolder) holder).container.removeAllViews();
                    ((EmptyViewHolder) holder).container.getLayoutParams().height = 0;
                    ((EmptyViewHolder) holder).container.getLayoutParams().width = 0;
                }
                break;
            // The empty view is moved into this holder's container. It is given MATCH_PARENT in
            // both directions when it has no params, and the container copies the empty view's
            // size.
            case Integer.MAX_VALUE - 2:
                ((EmptyViewHolder) holder).container.removeAllViews();
                if (emptyView.getLayoutParams() == null)
                    emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ((EmptyViewHolder) holder).container.getLayoutParams().height = emptyView.getLayoutParams().height;
                ((EmptyViewHolder) holder).container.getLayoutParams().width = emptyView.getLayoutParams().width;
                ((EmptyViewHolder) holder).container.addView(emptyView);
                break;
            default:
                // The adapter itself listens for clicks on data rows and forwards them through
                // ItemClickSupport.
                holder.itemView.setOnClickListener(this);
                holder.itemView.setOnLongClickListener(this);
                // Subclasses receive the data index, with the header row already subtracted.
                onBindItemViewHolder(holder, hasHeader ? position - 1 : position);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.itemClickSupport != null)
            this.itemClickSupport.performItemClick(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder _holder;
        switch (viewType) {
            case Integer.MIN_VALUE:
                _holder = this.createHeaderViewHolder(parent);
                break;
            // Footer and empty rows both inflate the same default container layout, and the actual
            // view is added to that container at bind time.
            case Integer.MAX_VALUE - 1:
                _holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_default_empty_view, parent, false));
                break;
            case Integer.MAX_VALUE - 2:
                _holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_default_empty_view, parent, false));
                break;
            case Integer.MAX_VALUE:
                _holder = this.createLoadMoreViewHolder(parent);
                break;
            default:
                // Any non-reserved type comes from getDataItemViewType and is created by the
                // subclass.
                _holder = onCreateItemViewHolder(parent, viewType);
        }
        return _holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false when no click support is set, so the long press is not consumed.
        return itemClickSupport != null && itemClickSupport.performItemLongClick(v);
    }

}
