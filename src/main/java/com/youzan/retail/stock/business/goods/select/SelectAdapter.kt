/*
 * A RecyclerView adapter for picking stock goods, with a top spacer row followed by one checkbox
 * row per goods. Subclasses supply the goods view holder and decide how a checkbox change updates
 * the goods. `checkedGoods` survives reloads: every `addItems` or `setItems` call passes the
 * incoming data through `applyChecked`, so the new items take over the earlier selection, and
 * `pendingSkuId` is then applied at most once. After each checkbox change, `checkedGoods` is
 * synced from `goods.isChecked` and the whole list is reported through `GoodsSelectCallback`.
 */
package com.youzan.retail.stock.business.goods.select

import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.adapters.StockListAdapter
import com.youzan.retail.stock.formatStockNum
import com.youzan.retail.stock.service.StockGoodsDTO

abstract class SelectAdapter<T : SelectAdapter.GoodsViewHolder> constructor(private val selectCallback: GoodsSelectCallback) : StockListAdapter<StockGoodsDTO>(selectCallback) {
    /**
     * A SKU to select when it shows up in loaded data.
     */
    var pendingSkuId: Long? = null
    val checkedGoods: MutableList<StockGoodsDTO> = ArrayList<StockGoodsDTO>()

    protected abstract fun onGoodsCheckChanged(isChecked: Boolean, goods: StockGoodsDTO, viewHolder: T)

    protected abstract fun createGoodsViewHolder(parent: ViewGroup, viewType: Int): T

    protected open fun onGoodsSelected(goods: StockGoodsDTO) {}

    override fun addItems(data: List<StockGoodsDTO>, reset: Boolean) {
        super.addItems(applyPendingSelection(data), reset)
    }

    private fun applyPendingSelection(data: List<StockGoodsDTO>): List<StockGoodsDTO> {
        val result = applyChecked(data, checkedGoods)

        pendingSkuId?.let { skuId ->
            result.firstOrNull { goods -> goods.goodsSkuId == skuId }?.let { goods ->
                if (goods.isLocked == false && goods.isChecked != false) {
                    onGoodsSelected(goods)
                    goods.isChecked = true
                }

                // Cleared whenever the SKU is found, even when locked, so the pending selection is
                // attempted once; the goods is still kept in checkedGoods and reported.
                pendingSkuId = null
                if (!checkedGoods.contains(goods)) {
                    checkedGoods.add(goods)
                }
                // Reported whether or not the goods was marked checked above.
                selectCallback.onSelectionChanged(goods, checkedGoods)
            }
        }
        return result
    }

    override fun setItems(data: List<StockGoodsDTO>, reset: Boolean) {
        super.setItems(applyChecked(applyPendingSelection(data), checkedGoods), reset)
    }

