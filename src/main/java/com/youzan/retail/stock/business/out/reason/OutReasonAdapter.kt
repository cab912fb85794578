/*
 * Lists every reason passed in, then one description row at the end. The row whose reason equals
 * selectedReason shows a check icon. Each reason row handed to onBindViewHolder is passed, with
 * its reason, to the callback, which decides what happens on click; the adapter itself attaches no
 * listeners. setSelectedReason only stores the value and does not notify the adapter, so it must
 * be set before rows are bound or followed by a refresh.
 */
package com.youzan.retail.stock.business.out.reason

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.UnknownViewTypeException
import com.youzan.retail.stock.bus.ReturnOutReasonBus.StockOutReason

class OutReasonAdapter(private val reasonList: List<StockOutReason>,
                       private val reasonCallback: ReasonCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selectedReason: StockOutReason? = null

    fun setSelectedReason(reason: StockOutReason?) {
        selectedReason = reason
    }

    override fun getItemCount(): Int {
        // One extra row at the end for the description.
        return reasonList.size + 1
    }

    /**
     * With 3 reasons, positions 0 to 2 are reason rows and position 3, equal to reasonList.size,
     * is the description row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < reasonList.size) {
            VIEW_TYPE_ITEM
        } else {
            VIEW_TYPE_DESC
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is ItemViewHolder) {
            val reason = reasonList[position]
            // When no reason is selected (null), no row matches, so every check icon is hidden.
            if (selectedReason == reason) {
                holder.checkedView.visibility = View.VISIBLE
            } else {
                holder.checkedView.visibility = View.GONE
            }
            holder.nameView.setText(reason.resId)
            // This runs on every bind, including when a recycled row is bound again, so the
            // callback can receive the same row view more than once.
            reasonCallback.onReasonSelected(reason, holder.itemView)

        } else if (holder is DescViewHolder) {
            holder.descView.setText(R.string.stock_reason_other_memo)
        }
    }

    /**
     * The !! means a null parent throws; an unknown view type throws UnknownViewTypeException.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view: View = LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_reason_select, parent, false)
                holder = ItemViewHolder(view)
            }
            VIEW_TYPE_DESC -> {
                val view: View = LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_desc, parent, false)
                holder = DescViewHolder(view)

            }
            else -> throw UnknownViewTypeException(viewType)
        }
        return holder
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes construction fail fast if the inflated layout lacks these ids.
         */
        val nameView: TextView = itemView.findViewById<TextView>(R.id.reason_name)!!
        val checkedView: ImageView = itemView.findViewById<ImageView>(R.id.reason_checked)!!
    }

    class DescViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val descView: TextView = itemView.findViewById<TextView>(R.id.item_desc)!!
    }

    interface ReasonCallback {
        fun onReasonSelected(reason: StockOutReason, view: View)
    }

    private companion object {
        /**
         * These values only need to differ from each other; they are what getItemViewType returns
         * and onCreateViewHolder matches.
         */
        const val VIEW_TYPE_ITEM: Int = 101
        const val VIEW_TYPE_DESC: Int = 102
    }

}
