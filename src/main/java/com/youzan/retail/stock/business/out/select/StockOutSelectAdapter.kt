/*
 * Drives the stock-out goods picker list. Each row lets the user enter a quantity to take out,
 * from zero up to the goods' stock count. Editing a quantity writes it straight back into the
 * goods object and marks the row checked. The base SelectAdapter asks this class for holders and
 * reports check changes here. Since every holder created here is a StockOutViewHolder, the cast in
 * onGoodsCheckChanged always holds.
 */
package com.youzan.retail.stock.business.out.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.business.goods.select.SelectAdapter
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.toDecimal
import com.youzan.retail.stock.view.AmountView
import java.math.BigDecimal

class StockOutSelectAdapter(selectCallback: SelectAdapter.GoodsSelectCallback) : SelectAdapter<SelectAdapter.GoodsViewHolder>(selectCallback) {

    companion object {
        /**
         * Shared lower bound for every quantity input, and the fallback range when stock is
         * negative.
         */
        val zeroAmount = BigDecimal("0")
    }

    protected fun setGoodsChecked(checked: Boolean, goods: StockGoodsDTO, holder: StockOutViewHolder) {
        // Only the goods flag is updated; the holder is not touched here.
        goods.isChecked = checked
    }

    protected fun createStockOutViewHolder(parent: ViewGroup, viewType: Int): StockOutViewHolder {
        return StockOutViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.stock_item_out_select, parent, false))
    }

    override fun createGoodsViewHolder(group: ViewGroup, viewType: Int): SelectAdapter.GoodsViewHolder {
        return createStockOutViewHolder(group, viewType)
    }

    override fun onGoodsCheckChanged(checked: Boolean, goods: StockGoodsDTO, holder: SelectAdapter.GoodsViewHolder) {
        val stockOutViewHolder = holder as StockOutViewHolder
        setGoodsChecked(checked, goods, stockOutViewHolder)
    }


    class StockOutViewHolder(itemView: View) : SelectAdapter.GoodsViewHolder(itemView) {

        /**
         * Locked goods are masked by the lock description view.
         */
        override fun getLockedMask(): View = lockDesc

        val lockDesc: TextView
        private val amountTitle: TextView
        val amountView: AmountView

        init {
            lockDesc = itemView.findViewById<TextView>(R.id.goods_lock_desc)!!
            amountView = itemView.findViewById<AmountView>(R.id.stock_out_amount)!!
            amountTitle = itemView.findViewById<TextView>(R.id.stock_out_amount_title)!!
        }

        override fun bind(goods: StockGoodsDTO) {
            super.bind(goods)
            // The previous listener is detached first, so any change events raised while refilling
            // the view cannot reach goods from an earlier bind.
            amountView.setOnAmountChangeListener(null)
            if (goods.stockOutNum != null && goods.stockOutNum!! >= zeroAmount) {
                amountView.setAmount(goods.stockOutNum)
            } else {
                amountView.setAmount(null)
            }
            amountView.setAmount(goods.stockOutNum)
            val max = goods.goodsNum.toDecimal()

            // Negative stock locks the row. For example, goodsNum -2 gives the range [0, 0] and
            // disables both the input and the checkbox, while goodsNum 5 gives [0, 5] with both
            // enabled.
            if (zeroAmount > max) {
                amountView.setAmountRange(zeroAmount, zeroAmount)
                amountView.isEnabled = false
                checkBox.isEnabled = false
            } else {
                amountView.setAmountRange(zeroAmount, max)
                amountView.isEnabled = true
                checkBox.isEnabled = true
            }
            // Locked goods hide the quantity input and its title, and only the lock description
            // stays visible.
            if (goods.isLocked == true) {
                amountView.visibility = View.GONE
                amountTitle.visibility = View.GONE
            } else {
                amountView.visibility = View.VISIBLE
                amountTitle.visibility = View.VISIBLE
            }
            // The listener is attached last, after the amount and range are set. Entering 3 with
            // min 0 stores 3 and checks the row. Clearing the input stores null and leaves the
            // check state as it is, and so does entering a value equal to the minimum.
            amountView.setOnAmountChangeListener { stockNum: BigDecimal? ->
                goods.stockOutNum = stockNum
                if (amountView.getMinAmount() != stockNum && stockNum != null) {
                    markChecked(goods)
                }
            }
        }
    }
}
