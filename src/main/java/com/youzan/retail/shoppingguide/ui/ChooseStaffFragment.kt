/*
 * A staff picker screen that shows StaffVM's staff list in a four-column grid and marks the admin
 * id passed in its arguments. Observing starts in onViewCreated, then a progress indicator is
 * shown and the load is requested. Each staffList update hides the progress indicator. A null
 * value shows the empty view and toasts any error. Tapping an item toggles its selection and posts
 * an Intent with the choice on RxBus, then the fragment removes itself.
 */
package com.youzan.retail.shoppingguide.ui

import android.R
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.youzan.imagepicker.choosepic.GridSpacingItemDecoration
import com.youzan.retail.common.RxBus
import com.youzan.retail.common.base.utils.DensityUtil
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.shoppingguide.adapter.ChooseStaffAdapter
import com.youzan.retail.shoppingguide.vm.StaffVM
import com.youzan.titan.TitanRecyclerView
import com.youzan.titan.internal.ItemClickSupport

@com.youzan.router.annotation.Nav
class ChooseStaffFragment : com.youzan.retail.common.base.AbsBarFragment() {

    /**
     * Admin id of the staff chosen before, if any; it is used to mark that item and to decide
     * whether a tap sends a new choice.
     */
    private var selectedAdminId: Long? = null
    private lateinit var mVM: StaffVM
    private val adapter = ChooseStaffAdapter()

    override fun getContentLayoutId(): Int {
        return com.youzan.retail.shoppingguide.R.layout.shoppingguide_activity_choose_staff
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVM = android.arch.lifecycle.ViewModelProviders.of(this)[StaffVM::class.java]
        // This is null only when there are no arguments, because Bundle.getLong returns 0 for a
        // key that is absent.
        selectedAdminId = arguments?.getLong("admin_id") ?: arguments?.getInt("admin_id")?.toLong()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBarTitle(resources.getString(com.youzan.retail.shoppingguide.R.string.shoppingguide_choose_staff_list_title))
        setupRecyclerView()
        observeStaffList()
    }

    private fun observeStaffList() {
        mVM.staffList.observe(this, android.arch.lifecycle.Observer { result ->
            hideProgress()
            if (result?.value != null) {
                // R here is android.R, so this looks up the view with android.R.id.empty in the
                // layout.
                requireView().findViewById<LinearLayout>(R.id.empty).visibility = View.GONE
                applyStaffList(result.value)
            } else {
                requireView().findViewById<LinearLayout>(R.id.empty).visibility = View.VISIBLE
                result?.error?.let { ToastUtil.show(context, it.message) }
            }
        })
        showProgress()
        mVM.loadStaffList()
    }

    private fun applyStaffList(list: List<com.youzan.retail.shoppingguide.bo.StaffItemBO>?) {
        adapter.setData(list)
        // The preselection is applied after each new data set, so the earlier choice is marked
        // whenever the list arrives.
        selectedAdminId?.let { adapter.selectByAdminId(it) }
    }

    private fun setupRecyclerView() {
        requireView().findViewById<TitanRecyclerView>(com.youzan.retail.shoppingguide.R.id.choose_list).layoutManager = GridLayoutManager(context, 4)
        // Removing the existing decoration first keeps spacing from adding up if the view is set
        // up again.
        if (requireView().findViewById<TitanRecyclerView>(com.youzan.retail.shoppingguide.R.id.choose_list).itemDecorationCount > 0) {
            requireView().findViewById<TitanRecyclerView>(com.youzan.retail.shoppingguide.R.id.choose_list).removeItemDecorationAt(0)
        }
        requireView().findViewById<TitanRecyclerView>(com.youzan.retail.shoppingguide.R.id.choose_list).addItemDecoration(GridSpacingItemDecoration(4, DensityUtil.dpToPx(context, 10.0), false))
        requireView().findViewById<TitanRecyclerView>(com.youzan.retail.shoppingguide.R.id.choose_list).adapter = adapter
        requireView().findViewById<TitanRecyclerView>(com.youzan.retail.shoppingguide.R.id.choose_list).setOnItemClickListener(ItemClickSupport.OnItemClickListener{ recyclerView, _, position, _ ->
            adapter.toggleSelection(position)
            // After the toggle, a null selectedIndex (nothing selected) gives a null bo.
            val bo = adapter.selectedIndex?.let { adapter.items[it] }
            sendStaffResult(bo)
        })
    }

    private fun sendStaffResult(bo: com.youzan.retail.shoppingguide.bo.StaffItemBO?) {
        val eventIntent = Intent("com.youzan.normandy.ACTION_CHOOSE_SHOPPING_GUIDE")
        // The JSON extra is added only when a staff member other than the preselected one is
        // chosen. Otherwise the event is posted with no extra, and the fragment closes in both
        // cases.
        if (bo != null && selectedAdminId != bo.adminId) {
            eventIntent.putExtra("choose_staff", Gson().toJson(bo))
        }
        RxBus.getInstance().post(eventIntent)
        removeSelf()
    }

    companion object {
    }
}
