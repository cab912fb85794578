/*
 * Selection list adapter for procurement: each row lets the user type a count and a price, which
 * are written straight into the goods DTO, and entering a real value ticks the row. Rows are
 * always built as ProcurementViewHodler, which the check-change callback relies on when it casts
 * the holder. Selecting a goods resets both values to zero, while ticking it only fills in missing
 * ones.
 */
package com.youzan.retail.stock.business.procurement.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.business.goods.select.SelectAdapter
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.view.AmountView
import com.youzan.retail.stock.view.PriceEditText
import java.math.BigDecimal

class ProcurementSelectAdapter(listCallback: SelectAdapter.GoodsSelectCallback)
    : SelectAdapter<SelectAdapter.GoodsViewHolder>(listCallback) {


    class ProcurementViewHodler(itemView: View) : SelectAdapter.GoodsViewHolder(itemView) {

        val amountView = itemView.findViewById<AmountView>(R.id.goods_amount)!!

        private val amountTitle = itemView.findViewById<TextView>(R.id.goods_amount_title)!!

        val priceEdit = itemView.findViewById<PriceEditText>(R.id.procurement_price)!!

        private val priceTitle = itemView.findViewById<TextView>(R.id.procurement_price_title)!!

        val lockDesc = itemView.findViewById<TextView>(R.id.goods_lock_desc)!!

        override fun bind(goods: StockGoodsDTO) {
            super.bind(goods)
            // Listeners are removed before the values are loaded. If setting a value notifies
            // them, no listener left from the goods previously shown in this recycled row can
            // write into it.
            amountView.setOnAmountChangeListener(null)
            priceEdit.setOnNumberChangeListener(null)
            amountView.setAmount(goods.procurementNum)
            priceEdit.setPrice(goods.procurementPrice)
            amountView.setOnAmountChangeListener { amount ->
                goods.procurementNum = amount
                // Every change is stored, but only a non-null amount that differs from the minimum
                // ticks the row. With a minimum of 0, typing 3 ticks it, and going back to 0
                // leaves the tick as it was.
                if (amountView.getMinAmount() != amount && amount != null) {
                    markChecked(goods)
                }
            }

            priceEdit.setOnNumberChangeListener { price ->
                goods.procurementPrice = price
                if (priceEdit.minValue != price && price != null) {
                    markChecked(goods)
                }
            }
            // Both branches set visibility because holders are reused. Without this, a row last
            // shown for locked goods would keep its fields hidden for the next goods.
            if (goods.isLocked == true) {
                amountView.visibility = View.GONE
                amountTitle.visibility = View.GONE
                priceEdit.visibility = View.GONE
                priceTitle.visibility = View.GONE
            } else {
                amountView.visibility = View.VISIBLE
                amountTitle.visibility = View.VISIBLE
                priceEdit.visibility = View.VISIBLE
                priceTitle.visibility = View.VISIBLE
            }
        }

        /**
         * The lock description view is handed to the base class as the locked mask.
         */
        override fun getLockedMask(): View = lockDesc
    }

    override fun onGoodsSelected(goods: StockGoodsDTO) {
        // This overwrites any typed values, unlike setGoodsChecked, which only replaces nulls.
        goods.procurementPrice = BigDecimal.ZERO
        goods.procurementNum = BigDecimal.ZERO
    }

    override fun onGoodsCheckChanged(isChecked: Boolean, dto: StockGoodsDTO, holder: SelectAdapter.GoodsViewHolder) {
        // The cast holds because createGoodsViewHolder only builds ProcurementViewHodler rows.
        setGoodsChecked(isChecked, dto, holder as ProcurementViewHodler)
    }

    /**
     * 选中商品
     */
    protected fun setGoodsChecked(isChecked: Boolean, goods: StockGoodsDTO, holder: ProcurementViewHodler) {
        // The holder is accepted but not used. A row ticked without typing starts at zero count and
        // price, which the procurement page's save check refuses.
        goods.isChecked = isChecked
        goods.procurementNum = goods.procurementNum ?: BigDecimal.ZERO
        goods.procurementPrice = goods.procurementPrice ?: BigDecimal.ZERO
    }

    override fun createGoodsViewHolder(group: ViewGroup, i: Int): SelectAdapter.GoodsViewHolder = createProcurementViewHolder(group, i)

    protected fun createProcurementViewHolder(parent: ViewGroup, i: Int): ProcurementViewHodler {
        return ProcurementViewHodler(LayoutInflater.from(parent.context).inflate(R.layout.stock_item_goods, parent, false))
    }
}
