/*
 * Keeps the stock-out order lines in one list and shows them in a RecyclerView, with a single
 * placeholder row when the list is empty. replaceGoods builds lines from selected goods and
 * removeGoods drops one line by SKU id. Each of these then sums the line totals and reports them
 * through the callback. Binding passes every row view and its delete area to the same callback, so
 * it must be set before rows are bound if it is to receive them.
 */
package com.youzan.retail.stock.business.out

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.youzan.retail.stock.R
import com.youzan.retail.stock.formatAmount
import com.youzan.retail.stock.formatUnitCost
import com.youzan.retail.stock.toAmount
import com.youzan.retail.stock.toTotalCostString
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.service.StockOutOrderItemCreateDTO
import com.youzan.retail.stock.vh.EmptyViewHolder

class StockOutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The only data source for the adapter; row positions index straight into it.
     */
    private val items = mutableListOf<StockOutOrderItemCreateDTO>()

    public var callback: StockOutBindCallback? = null

    /**
     * Returns a copy, so callers cannot change the adapter's list without going through its
     * methods.
     */
    fun getItems(): List<StockOutOrderItemCreateDTO> {
        return items.toList()
    }

    private companion object {
        const val ITEM_VIEW_TYPE_ITEM = 102
        const val ITEM_VIEW_TYPE_EMPTY = 103
    }

    /**
     * Removes only the first line whose skuId matches, then recomputes the total from the
     * remaining lines; the total is reported even when nothing matched.
     */
    fun removeGoods(goods: StockOutOrderItemCreateDTO) {
        for (i in 0 until items.size) {
            if (items[i].skuId == goods.skuId) {
                items.removeAt(i)
                notifyItemRemoved(i)
                break
            }
        }
        var totalCost = 0L
        for (item in items) {
            // A null line total counts as zero.
            totalCost += item.totalSell ?: 0
        }
        callback?.onTotalCostChanged(totalCost.toTotalCostString())
    }

    /**
     * Rebuilds every line from the goods list and replaces the current contents wholesale.
     */
    fun replaceGoods(newGoodsList: List<StockGoodsDTO>) {
        val newList = newGoodsList.map {
            val newOutOrderItem = StockOutOrderItemCreateDTO().apply {
                amount = it.stockOutNum.toAmount()
                unit = it.goodsUnit
                unitCost = it.goodsUnitCost
                productName = it.goodsName
                skuId = it.goodsSkuId
                skuNo = it.goodsSkuNo
                specifications = it.goodsSpec
                // The line total is amount times unit cost, so amount 3 and unit cost 250 give
                // 750; a null amount or unit cost throws here.
                totalSell = amount!! * unitCost!!
            }
            newOutOrderItem
        }

        var totalCost = 0L
        newList.forEach {
            totalCost += it.totalSell ?: 0
        }

        items.clear()
        items.addAll(newList)
        // The whole list changed, so the view is refreshed in full rather than per item.
        notifyDataSetChanged()

        callback?.onTotalCostChanged(totalCost.toTotalCostString())
    }

    /**
     * An empty list still yields one row, the placeholder.
     */
    override fun getItemCount() = if (items.size == 0) 1 else items.size


    /**
     * The type depends only on whether the list is empty, never on position.
     */
    override fun getItemViewType(position: Int) = if (items.size == 0) ITEM_VIEW_TYPE_EMPTY else ITEM_VIEW_TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is ItemViewHolder) {
            // Item holders are only created when the list is non-empty, so position is a valid
            // index here.
            val data = items[position]
            holder.goodsName.text = data.productName
            holder.itemInfoTwo.text = "x ${data.amount.formatAmount()}"
            // Clearing the text keeps a recycled row from showing a previous line's specification.
            if (TextUtils.isEmpty(data.specifications)) {
                holder.standardsInfo.text = null
            } else {
                holder.standardsInfo.text = "(${data.specifications})"
            }
            holder.skuNo.text = data.skuNo
            holder.itemInfoOne.text = data.unitCost.formatUnitCost()
            holder.itemInfoThree.text = data.totalSell.toTotalCostString()
            // The callback attaches its own handlers to the row and to its delete area.
            callback?.onItemBind(data, holder.itemView)
            callback?.onDeleteBind(data, holder.deleteGroup)
        } else if (holder is EmptyViewHolder) {
            holder.emptyText.setText(R.string.stock_out_not_add_goods)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_ITEM -> {
                val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_procument_add, parent, false)
                ItemViewHolder(itemView)
            }
            ITEM_VIEW_TYPE_EMPTY -> {
                val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_empty, parent, false)
                EmptyViewHolder(itemView)
            }

            else -> {
                // Any type other than the two constants is rejected.
                throw RuntimeException("view type not handle $viewType")
            }
        }
    }


    /**
     * Looks up each row view once; the non-null assertions fail as soon as the layout lacks one of
     * the ids.
     */
    private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //删除掉
        val deleteGroup = itemView.findViewById<FrameLayout>(R.id.delete_group)!!
        //item商品名
        val goodsName = itemView.findViewById<TextView>(R.id.goods_name)!!
        // item spec
        val standardsInfo = itemView.findViewById<TextView>(R.id.standards_info)!!
        // item sku
        val skuNo = itemView.findViewById<TextView>(R.id.sku_no)!!
        // 商品单价
        val itemInfoOne = itemView.findViewById<TextView>(R.id.item_info_one)!!
        // 商品数量
        val itemInfoTwo = itemView.findViewById<TextView>(R.id.item_info_two)!!
        // 商品总金额
        val itemInfoThree = itemView.findViewById<TextView>(R.id.item_info_three)!!

    }
    interface StockOutBindCallback {
        fun onItemBind(data: StockOutOrderItemCreateDTO, itemView: View)
        fun onDeleteBind(data: StockOutOrderItemCreateDTO, deleteView: View)
        fun onTotalCostChanged(totalCost: String)
    }
}
