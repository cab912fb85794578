/*
 * Backs a vendor pick list in a RecyclerView, where the vendor rows sit between a split line above
 * and another split line below. Because of the top line, adapter positions run one ahead of
 * indexes in items, and the count, view-type and bind methods all account for that offset.
 * addVendor and updateVendor change items in place and send the matching change notice.
 * selectedVendorId decides which row shows the check icon, and every bound row is handed to the
 * callback so the host can handle taps on it.
 */
package com.youzan.retail.stock.business.vendor.display

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.youzan.retail.stock.R
import com.youzan.retail.stock.adapters.StockListAdapter
import com.youzan.retail.stock.service.StockVendorDTO

class VendorSelectAdapter(private val callback: VendorSelectCallback) : StockListAdapter<StockVendorDTO>(callback) {
    /**
     * Compared with each bound vendor's id; a null value checks no row, since null ids are never
     * shown as checked.
     */
    var selectedVendorId:Long? = null

    /**
     * New vendors go to the top of items, which is adapter position 1 because the top line comes
     * first. From an empty list the count jumps from 0 to 3 (top line, row, bottom line), so a
     * full refresh is sent instead of a single insert.
     */
    fun addVendor(vendor: StockVendorDTO) {
        if (items.size == 0) {
            items.add(0, vendor)
            notifyDataSetChanged()
        } else {
            items.add(0, vendor)
            notifyItemInserted(1)
        }
    }

    fun updateVendor(vendor: StockVendorDTO) {
        if (items.size != 0) {
            // Stops at the first match, matching each item's vendorId against the incoming
            // vendor's id; with no match nothing changes and nothing is notified.
            for (i in 0 until items.size) {
                if (items[i].vendorId == vendor.id) {
                    items[i] = vendor
                    // +1 for the first split line
                    notifyItemChanged(i + 1)
                    break
                }
            }
        } else {
            // An empty list has no row to replace, so the vendor is added instead.
            addVendor(vendor)
        }
    }

    /**
     * Position 0 is the top line (103), position items.size + 1 is the bottom line (105), and all
     * others are vendor rows (104); with 2 vendors, positions 0 to 3 give 103, 104, 104, 105.
     */
    override fun getListViewType(i: Int): Int {
        var type = 104
        if (i == 0) {
            type = 103
        }

        if (i == items.size + 1) {
            type = 105
        }
        return type
    }

    override fun createListViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            //the first one
            103 -> {
                val lp: RecyclerView.LayoutParams
                val emptyViewHead = View(parent!!.context)

                lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        parent!!.resources.getDimensionPixelSize(R.dimen.stock_split_height))
                // Only the top line gets a top margin; the bottom line sits directly under the
                // last row.
                lp.topMargin = parent!!.resources.getDimensionPixelSize(R.dimen.stock_10dp)
                emptyViewHead.layoutParams = lp
                emptyViewHead.setBackgroundResource(R.color.line_split)

                return SplitLineViewHolder(emptyViewHead)
            }

            105 -> {
                val emptyView = View(parent!!.context)

                val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        parent!!.resources.getDimensionPixelSize(R.dimen.stock_split_height))
                emptyView.layoutParams = lp
                emptyView.setBackgroundResource(R.color.line_split)

                return SplitLineViewHolder(emptyView)
            }

            104 -> {
                val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_vendor_select, parent, false)
                return VendorViewHolder(itemView)
            }

            else -> {
                // Only the three types produced by getListViewType are expected here.
                throw RuntimeException("unhandled view type")
            }
        }
    }

    override fun bindListViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VendorViewHolder) {
//            the first and last are empty view,so need -1
            val vendorSelectDTO = items[position - 1]
            holder.vendorNN.text = vendorSelectDTO.name
            // Both ids must be equal and non-null, so a vendor without an id is never checked.
            if (vendorSelectDTO.id == selectedVendorId && vendorSelectDTO.id != null) {
                holder.checkedIcon.visibility = View.VISIBLE
            } else {
                holder.checkedIcon.visibility = View.INVISIBLE
            }

            // Position items.size is the last vendor row; its own divider is hidden because the
            // bottom split line follows it.
            if (position == items.size) {
                holder.splitLine.visibility = View.INVISIBLE
            } else {
                holder.splitLine.visibility = View.VISIBLE
            }
            // Each bind passes the row view to the callback, which sets up tap handling for that
            // vendor.
            callback.onVendorClick(vendorSelectDTO, holder.itemView)
        }
    }

    override fun getListCount(): Int {
        /**
         * add two split lines
         */
        return if (items.size == 0) {
            // An empty list shows no split lines at all, so it has no rows rather than two bare
            // lines.
            items.size
        } else {
            items.size + 2
        }
    }


    /*------------------------item--------------------------*/
    /**
     * 上下分隔线
     */
    class SplitLineViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds the vendor row's name text, check icon and divider, looked up once from
     * stock_item_vendor_select.
     */
    class VendorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vendorNN: TextView = itemView.findViewById(R.id.vendor_nn)
        val checkedIcon: ImageView = itemView.findViewById(R.id.vendor_checked)
        val splitLine: View = itemView.findViewById(R.id.line_split)
    }

    /**
     * Adds to the base list callback the hook that bindListViewHolder calls for every bound vendor
     * row.
     */
    interface VendorSelectCallback : StockListAdapter.EmptyCallback {
        fun onVendorClick(vendor: StockVendorDTO, view: View)
    }

    private companion object

}
