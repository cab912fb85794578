/*
 * Shows refund orders as a selectable list in which each order is followed by rows for its goods
 * and a lock row after every locked goods item. setItems and addItems pass only the orders to
 * StockListAdapter, while a parallel flat row list drives the row count, view types and binding.
 * On bind, the order whose number matches the one given to setSelectedRefundOrderNo is checked.
 * Row views of unlocked orders go to the callback's onOrderBound, and rows of locked orders have
 * their click listeners removed. Setting the selected number does not notify the list, so rows
 * already shown keep their old check state until rebound.
 */
package com.youzan.retail.stock.business.refund.select

import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.UnknownViewTypeException
import com.youzan.retail.stock.adapters.StockListAdapter
import com.youzan.retail.stock.formatNumber
import com.youzan.retail.stock.service.RefundOrderDTO
import com.youzan.retail.stock.service.RefundOrderItemDTO
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class RefundOrderSelectAdapter(private val callback: RefundOrderAdapterCallback) : StockListAdapter<RefundOrderDTO>(callback) {
    /**
     * Compared with each order row's refundOrderNo on bind; a null value also matches orders whose
     * number is null.
     */
    private var selectedRefundOrderNo: String? = null
    /**
     * Flat display rows mixing RefundOrderDTO, RefundOrderGoods and RefundOrderLock; this list,
     * not the superclass list, sets the row count and positions.
     */
    private val items2 = ArrayList<Any>()
    /**
     * Created on first use and formats creation times to the second.
     */
    private val mSDF by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }

    private companion object {
        /**
         * View type ids returned by getListViewType and matched in createListViewHolder.
         */
        private const val ITEM_STOCK_ORDER = 1000
        private const val ITEM_STOCK_ORDER_GOODS = 1001
        private const val ITEM_STOCK_ORDER_LOCK = 1002
    }


    fun setSelectedRefundOrderNo(refund_order_no: String?) {
        selectedRefundOrderNo = refund_order_no
    }

    /**
     * Appends new rows after the existing ones, so items2 keeps the rows of earlier calls.
     */
    override fun addItems(items: List<RefundOrderDTO>, notify: Boolean) {
        val flattenedItems = flattenOrders(items)
        super.addItems(flattenedItems, notify)
    }

    override fun setItems(items: List<RefundOrderDTO>, notify: Boolean) {
        // Cleared first because flattenOrders only appends to items2; without this, the old rows
        // would stay ahead of the new ones.
        items2.clear()
        val flattenedItems = flattenOrders(items)
        super.setItems(flattenedItems, notify)
    }

    override fun getListCount(): Int {
        return items2.size
    }

    /**
     * The type follows the row's class, and a row of any other class throws.
     */
    override fun getListViewType(position: Int): Int {
        val item = items2[position]
        return when (item) {
            is RefundOrderDTO -> ITEM_STOCK_ORDER
            is RefundOrderGoods -> ITEM_STOCK_ORDER_GOODS
            is RefundOrderLock -> ITEM_STOCK_ORDER_LOCK
            else -> throw UnknownViewTypeException(position)
        }
    }

    /**
     * parent is dereferenced with !!, so a null parent throws.
     */
    override fun createListViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_STOCK_ORDER -> {
                RefundOrderViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_return_select, parent, false))
            }
            ITEM_STOCK_ORDER_GOODS -> {
                RefundGoodsViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_return_goods_item_goods, parent, false))
            }
            ITEM_STOCK_ORDER_LOCK -> {
                RefundOrderLockViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_return_select_lock, parent, false))
            }
            else -> throw UnknownViewTypeException(viewType)
        }
    }

    override fun bindListViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RefundOrderViewHolder) {
            // A row whose class does not match its holder is left unbound.
            val item = items2[position] as? RefundOrderDTO ?: return
            holder.orderIdView.text = holder.orderIdView.context.getString(R.string.stock_refund_order, item.refundOrderNo ?: "")
            holder.orderTimeView.text = holder.orderTimeView.context
                    .getString(R.string.stock_create_order_time, mSDF.format(Date(item.createdAt ?: System.currentTimeMillis())))
            holder.operatorView.text = holder.operatorView.context
                    .getString(R.string.stock_refund_operator, item.bizOperatorName ?: "")
            holder.radioButton.isChecked = item.refundOrderNo == selectedRefundOrderNo

            // Only an explicit false counts as unlocked; true or null clears both listeners and
            // disables the radio, so the order cannot be picked.
            if (item.isCheckLock == false) {
                callback.onOrderBound(item, holder.radioButton)
                callback.onOrderBound(item, holder.itemView)
                holder.radioButton.isEnabled = true
            } else {
                holder.radioButton.setOnClickListener(null)
                holder.itemView.setOnClickListener(null)
                holder.radioButton.isEnabled = false
            }
        } else if (holder is RefundGoodsViewHolder) {
            val item = items2[position] as? RefundOrderGoods ?: return
            holder.nameView.text = item.goods.skuName
            // An empty or null spec clears the text; otherwise it is wrapped, so "Red" shows as
            // "(Red)".
            if (TextUtils.isEmpty(item.goods.skuSpec)) {
                holder.specView.text = null
            } else {
                holder.specView.text = "(${item.goods.skuSpec})"
            }

            holder.numView.text = "x ${item.goods.returnNum.formatNumber()}"
            callback.onOrderBound(item.order, holder.itemView)

            if (item.order.isCheckLock == false) {
                callback.onOrderBound(item.order, holder.itemView)
            } else {
                holder.itemView.setOnClickListener(null)
            }
        } else if (holder is RefundOrderLockViewHolder) {
            // Lock rows have no text to fill; only their click handling depends on the order's
            // lock state.
            val item = items2[position] as? RefundOrderLock ?: return

            if (item.order.isCheckLock == false) {
                callback.onOrderBound(item.order, holder.itemView)
            } else {
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    // Expands each order into display rows: the order, its goods, and a lock row after each locked goods item.
    private fun flattenOrders(items: List<RefundOrderDTO>): List<RefundOrderDTO> {
        val flattenedItems = ArrayList<RefundOrderDTO>()

        items.forEach {
            val order = it

            // The goods are copied into a new list and stored back on the order, so adding or
            // removing entries in the list first given does not change the order's goods.
            val goods = order.returnOrderItems?.toList()
            order.returnOrderItems = goods

            flattenedItems.add(order)
            // The superclass list gets only the order, while items2 gets the order row followed by
            // its goods rows.
            items2.add(order)

            if (goods != null) {
                goods.forEach {
                    items2.add(RefundOrderGoods(order, it))

                    // For goods [A locked, B unlocked], the rows are order, A, lock, B.
                    if (it.isCheckLock == true) {
                        items2.add(RefundOrderLock(order))
                    }
                }

                // The order's lock flag is derived from its goods and replaces any value it
                // arrived with; an order with null goods keeps its own flag.
                order.isCheckLock = hasLockedItem(order)
            }
        }

        return flattenedItems
    }

    /**
     * True if any goods item has isCheckLock exactly true; null entries and null flags count as
     * unlocked.
     */
    private fun hasLockedItem(order: RefundOrderDTO): Boolean {
        val items = order.returnOrderItems ?: return false
        return items.any {
             it?.isCheckLock == true
        }
    }

    class RefundOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val orderIdView = itemView.findViewById<TextView>(R.id.goods_order_id)!!
        val orderTimeView = itemView.findViewById<TextView>(R.id.goods_order_time)!!
        val operatorView = itemView.findViewById<TextView>(R.id.goods_order_operator)!!
        val radioButton = itemView.findViewById<AppCompatRadioButton>(R.id.radio_btn)!!
    }

    class RefundGoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView = itemView.findViewById<TextView>(R.id.goods_name)!!
        val specView = itemView.findViewById<TextView>(R.id.goods_spec)!!
        val numView = itemView.findViewById<TextView>(R.id.goods_item_num)!!
    }

    /**
     * Lock rows show only the inflated layout, with no views to fill.
     */
    class RefundOrderLockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Pairs a goods item with its order so that binding can read the order's lock state.
     */
    data class RefundOrderGoods(val order: RefundOrderDTO, val goods: RefundOrderItemDTO)

    data class RefundOrderLock(val order: RefundOrderDTO)

    /**
     * Gets the order together with the view of each unlocked row as it is bound.
     */
    interface RefundOrderAdapterCallback : StockListAdapter.EmptyCallback {
        fun onOrderBound(order: RefundOrderDTO, itemView: View)
    }
}
