/*
 * Lists the order lines for a new procurement order. replaceGoods turns the selected goods into
 * order lines and removeItem drops one. After either call the grand total is recomputed and pushed
 * through onTotalChanged, so the host's total only updates through these two methods. An empty
 * list still renders one placeholder row. The host registers a callback to get each bound row view
 * and its delete area, and binds click handling itself.
 */
package com.youzan.retail.stock.business.procurement.add

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.service.StockInOrderItemDTO
import com.youzan.retail.stock.toAmountString
import com.youzan.retail.stock.toCostFen
import com.youzan.retail.stock.toCostString
import com.youzan.retail.stock.toLongAmount
import com.youzan.retail.stock.toTotalCostString
import com.youzan.retail.stock.vh.EmptyViewHolder

class ProcurementAddAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var callback: InOrderItemBindCallback? = null

    private val items: MutableList<StockInOrderItemDTO> = mutableListOf()

    fun getItems(): List<StockInOrderItemDTO> {
        // A copy is returned, so callers cannot change the adapter's list without going through
        // its methods.
        return items.toList()
    }

    interface InOrderItemBindCallback {
        fun onItemBound(item: StockInOrderItemDTO, view: View)

        /**
         * Called on every bind, not on a click. It hands over the delete area so the host can
         * attach its own handler.
         */
        fun onItemDeleteClick(item: StockInOrderItemDTO, deleteBtn: View)

        fun onTotalChanged(total: String)
    }

    fun setCallback(callback: InOrderItemBindCallback?) {
        this.callback = callback
    }

    fun removeItem(goods: StockInOrderItemDTO) {
        // Only the first line with a matching skuId is removed, and nothing changes if none
        // matches.
        for (i in items.indices) {
            if (items[i].skuId == goods.skuId) {
                items.removeAt(i)
                notifyItemRemoved(i)
                break
            }
        }
        // The total is summed again over the remaining lines, with a null totalCost counting as 0.
        // For example, line totals of 300 and 500 drop to 500 after the first is removed.
        var total = 0L
        items.forEach {
            total += it.totalCost ?: 0L
        }
        callback?.onTotalChanged(total.toTotalCostString())
    }

    fun replaceGoods(newGoodsList: List<StockGoodsDTO>) {
        var total = 0L
        // The full new list is built before the old one is cleared, so the adapter's list is
        // swapped in one step before the full refresh.
        val newItems = mutableListOf<StockInOrderItemDTO>()
        newGoodsList.forEach {
            val stockInOrderItemDTO = StockInOrderItemDTO().apply {
                amount = it.procurementNum.toLongAmount()
                unit = it.goodsUnit
                unitCost = it.procurementPrice.toCostFen()
                productName = it.goodsName
                skuId = it.goodsSkuId
                skuNo = it.goodsSkuNo
                specifications = it.goodsSpec
                // Line total is quantity times unit cost, in the units the two converters produce.
                // For example, amount 2 and unitCost 150 give 300.
                totalCost = amount!! * unitCost!!
            }
            total += stockInOrderItemDTO.totalCost ?: 0L
            newItems.add(stockInOrderItemDTO)
        }
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
        callback?.onTotalChanged(total.toTotalCostString())
    }

    /**
     * With no lines there is still one row, which is the EMPTY placeholder. With 3 lines there are
     * 3 NORMAL rows.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) 1 else items.size

    override fun getItemViewType(position: Int): Int {
        return if (items.isEmpty()) {
            // View type depends only on whether the list is empty, never on the position.
            EMPTY
        } else {
            NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        if (holder is ItemViewHolder) {
            val item = items[position]
            holder.goodsName.text = item.productName
            // The quantity is shown as "x 3", and a non-empty spec is shown in parentheses, e.g.
            // "(500g)". An empty spec clears the text.
            holder.itemInfoTwo.text = "x ${item.amount.toAmountString()}"
            if (TextUtils.isEmpty(item.specifications)) {
                holder.standardsInfo.text = null
            } else {
                holder.standardsInfo.text = "(${item.specifications})"
            }
            holder.skuNo.text = item.skuNo
            holder.itemInfoOne.text = item.unitCost.toCostString()
            holder.itemInfoThree.text = item.totalCost.toTotalCostString()
            callback?.onItemBound(item, holder.itemView)
            callback?.onItemDeleteClick(item, holder.deleteGroup)
        } else if (holder is EmptyViewHolder) {
            holder.emptyText.setText(R.string.stock_not_add_goods)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NORMAL -> {
                ItemViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_procument_add, parent, false))
            }
            EMPTY -> {
                EmptyViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_empty, parent, false))
            }
            else -> throw RuntimeException("view type not handle $viewType")
        }
    }

    private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up once per holder. A layout missing any of these ids fails at holder
         * creation.
         */
        val deleteGroup = itemView.findViewById<FrameLayout>(R.id.delete_group)!!

        val goodsName = itemView.findViewById<TextView>(R.id.goods_name)!!

        val standardsInfo = itemView.findViewById<TextView>(R.id.standards_info)!!

        val skuNo = itemView.findViewById<TextView>(R.id.sku_no)!!

        val itemInfoOne = itemView.findViewById<TextView>(R.id.item_info_one)!!

        val itemInfoTwo = itemView.findViewById<TextView>(R.id.item_info_two)!!

        val itemInfoThree = itemView.findViewById<TextView>(R.id.item_info_three)!!
    }

    private companion object {
        /**
         * These values only need to differ from each other to tell the two row kinds apart.
         */
        const val NORMAL = 102
        const val EMPTY = 103
    }
}
