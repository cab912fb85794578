/*
 * Lists the goods of a refund order in a RecyclerView, showing one empty-state row when there are
 * none. loadRefundOrder turns each order line into a StockReturnOrderItemsDTO and merges lines
 * with the same non-null skuId by adding their amounts. It then refreshes the whole list.
 * getItemCount and getItemViewType both depend only on whether the list is empty, so the single
 * placeholder row is at position 0. Each bound item row is passed, with its view, to the optional
 * callback.
 */
package com.youzan.retail.stock.business.refund

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.formatAmount
import com.youzan.retail.stock.orZero
import com.youzan.retail.stock.toStockAmount
import com.youzan.retail.stock.service.RefundOrderDTO
import com.youzan.retail.stock.service.StockReturnOrderItemsDTO
import com.youzan.retail.stock.vh.EmptyViewHolder
import java.math.BigDecimal

class StockReturnAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var callback: RefundGoodsCallback? = null

    private val items = mutableListOf<StockReturnOrderItemsDTO>()

    fun getItems(): List<StockReturnOrderItemsDTO> {
        // Returns a copy, so callers cannot change the adapter's list.
        return items.toList()
    }

    fun setCallback(callback: RefundGoodsCallback?) {
        this.callback = callback
    }

    fun loadRefundOrder(dto: RefundOrderDTO?) {
        // A null order or null item list leads to the empty branch; items is cleared either way,
        // so the previous order never remains.
        val list = dto?.returnOrderItems?.toList()
        items.clear()
        run {
            if (list?.isNotEmpty() == true) {
                list.map {
                    val refundDto = StockReturnOrderItemsDTO()
                    refundDto.totalSell = BigDecimal(it.totalSell.orZero()).toStockAmount()
                    refundDto.lossAmount = it.stockLostNum.toStockAmount()
                    refundDto.amount = it.stockInNum.toStockAmount()
                    // A missing return count becomes 0.
                    refundDto.returnAmount = it.returnNum ?: 0L
                    refundDto.idempotentNo = null
                    refundDto.productName = it.skuName
                    refundDto.skuId = it.skuId
                    refundDto.skuNo = it.skuNo
                    // Every row gets the same source number, the order's refundOrderNo.
                    refundDto.sourceNo = dto?.refundOrderNo
                    refundDto.specifications = it.skuSpec
                    refundDto.unit = it.skuUnit
                    refundDto
                }
            } else {
                kotlin.collections.emptyList<StockReturnOrderItemsDTO>()
            }
        }.forEach { it: StockReturnOrderItemsDTO ->
            // 相同 skuId 的商品合并数量
            val existing = items.find { item ->
                return@find item.skuId == it.skuId && item.skuId != null
            }
            // The first line for a skuId becomes the row, and its name, spec and skuNo are kept.
            // Example: two lines for skuId 7 with return counts 2 and 3 give one row with
            // returnAmount 5.
            if (existing == null) {
                items.add(it)
            } else {
                existing.totalSell = it.totalSell.orZero().plus(existing.totalSell.orZero())
                existing.amount = it.amount.orZero().plus(existing.amount.orZero())
                existing.returnAmount = existing.returnAmount.orZero().plus(it.returnAmount.orZero())
                existing.lossAmount = existing.lossAmount.orZero().plus(it.lossAmount.orZero())
            }
        }
        // The whole list has been replaced, so a full refresh is used rather than range
        // notifications.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row, for the placeholder.
        return if (items.size == 0) 1 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends on emptiness, not on position.
        return if (items.size == 0) VIEW_TYPE_EMPTY else VIEW_TYPE_ADAPTER
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ADAPTER -> {
                ItemViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_procument_add, parent, false))
            }
            VIEW_TYPE_EMPTY -> {
                EmptyViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_empty, parent, false))
            }
            else -> {
                // Only the two types above are ever returned by getItemViewType, so this branch is
                // reached only if a new type is added without handling.
                throw RuntimeException("view type not handle $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                val item = items[position]
                // The delete control is hidden, so rows here cannot be removed.
                holder.deleteGroup.visibility = View.GONE
                holder.goodsName.text = item.productName
                // TextUtils.isEmpty is true for null and for an empty string, so parentheses
                // appear only around a real spec.
                if (TextUtils.isEmpty(item.specifications)) {
                    holder.standardsInfo.text = null
                } else {
                    holder.standardsInfo.text = "(${item.specifications})"
                }
                holder.goodsSkuNo.text = item.skuNo
                // The three columns show the return count, the stock-in amount and the loss
                // amount.
                holder.itemInfoOne.text = item.returnAmount.formatAmount()
                holder.itemInfoTwo.text = item.amount.formatAmount()
                holder.itemInfoThree.text = item.lossAmount.formatAmount()
                // This runs on every bind, including rebinds of recycled views, so the callback
                // may see the same item more than once.
                callback?.onGoodsBound(item, holder.itemView)
            }
            is EmptyViewHolder -> {
                holder.emptyText.setText(R.string.stock_not_add_refund_goods)
            }
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val deleteGroup: FrameLayout = itemView.findViewById<FrameLayout>(R.id.delete_group)!!
        val goodsName: TextView = itemView.findViewById<TextView>(R.id.goods_name)!!
        val standardsInfo: TextView = itemView.findViewById<TextView>(R.id.standards_info)!!
        val goodsSkuNo = itemView.findViewById<TextView>(R.id.sku_no)

        val itemInfoOne: TextView = itemView.findViewById<TextView>(R.id.item_info_one)!!
        val itemInfoTwo: TextView = itemView.findViewById<TextView>(R.id.item_info_two)!!
        val itemInfoThree: TextView = itemView.findViewById<TextView>(R.id.item_info_three)!!
    }

    interface RefundGoodsCallback {
        fun onGoodsBound(item: StockReturnOrderItemsDTO, view: View)
    }

    private companion object {
        /**
         * These values only need to differ from each other.
         */
        private const val VIEW_TYPE_ADAPTER = 102
        private const val VIEW_TYPE_EMPTY = 103
    }
}
