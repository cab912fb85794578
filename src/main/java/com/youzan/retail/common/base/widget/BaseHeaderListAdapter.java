/*
 * Adds sticky section headers to a QuickAdapter list. Subclasses give each item its header text.
 * getHeaderId turns that text into a non-negative id, so rows with equal text get the same id and
 * share one header. The header view is a padded TextView filled with the same text. Every position
 * is first shifted past the adapter's own header rows by headerItem.
 */
package com.youzan.retail.common.base.widget;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.youzan.titan.QuickAdapter;

import java.util.List;

/**
 * List adapter whose rows are grouped under sticky headers; rows whose header text is equal share
 * one header.
 */
public abstract class BaseHeaderListAdapter<T> extends QuickAdapter<T>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public BaseHeaderListAdapter(int layoutId, List<T> data) {
        super(layoutId, data);
    }

    /**
     * Text of the header the item is grouped under.
     */
    protected abstract String getHeaderText(T item);

    private T headerItem(int position) {
        // Adapter positions count the getHeaderCount() header rows first. For example, with 1
        // header row and 3 items, positions 1 to 3 map to items 0 to 2, while positions 0 and 4
        // fall outside and give null.
        int dataPosition = position - getHeaderCount();
        if (items == null || dataPosition < 0 || dataPosition >= items.size()) {
            return null;
        }
        return items.get(dataPosition);
    }

    @Override
    public long getHeaderId(int position) {
        T item = headerItem(position);
        // -1 marks a position with no item behind it.
        if (item == null) {
            return -1;
        }
        String text = getHeaderText(item);
        // Masking the sign bit keeps text ids at 0 or above, so they never equal -1. For example,
        // a hashCode of -2 becomes 2147483646. Null text gets id 0.
        return text == null ? 0 : (text.hashCode() & 0x7fffffffL);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 8dp is converted to pixels for the screen density; left and right get twice that, 16dp.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                parent.getResources().getDisplayMetrics());
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setBackgroundColor(0xFFF2F2F2);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position with no item gets an empty header rather than a call to getHeaderText with
        // null.
        T item = headerItem(position);
        ((TextView) holder.itemView).setText(item == null ? "" : getHeaderText(item));
    }
}
