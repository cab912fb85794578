/*
 * Binds StockItemDTO rows of a stock query list into one RecyclerView row layout, on top of
 * StockListAdapter. Each bind fills name, specs, SKU, stock count, cost and image, then hands the
 * row to the callback's onItemBind. Selection lives in each item's isChecked field, not in the
 * views. The checkbox writes to that field, and setCheckMode and setAllChecked change it across
 * all items and redraw the whole list. inCheckMode decides only whether checkboxes are visible.
 */
package com.youzan.retail.stock.business.query.display

import android.annotation.SuppressLint
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.adapters.StockListAdapter
import com.youzan.retail.stock.expandTouchArea
import com.youzan.retail.stock.service.StockItemDTO
import com.youzan.retail.stock.toAmountString
import com.youzan.retail.stock.toPriceString

class QueryDisplayAdapter(private val callback: QueryAdapterCallback) : StockListAdapter<StockItemDTO>(callback) {

    private companion object

    private var inCheckMode = false

    /**
     * Every row reports type 102, the only type createListViewHolder accepts; any other type
     * throws.
     */
    override fun getListViewType(position: Int): Int = 102

    /**
     * parent must be non-null, because it is force-unwrapped to get the inflater context.
     */
    override fun createListViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            102 ->
                StockItemViewHolder(LayoutInflater.from(parent!!.context)
                        .inflate(R.layout.stock_item_query, parent, false))
            else ->
                throw IllegalStateException("unknown view type $viewType")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindListViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StockItemViewHolder) {
            val item = items[position]
            holder.nameView.text = item.name
            if (!TextUtils.isEmpty(item.specifications)) {
                holder.specsView.text = "(${item.specifications})"
            } else {
                holder.specsView.text = ""
            }
            holder.skuView.text = item.skuNo
            holder.stockCountView.text = holder.stockCountView.context.getString(
                    R.string.stock_goods_query_stock_count, item.stockNum.toAmountString(), item.unit)
            holder.costView.text = holder.costView.context
                    .getString(
                            R.string.stock_goods_cost, item.avgCostPrice.toPriceString())
            holder.checkBox.visibility = if (inCheckMode) View.VISIBLE else View.GONE
            // The old listener is removed before isChecked is set; otherwise a recycled holder's
            // listener would copy the new item's state into the previously bound item.
            holder.checkBox.setOnCheckedChangeListener(null)
            // A null isChecked shows as unchecked.
            holder.checkBox.isChecked = item.isChecked ?: false
            // Enlarges the checkbox's tap region through expandTouchArea.
            expandTouchArea(holder.checkBox, 10F, 10F)
            holder.checkBox.setOnCheckedChangeListener { _, isChecked -> item.isChecked = isChecked }
            holder.imageView.setImageURI(item.firstImgUrl)
            // Runs after all built-in binding, so the callback can change any view that was just
            // set.
            callback.onItemBind(item, holder)
        }
    }

    override fun getListCount(): Int = items.size

    fun isCheckMode() = inCheckMode

    /**
     * Turning check mode on clears every selection first. Turning it off keeps the isChecked
     * values and only hides the checkboxes.
     */
    fun setCheckMode(mode: Boolean) {
        if (mode) {
            items.forEach { it.isChecked = false }
            inCheckMode = true
        } else {
            inCheckMode = false
        }
        notifyDataSetChanged()
    }

    /**
     * Sets every item to the same state and rebinds the whole list, whether or not check mode is
     * on.
     */
    fun setAllChecked(isChecked: Boolean) {
        items.forEach { it.isChecked = isChecked }
        notifyDataSetChanged()
    }

    class StockItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById<TextView>(R.id.goods_name)!!
        val specsView: TextView = itemView.findViewById<TextView>(R.id.standards_info)!!
        val skuView: TextView = itemView.findViewById<TextView>(R.id.sku_no)!!
        val stockCountView: TextView = itemView.findViewById<TextView>(R.id.stock_count)!!
        val imageView: SimpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.goods_img)!!
        val checkBox: AppCompatCheckBox = itemView.findViewById<AppCompatCheckBox>(R.id.checkbox)!!
        private val moreButton: ImageView = itemView.findViewById<ImageView>(R.id.more_btn)!!
        val costView: TextView = itemView.findViewById<TextView>(R.id.stock_goods_cost)!!
    }

    /**
     * The host's hook, called once at the end of each row bind with the item and its holder.
     */
    interface QueryAdapterCallback : StockListAdapter.EmptyCallback {
        fun onItemBind(item: StockItemDTO, holder: StockItemViewHolder)
    }
}
