/*
 * Binds StaffItemBO rows to the choose-staff layout, showing name and mobile, and tracks at most
 * one selected row by position. toggleSelection and selectByAdminId change selectedIndex and then
 * rebind every row. onBindItem draws the selected row with its mark visible and a solid
 * background.
 */
package com.youzan.retail.shoppingguide.adapter

import android.view.View
import android.widget.TextView

import com.youzan.retail.shoppingguide.R
import com.youzan.retail.shoppingguide.bo.StaffItemBO
import com.youzan.titan.QuickAdapter
import com.youzan.titan.holder.AutoViewHolder

class ChooseStaffAdapter : QuickAdapter<StaffItemBO>(R.layout.shoppingguide_item_choose_staff) {

    /**
     * Null means no row is selected; otherwise the value is a position in data, and only this
     * class can set it.
     */
    var selectedIndex: Int? = null
        private set


    override fun onBindItem(holder: AutoViewHolder?, position: Int, bo: StaffItemBO?) {
        val staffContainer = holder?.getView<View>(R.id.staff_container)
        val staffSelect = holder?.getView<View>(R.id.staff_select)
        val staffName = holder?.getView<View>(R.id.staff_name) as TextView?
        val staffPhone = holder?.getView<View>(R.id.staff_phone) as TextView?

        staffSelect?.visibility = if (selectedIndex == null || selectedIndex != position) View.GONE else View.VISIBLE
        staffContainer?.setBackgroundResource(if (selectedIndex == null || selectedIndex != position)
            R.drawable.bg_theme_stroke else R.drawable.bg_theme_stroke_solid)
        staffName?.text = bo?.name
        staffPhone?.text = bo?.mobile
    }

    // Selecting the already selected index clears the selection
    fun toggleSelection(index: Int?) {
        // Example with row 2 selected: toggleSelection(2) gives null, toggleSelection(5) gives 5,
        // and toggleSelection(null) gives null.
        this.selectedIndex = if (selectedIndex != null && index == selectedIndex) null else index
        notifyDataSetChanged()
    }

    /**
     * Toggles the position of the first item whose adminId matches, so calling it for the staff
     * who is already selected clears the selection. A null list, a null id or no match leaves the
     * selection unchanged.
     */
    fun selectByAdminId(adminId: Long?) {
        if (data == null || adminId == null) return
        for (i in 0 until data.size) {
            val item = data[i]
            if (adminId == item.adminId) {
                toggleSelection(i)
                return
            }
        }
    }
}
