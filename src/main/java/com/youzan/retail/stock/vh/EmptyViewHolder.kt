/*
 * Holds the empty-state text view of a RecyclerView row, found once when the holder is built.
 */
package com.youzan.retail.stock.vh

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.youzan.retail.stock.R

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val emptyText:TextView = itemView.findViewById<TextView>(R.id.empty_text)!!
}
