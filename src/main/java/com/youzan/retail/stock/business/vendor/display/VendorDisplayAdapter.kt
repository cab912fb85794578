/*
 * Shows vendor DTOs in a RecyclerView with a single row type, built on StockListAdapter, which
 * receives the empty callback and holds the items list. Each row shows the name, phone and
 * contacts, while the phone and more buttons are handed to the listener so the host decides what
 * they do. removeVendor, addVendor and updateVendor change items in place and send the matching
 * single-row notify call, so only that row updates instead of the whole list reloading.
 */
package com.youzan.retail.stock.business.vendor.display

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.youzan.retail.stock.R
import com.youzan.retail.stock.adapters.StockListAdapter
import com.youzan.retail.stock.service.StockVendorDTO

class VendorDisplayAdapter(private val itemBindListener: OnVendorItemClickBindListener, emptyCallback: StockListAdapter.EmptyCallback) : StockListAdapter<StockVendorDTO>(emptyCallback) {

    private fun bindVendor(holder: VendorViewHolder, position: Int) {
        val vendorDTO = items[position]
        holder.vendorNameText.text = vendorDTO.name
        holder.vendorPhone!!.text = vendorDTO.contactsPhone
        holder.contactsText.text = vendorDTO.contacts

        // This is called on every bind, including when a recycled holder is rebound, so the
        // listener always gets the DTO currently shown in this row together with its button view.
        itemBindListener.onPhoneClick(vendorDTO, holder.phoneButton)
        itemBindListener.onMoreClick(vendorDTO, holder.moreButton)

    }

    fun removeVendor(vendorId: Long) {
        // The loop stops after the first match. If no item has that id, neither the list nor the
        // adapter changes.
        for (index in 0 until getListCount()) {
            val vendorDTO = items[index]
            if (vendorDTO.id == vendorId) {
                items.removeAt(index)
                notifyItemRemoved(index)
                break
            }
        }
    }

    fun addVendor(vendorDTO: StockVendorDTO) {
        // New vendors go in at position 0, so every existing row shifts down by one.
        items.add(0, vendorDTO)
        notifyItemInserted(0)
    }

    fun updateVendor(vendorDTO: StockVendorDTO) {
        for (index in 0 until items.size) {
            if (items[index].vendorId == vendorDTO.id) {
                items[index] = vendorDTO
                notifyItemChanged(index)
                break
            }
        }
    }

    override fun getListCount(): Int = items.size


    /**
     * Every row reports TYPE_CONTENT, so the else branch in createListViewHolder is reached only
     * if some other view type is passed in.
     */
    override fun getListViewType(position: Int): Int = TYPE_CONTENT

    override fun createListViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_CONTENT -> return VendorViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_vendor_display, parent, false))
            else -> throw RuntimeException("unhandled view type")
        }
    }

    override fun bindListViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VendorViewHolder -> bindVendor(holder, position)
        }
    }

    class VendorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vendorNameText: TextView = itemView.findViewById(R.id.vendor_nn)
        val contactsText: TextView = itemView.findViewById(R.id.vendor_contacts)
        val vendorPhone: TextView? = itemView.findViewById(R.id.vendor_phone)
        val phoneButton: FrameLayout = itemView.findViewById(R.id.vendor_phone_btn)
        val moreButton: FrameLayout = itemView.findViewById(R.id.vendor_more_btn)

    }

    private companion  object{
        const val TYPE_CONTENT = 102
    }

    interface OnVendorItemClickBindListener {

        fun onMoreClick(vendorDTO: StockVendorDTO, moreButton: View)
        fun onPhoneClick(vendorDTO: StockVendorDTO, phoneButton: View)
    }
}
