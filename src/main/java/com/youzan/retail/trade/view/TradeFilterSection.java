/*
 * Base view for a titled filter block of choices shown in a three-column grid, with the adapter
 * supplied by a subclass. A grid tap hands the item to the subclass's onItemSelected, which
 * updates the adapter's selection. The grid is then redrawn, and the adapter's resulting selection
 * is reported to the FilterItemChangeListener. clearSelection follows the same path with null.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.trade.R;
import com.youzan.retail.trade.adapter.FilterAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

public abstract class TradeFilterSection<T> extends LinearLayout implements
    ItemClickSupport.OnItemClickListener {

  protected TitanRecyclerView recyclerView;

  protected FilterAdapter<T> adapter;

  /**
   * Declared raw, so the item type is unchecked at the call in notifySelectionChanged;
   * setFilterItemChangeListener accepts only the matching type.
   */
  private FilterItemChangeListener changeListener;

  private TextView title;

  private Context context;

  public TradeFilterSection(Context context) {
    super(context);
    initView(context, null);
  }

  public TradeFilterSection(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  /**
   * Runs inside the superclass constructor. The subclass's getAdapter is therefore called before
   * the subclass's own fields are initialized and must not depend on them.
   */
  @CallSuper
  protected void initView(Context context, @Nullable AttributeSet attributeSet) {
    this.context = context;
    setOrientation(LinearLayout.VERTICAL);
    setBackgroundColor(getResources().getColor(R.color.white));

    View rootView = View.inflate(this.context, R.layout.section_trade_filter, this);

    recyclerView = (TitanRecyclerView) rootView.findViewById(R.id.trade_filter_list);
    title = (TextView) rootView.findViewById(R.id.filter_title);

    adapter = getAdapter();
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
    recyclerView.setOnItemClickListener(this);

    // The one-argument constructor passes null here, leaving the title at its layout value.
    if (attributeSet != null) {
      TypedArray ta =
          this.context.obtainStyledAttributes(attributeSet, R.styleable.TradeFilterSection);
      String titleStr = ta.getString(R.styleable.TradeFilterSection_filter_title);
      if (!TextUtils.isEmpty(titleStr)) {
        title.setText(titleStr);
      }
      ta.recycle();
    }
  }

  /**
   * Listeners receive adapter.getSelected() after onItemSelected has run, not the tapped item. For
   * example, with the string section, tapping the selected "A" reports null.
   */
  @Override
  public void onItemClick(RecyclerView parent, View view, int position, long id) {
    T item = adapter.getData().get(position);
    onItemSelected(item);
    adapter.notifyDataSetChanged();
    notifySelectionChanged();
  }

  protected abstract void onItemSelected(T item);

  private void notifySelectionChanged() {
    if (changeListener != null) {
      changeListener.onItemChanged(adapter.getSelected());
    }
  }

  /**
   * Sends null to the listener, which lets the dialog's listeners clear their field in the
   * request.
   */
  public void clearSelection() {
    adapter.setSelected(null);
    adapter.notifyDataSetChanged();
    notifySelectionChanged();
  }

  protected abstract FilterAdapter<T> getAdapter();

  public void setData(List<T> items) {
    adapter.setData(items);
  }

  public void setFilterItemChangeListener(FilterItemChangeListener<T> listener) {
    this.changeListener = listener;
  }

  public interface FilterItemChangeListener<T> {

    void onItemChanged(@Nullable T item);
  }
}
