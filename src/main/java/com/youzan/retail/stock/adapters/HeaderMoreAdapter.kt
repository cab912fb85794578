/*
 * Abstract StockFooterAdapter subclass whose constructor passes no footer interface, leaving all
 * content rows to subclasses.
 */
package com.youzan.retail.stock.adapters

import android.support.v7.widget.RecyclerView

abstract class HeaderMoreAdapter<T : RecyclerView.ViewHolder> protected constructor() : StockFooterAdapter(null as StockFooterAdapter.FooterInterface?) {

  protected companion object
}
