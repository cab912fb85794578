/*
 * A filter section whose choices are plain strings shown by FilterStringAdapter, with a single
 * selection that toggles on tap. The base class reads the resulting selection back from the
 * adapter and reports it, so a second tap on the same choice reports null.
 */
package com.youzan.retail.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youzan.retail.trade.adapter.FilterAdapter;
import com.youzan.retail.trade.adapter.FilterStringAdapter;

public class TradeFilterStringSection extends TradeFilterSection<String> {

  public TradeFilterStringSection(Context context) {
    super(context);
  }

  public TradeFilterStringSection(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  // Tapping the already selected item clears the selection
  @Override
  protected void onItemSelected(String item) {
    String s = adapter.getSelected();
    // Compares strings with equals, so two equal strings count as the same choice. The null check
    // covers the state where nothing is selected yet.
    if (s != null && item.equals(s)) {
      adapter.setSelected(null);
    } else {
      adapter.setSelected(item);
    }
  }

  @Override
  protected FilterAdapter<String> getAdapter() {
    return new FilterStringAdapter();
  }
}
