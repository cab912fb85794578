/*
 * Internal holder type whose only constructor is protected and gives the base ViewHolder no item
 * view.
 */
package com.youzan.retail.stock.adapters

import android.support.v7.widget.RecyclerView

internal class HeaderViewHolder : RecyclerView.ViewHolder {

  protected constructor() : super(null)
}
