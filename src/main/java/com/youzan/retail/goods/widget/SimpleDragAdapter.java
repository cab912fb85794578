package com.youzan.retail.goods.widget;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.widget.drag.SimpleCallBack;
import com.youzan.retail.goods.R;

import java.util.Collections;
import java.util.List;

/**
 * A data-binding grid whose rows can be dragged into a new order (through SimpleCallBack). While
 * fewer than maxItemCount items are shown, one "add" cell follows the items; a click on it goes to
 * the empty-click listener. The add cell has its own view type, so SimpleCallBack never moves it.
 */
public class SimpleDragAdapter<T> extends QuickBindingAdapter<T> implements SimpleCallBack.ItemTouchHelperAdapter {

    private static final int VIEW_TYPE_ADD = 1;

    private View.OnClickListener emptyClickListener;
    /**
     * With MAX_VALUE the add cell always shows, until a limit is set.
     */
    private int maxItemCount = Integer.MAX_VALUE;

    public SimpleDragAdapter(@LayoutRes int layoutRes, int variableId, @NonNull List<T> dataList) {
        super(layoutRes, variableId, dataList);
    }

    public void setEmptyClickListener(View.OnClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    /**
     * At the limit the add cell is gone: with max 9 and 9 items there are 9 cells, and with 8
     * items there are 9.
     */
    private boolean showsAddCell() {
        return getDataCount() < maxItemCount;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (showsAddCell() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // When the add cell is shown, it is always the last position.
        if (showsAddCell() && position == getItemCount() - 1) {
            return VIEW_TYPE_ADD;
        }
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a move an id follows the slot, not the item.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_image_add_item, parent, false);
            // This is a plain holder; the add cell has nothing to bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_ADD) {
            // The listener is set on each bind, so a later setEmptyClickListener still takes
            // effect.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emptyClickListener != null) {
                        emptyClickListener.onClick(v);
                    }
                }
            });
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Moves the item step by step from oldPos to newPos; a move onto or from the add cell is
     * refused.
     */
    @Override
    public boolean onItemMove(int oldPos, int newPos) {
        if (oldPos < 0 || newPos < 0 || oldPos >= getDataCount() || newPos >= getDataCount()) {
            return false;
        }
        // Adjacent swaps shift the items in between: moving 0 to 3 in [a,b,c,d] gives [b,c,d,a],
        // which matches notifyItemMoved.
        if (oldPos < newPos) {
            for (int i = oldPos; i < newPos; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = oldPos; i > newPos; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(oldPos, newPos);
        return true;
    }

    @Override
    public boolean onItemClear() {
        return true;
    }

    @Override
    public void onItemSelectionChanged(boolean noSelection) {
    }
}
