/*
 * Wraps the footer row's view so StockFooterAdapter can tell it apart when binding.
 */
package com.youzan.retail.stock.adapters

import android.support.v7.widget.RecyclerView
import android.view.View

internal class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