    // The first position is a spacer, goods follow from position 1.
    override fun getListViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_TOP_MARGIN
        } else VIEW_TYPE_GOODS
    }

    override fun isListEmpty(): Boolean {
        // Counts only goods, so with no items this is true while `getListCount` still returns 1
        // for the spacer.
        return items.size == 0
    }

    override fun getListCount(): Int {
        // The spacer row adds one, so 3 goods give 4 rows, and positions 1 to 3 map to items 0 to
        // 2.
        return items.size + 1
    }

    override fun createListViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The spacer is a bare full-width View with a fixed height.
            VIEW_TYPE_TOP_MARGIN -> TopMarginViewHolder(View(parent!!.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        parent.context.resources.getDimensionPixelSize(R.dimen.stock_50dp))
            })
            VIEW_TYPE_GOODS -> createGoodsViewHolder(parent!!, viewType)
            else -> throw IllegalStateException("unknown view type $viewType")
        }
    }

    override fun bindListViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GoodsViewHolder) {
            // Shifts past the spacer row at position 0.
            val goodsPos = position - 1
            val goods = items[goodsPos]
            holder.bind(goods)
            // Attached only after `bind`, which clears the old listener before setting the
            // checkbox, so rebinding a recycled row does not fire another goods' listener.
            holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                onGoodsCheckChanged(isChecked, goods, holder as T)

                // Reads the model flag, not the checkbox state, so `checkedGoods` follows whatever
                // the subclass set in `onGoodsCheckChanged`.
                if (goods.isChecked == true) {
                    if (!checkedGoods.contains(goods)) {
                        checkedGoods.add(goods)
                    }
                } else {
                    if (checkedGoods.contains(goods)) {
                        checkedGoods.remove(goods)
                    }
                }
                selectCallback.onSelectionChanged(goods, checkedGoods)
            }
        }
    }

    class TopMarginViewHolder constructor(itemView: View?) : RecyclerView.ViewHolder(itemView)

    /**
     * The item layout must contain all five ids looked up in init, or construction throws on the
     * `!!`.
     */
    abstract class GoodsViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val goodsNameView: TextView
        val checkBox: AppCompatCheckBox
        private val goodsImageView: SimpleDraweeView
        private val goodsSpecView: TextView
        private val stockNumView: TextView

        /**
         * An overlay that `bind` shows for locked goods.
         */
        abstract fun getLockedMask(): View

        /** The stock figure of the row. */
        fun getStockView(): TextView = stockNumView

        init {
            goodsNameView = (itemView.findViewById(R.id.goods_name) as TextView?)!!
            checkBox = (itemView.findViewById(R.id.checkbox) as AppCompatCheckBox?)!!
            goodsImageView = (itemView.findViewById(R.id.goods_img) as SimpleDraweeView?)!!
            goodsSpecView = (itemView.findViewById(R.id.goods_spec) as TextView?)!!
            stockNumView = (itemView.findViewById(R.id.goods_stock_num) as TextView?)!!
        }

        /**
         * Updates model and checkbox together only when not already true; any listener attached to
         * the checkbox will fire.
         */
        protected fun markChecked(goods: StockGoodsDTO) {
            if (goods.isChecked != true) {
                goods.isChecked = true
                checkBox.isChecked = true
            }
        }

        open fun bind(goods: StockGoodsDTO) {
            checkBox.setOnCheckedChangeListener(null)
            // A null `isChecked` shows as unchecked.
            checkBox.isChecked = goods.isChecked ?: false
            goodsNameView.text = if (goods.goodsName == null) "" else goods.goodsName
            goodsImageView.setImageURI(goods.goodsImgUrl)
            goodsSpecView.text = goods.goodsSpec
            stockNumView.text = stockNumView.context.getString(R.string.stock_goods_stock_num, goods.goodsNum.formatStockNum(), goods.goodsUnit)
            // Here a null `isLocked` counts as unlocked and leaves the checkbox enabled.
            if (goods.isLocked == true) {
                getLockedMask().visibility = View.VISIBLE
                checkBox.isEnabled = false
            } else {
                getLockedMask().visibility = View.GONE
                checkBox.isEnabled = true
            }
        }
    }

    interface GoodsSelectCallback : StockListAdapter.EmptyCallback {
        fun onSelectionChanged(data: StockGoodsDTO, list: List<StockGoodsDTO>)
    }

    companion object {
        /**
         * Row type ids returned by `getListViewType` and matched in `createListViewHolder`.
         */
        private const val VIEW_TYPE_TOP_MARGIN = 102
        private const val VIEW_TYPE_GOODS = 103
    }

}

// Copies the selection state of already checked goods onto the matching items of data
// and replaces those checked entries with the new items.
fun applyChecked(data: List<StockGoodsDTO>, checkedList: MutableList<StockGoodsDTO>): List<StockGoodsDTO> {
    // Mutates the items of data in place and returns the same list; each item takes values from
    // the first checked entry with an equal `goodsSkuId`, in a nested scan over both lists.
    for (i in data.indices) {
        val goods = data[i]
        for (j in checkedList.indices) {
            if (goods.goodsSkuId == checkedList[j].goodsSkuId) {
                val checked = checkedList[j]
                goods.procurementNum = checked.procurementNum
                goods.procurementPrice = checked.procurementPrice
                goods.isChecked = checked.isChecked
                goods.stockOutNum = checked.stockOutNum
                goods.stockCheckNum = checked.stockCheckNum
                // Afterwards `checkedGoods` holds the instances now shown in the list, which later
                // checkbox changes mutate and look up.
                checkedList[j] = goods
                break
            }
        }
    }
    return data
}
