/*
 * Base list adapter for single-choice filter chips. Subclasses supply the label text, and each
 * bound row is drawn as chosen or unchosen by comparing its item with the one stored selection
 * using equals.
 */
package com.youzan.retail.trade.adapter;

import android.widget.TextView;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.trade.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

public abstract class FilterAdapter<T> extends QuickAdapter<T> {

    /**
     * Null means no row is chosen, so every row gets the unchosen background and text colour.
     */
    private T selected;

    public FilterAdapter() {
        super(R.layout.item_filter);
    }

    public T getSelected() {
        return selected;
    }

    protected abstract void bindItemText(TextView tv, T item);

    @Override
    public void onBindItem(AutoViewHolder holder, int position, T item) {
        super.onBindItem(holder, position, item);
        TextView tv = holder.getView(R.id.item_filter_tv);
        bindItemText(tv, item);
        if (selected != null && selected.equals(item)) {
            tv.setBackground(BaseApp.get().getResources().getDrawable(R.drawable.trade_filter_chosen_bg));
            tv.setTextColor(BaseApp.get().getResources().getColor(R.color.theme_base));
        } else {
            tv.setBackground(BaseApp.get().getResources().getDrawable(R.drawable.trade_filter_un_chosen_bg));
            tv.setTextColor(BaseApp.get().getResources().getColor(R.color.text_sub));
        }
    }

    /**
     * Only stores the value; rows already on screen keep their old look until they are bound
     * again.
     */
    public void setSelected(T t) {
        this.selected = t;
    }
}
