/*
 * Backs the stock check list with a RecyclerView adapter that owns its own list of check items.
 * replaceGoods rebuilds the list from goods DTOs and removeItem trims it. When the list is empty,
 * the adapter shows a single placeholder row. Each item row shows the name, optional spec, SKU
 * number, book amount, counted amount and their signed difference. On every bind it hands the
 * row's delete area and whole row to the callback, so the host can attach click handling.
 */
package com.youzan.retail.stock.business.check

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.youzan.retail.stock.R
import com.youzan.retail.stock.formatAmount
import com.youzan.retail.stock.parseAmount
import com.youzan.retail.stock.parseCheckAmount
import com.youzan.retail.stock.service.StockCheckItemCreateDTO
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.vh.EmptyViewHolder

class StockCheckAdapter(private val callback: CheckAdapterCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes; the values only need to differ from each other.
     */
    private companion object {
        private const val TYPE_ITEM = 102
        private const val TYPE_EMPTY = 103
    }

    /**
     * Owned by the adapter; copyItems returns a new list, so edits to that list never reach the
     * rows.
     */
    private val items = mutableListOf<StockCheckItemCreateDTO>()

    /**
     * 获取盘点清单的清单商品
     */
    fun copyItems(): List<StockCheckItemCreateDTO> = items.toList()

    /**
     * 删除清单商品
     */
    fun removeItem(goods: StockCheckItemCreateDTO) {
        // Removes only the first row whose skuId matches and reports that position, so the other
        // rows keep their state; an unknown skuId changes nothing.
        for (i in 0 until items.size) {
            if (items[i].skuId == goods.skuId) {
                items.removeAt(i)
                notifyItemRemoved(i)
                break
            }
        }
    }

    /**
     * 替换盘点清单的商品列表
     */
    fun replaceGoods(newGoodsList: List<StockGoodsDTO>) {
        // Rebuilds every row: the counted amount comes from stockCheckNum through
        // parseCheckAmount, and the book amount from goodsNum through parseAmount. The whole view
        // is refreshed because row positions are not tracked.
        items.clear()
        items += newGoodsList.map {
            StockCheckItemCreateDTO().apply {
                realAmount = parseCheckAmount(it.stockCheckNum)
                unit = it.goodsUnit
                accountAmount = parseAmount(it.goodsNum)
                productName = it.goodsName
                skuId = it.goodsSkuId
                skuNo = it.goodsSkuNo
                specifications = it.goodsSpec
            }
        }
        notifyDataSetChanged()
    }

    /**
     * An empty list still yields one row so the placeholder can show; for example, 0 items give a
     * count of 1 and 3 items give 3.
     */
    override fun getItemCount(): Int = if (items.size == 0) 1 else items.size

    override fun getItemViewType(position: Int): Int = if (items.size == 0) TYPE_EMPTY else TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                val dto = items[position]
                holder.goodsName.text = dto.productName
                if (TextUtils.isEmpty(dto.specifications)) {
                    holder.standardsInfo.text = null
                } else {
                    holder.standardsInfo.text = "(${dto.specifications})"
                }
                holder.skuNo.text = dto.skuNo
                holder.itemInfoOne.text = formatAmount(dto.accountAmount)
                holder.itemInfoTwo.text = formatAmount(dto.realAmount)

                // Counted minus book amount, both passed through parseAmount; for example, counted
                // 5 and book 3 give 2, shown with a leading plus in the positive color, while 3
                // and 5 give a negative value in the negative color.
                val difference = parseAmount(dto.realAmount) - parseAmount(dto.accountAmount)
                val context = holder.itemInfoThree.context
                val r = context.resources
                when {
                    difference > 0 -> {
                        holder.itemInfoThree.setTextColor(r.getColor(R.color.stock_check_positive))
                        holder.itemInfoThree.text = "+ ${formatAmount(difference)}"
                    }
                    difference == 0L -> {
                        holder.itemInfoThree.setTextColor(r.getColor(R.color.black))
                        holder.itemInfoThree.text = formatAmount(difference)
                    }
                    else -> {
                        holder.itemInfoThree.setTextColor(r.getColor(R.color.stock_check_negative))
                        holder.itemInfoThree.text = formatAmount(difference)
                    }
                }
                // Called on each bind, so the host receives the current item and views every time
                // a holder is reused.
                callback.onDeleteClick(dto, holder.deleteGroup)
                callback.onItemClick(dto, holder.itemView)
            }

            is EmptyViewHolder -> holder.emptyText.setText(R.string.stock_not_add_check_goods)
        }
    }

    /**
     * The parent is forced non-null before inflating, and any type other than the two codes
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_procument_add, parent, false)
                ItemViewHolder(view)
            }
            TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_empty, parent, false)
                EmptyViewHolder(view)
            }
            else -> throw RuntimeException("view type not handle ${viewType}")
        }
    }

    /**
     * ViewHolder for item
     */
    private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is created and reused on every bind.
         */
        val deleteGroup: FrameLayout = itemView.findViewById(R.id.delete_group)
        val goodsName: TextView = itemView.findViewById(R.id.goods_name)
        val standardsInfo: TextView = itemView.findViewById(R.id.standards_info)
        val skuNo: TextView = itemView.findViewById(R.id.sku_no)
        val itemInfoOne: TextView = itemView.findViewById(R.id.item_info_one)
        val itemInfoTwo: TextView = itemView.findViewById(R.id.item_info_two)
        val itemInfoThree: TextView = itemView.findViewById(R.id.item_info_three)
    }

    /**
     * Implemented by the host screen to attach delete and open actions to a row's views.
     */
    interface CheckAdapterCallback {
        fun onDeleteClick(item: StockCheckItemCreateDTO, view: View)
        fun onItemClick(item: StockCheckItemCreateDTO, view: View)
    }

}
