/*
 * List adapter for picking goods in a stock check: each row shows the goods plus an editable real
 * amount, and toggling the row's check writes isChecked onto the goods. Entering an amount other
 * than the minimum marks the row's goods checked through markChecked.
 */
package com.youzan.retail.stock.business.check.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.business.goods.select.SelectAdapter
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.view.AmountView

class CheckSelectAdapter(selectCallback: SelectAdapter.GoodsSelectCallback) : SelectAdapter<SelectAdapter.GoodsViewHolder>(selectCallback) {
    override fun createGoodsViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
        return createCheckViewHolder(parent, viewType)
    }

    private fun createCheckViewHolder(parent: ViewGroup, viewType: Int): CheckViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.stock_item_check_select, parent, false)
        return CheckViewHolder(view)
    }

    override fun onGoodsCheckChanged(checked: Boolean, goods: StockGoodsDTO, holder: GoodsViewHolder) {
        // createGoodsViewHolder here only returns CheckViewHolder, so holders this adapter creates
        // pass the cast.
        setGoodsChecked(checked, goods, holder as CheckViewHolder)
    }

    private fun setGoodsChecked(checked: Boolean, goods: StockGoodsDTO, holder: CheckViewHolder) {
        goods.isChecked = checked
    }

    class CheckViewHolder(itemView: View) : SelectAdapter.GoodsViewHolder(itemView) {
        /**
         * The !! calls make holder creation fail at once if the row layout lacks these views.
         */
        val realAmountView: AmountView = itemView.findViewById<AmountView>(R.id.real_amount)!!
        val lockDescView: TextView = itemView.findViewById<TextView>(R.id.goods_lock_desc)!!
        private val realAmountTitleView: TextView = itemView.findViewById<TextView>(R.id.real_amount_title)!!

        override fun bind(goods: StockGoodsDTO) {
            super.bind(goods)
            // Clearing the listener first keeps the setAmount below from reaching a listener bound
            // to the previous goods of a recycled row.
            realAmountView.setOnAmountChangeListener(null)
            realAmountView.setAmount(goods.stockCheckNum)
            realAmountView.setOnAmountChangeListener { newAmount ->
                goods.stockCheckNum = newAmount
                // no update for a null amount or one equal to the minimum
                if (realAmountView.getMinAmount() != newAmount && newAmount != null) {
                    markChecked(goods)
                }
            }
            // A null isLocked counts as unlocked, so the amount input and its title show.
            if (goods.isLocked ?: false) {
                realAmountView.visibility = View.GONE
                realAmountTitleView.visibility = View.GONE
            } else {
                realAmountView.visibility = View.VISIBLE
                realAmountTitleView.visibility = View.VISIBLE
            }
        }


        /**
         * The base holder gets lockDescView as the mask for locked goods.
         */
        override fun getLockedMask(): View {
            return lockDescView
        }
    }
}
