/*
 * A titled filter block that shows FilterItem choices in a four-column grid, keeps a single
 * selection and echoes the chosen name in a summary text view. setItems loads the full list into
 * allItems and copies the visible part into items, which the adapter shows. The header click
 * either expands and collapses between the first four items and all of them, or shows and hides
 * the whole grid, depending on the flags passed to setItems. Grid taps update the selection,
 * redraw the grid and report the item to the Listener.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.FilterItem;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class TradeFilterCommonSection extends LinearLayout {

  /**
   * Backing list of the adapter: the visible subset of allItems. It is cleared and refilled in
   * place and never replaced, because the adapter was built over this same list object.
   */
  private List<FilterItem> items = new ArrayList<>();
  /**
   * Full list given to setItems, held by reference rather than copied; the selection index always
   * refers to this list.
   */
  private List<FilterItem> allItems = new ArrayList<>();
  private ImageView arrowView;
  private boolean expandable = false;
  private boolean showToggle = false;
  private Listener listener;
  private QuickAdapter<FilterItem> adapter;
  /**
   * Index into allItems, or -1 for no selection. Grid positions match it because items is either
   * all of allItems or its first four, so the two lists share indexes.
   */
  private int selectPosition = -1;
  private RelativeLayout containerView;
  private TextView selectContentView;
  private TextView titleView;
  private Context context;
  private TitanRecyclerView recyclerView;

  public TradeFilterCommonSection(Context context) {
    super(context);
    initView(context, null);
  }

  public TradeFilterCommonSection(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public TradeFilterCommonSection(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initAdapter() {
    // Each row is marked selected on both its container and its text when its position equals
    // selectPosition, so a full redraw is needed whenever the selection moves.
    adapter = new QuickAdapter<FilterItem>(R.layout.trade_layout_filter_common_list_item, items) {
      @Override
      public void onBindItem(AutoViewHolder holder, int position, FilterItem item) {
        super.onBindItem(holder, position, item);
        RelativeLayout container = (RelativeLayout) holder.getView(R.id.filter_common_item_container);
        TextView textView = (TextView) holder.getView(R.id.filter_common_item_text);
        container.setSelected(selectPosition == position);
        textView.setSelected(selectPosition == position);
        textView.setText(item.name);
      }
    };
    recyclerView.setAdapter(adapter);
    // The grid has four columns, which is also the collapsed size of an expandable section, so a
    // collapsed section shows exactly one row.
    recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
    recyclerView.setHasMore(false);
    recyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
      @Override
      public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Tapping the selected item again does nothing; there is no way to deselect by tapping.
        if (selectPosition != position) {
          selectContentView.setText(items.get(position).name);
          selectPosition = position;
          // Redraws every row so that both the old and the new selection repaint.
          adapter.notifyDataSetChanged();
          if (listener != null) {
            listener.onItemSelected(TradeFilterCommonSection.this.items.get(position));
          }
        }
      }
    });
  }

  /**
   * Called from each constructor. The header click listener is set before recyclerView is looked
   * up, which is fine because the listener only runs on a later click, after initAdapter has
   * finished.
   */
  private void initView(Context context, AttributeSet attrs) {
    this.context = context;
    View rootView = LayoutInflater.from(context)
        .inflate(R.layout.view_trade_filter_common_section, this, true);

    titleView = (TextView) rootView.findViewById(R.id.filter_common_title);
    arrowView = (ImageView) rootView.findViewById(R.id.filter_common_arrow);
    containerView = (RelativeLayout) rootView.findViewById(R.id.filter_common_container);
    selectContentView = (TextView) rootView.findViewById(R.id.filter_common_select_option);
    arrowView.setSelected(false);

    // Header clicks do nothing unless showToggle was set in setItems. The arrow's selected state
    // records whether content is shown: in expandable mode it means all items are listed, and
    // otherwise it means the grid is visible.
    containerView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (showToggle) {
          if (expandable) {
            // Selected arrow means all items are shown: collapse back to the first four
            if (arrowView.isSelected()) {
              // With four or fewer items nothing happens. For example, seven items collapse to
              // items 0 to 3 and the arrow is cleared; the next click restores all seven.
              if (allItems.size() > 4) {
                items.clear();
                if (arrowView.isSelected()) {
                  items.addAll(allItems.subList(0, 4));
                }
                arrowView.setSelected(!arrowView.isSelected());
                adapter.notifyDataSetChanged();
              }
            } else {
              items.clear();
              items.addAll(allItems);
              arrowView.setSelected(!arrowView.isSelected());
              adapter.notifyDataSetChanged();
            }
          } else {
            // Non-expandable toggle: the grid starts hidden with the arrow cleared, so the first
            // click shows it and the second click hides it again.
            if (arrowView.isSelected()) {
              recyclerView.setVisibility(GONE);
            } else {
              recyclerView.setVisibility(VISIBLE);
            }
            arrowView.setSelected(!arrowView.isSelected());
          }
        }
      }
    });

    recyclerView =
        (TitanRecyclerView) rootView.findViewById(R.id.filter_common_recycle_view);
    initAdapter();
  }

  /**
   * A null list is ignored entirely. defaultSelectPosition is an index into the new list and must
   * be below its size; a negative value means no selection and leaves the summary text as it was.
   */
  public void setItems(List<FilterItem> items, boolean expandable, boolean showToggle,
      int defaultSelectPosition) {
    if (items != null) {
      arrowView.setVisibility(VISIBLE);
      this.selectPosition = defaultSelectPosition;
      this.allItems = items;
      this.showToggle = showToggle;
      this.expandable = expandable;
      this.items.clear();
      // Three layouts. With a toggle and expandable, the first four items are shown. With a toggle
      // but not expandable, all items are loaded into a hidden grid. Without a toggle, all items
      // are shown and the arrow is hidden.
      if (this.showToggle) {
        if (this.expandable) {
          recyclerView.setVisibility(View.VISIBLE);
          if (items.size() > 4) {
            arrowView.setSelected(false);
            this.items.addAll(allItems.subList(0, 4));
          } else {
            // With four or fewer items there is nothing to expand. The arrow is hidden and marked
            // selected, so a header click takes the collapse branch and stops at the size check
            // without changing anything.
            arrowView.setVisibility(INVISIBLE);
            arrowView.setSelected(true);
            this.items.addAll(allItems);
          }
        } else {
          recyclerView.setVisibility(GONE);
          arrowView.setSelected(false);
          this.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
      } else {
        recyclerView.setVisibility(View.VISIBLE);
        arrowView.setVisibility(INVISIBLE);
        this.items.addAll(allItems);
        adapter.notifyDataSetChanged();
      }
      if (selectPosition >= 0) {
        selectContentView.setText(allItems.get(selectPosition).name);
      }
    }
  }

  public TextView getSelectContentView() {
    return selectContentView;
  }

  /**
   * Reads from allItems, so the result is the same whether the section is collapsed or expanded.
   */
  public FilterItem getSelectItem() {

    return selectPosition >= 0 ? allItems.get(selectPosition) : null;
  }

  public int getSelectPosition() {
    return selectPosition;
  }

  public TextView getTitleView() {
    return titleView;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public interface Listener {
    void onItemSelected(FilterItem item);
  }
}
