/*
 * Shows a vendor list for picking one vendor and returns the choice to the previous screen. The
 * list loads through a presenter when the activity is created and again on swipe-to-refresh, and
 * the adapter marks the vendor passed as checked_vendor. Vendor edits made on the edit screen
 * arrive on an event bus, are stored in a VendorVm LiveData, and are applied to the adapter as an
 * update or an insert. Tapping a row puts the vendor's id and name into the result bundle, posts
 * the vendor on the select bus and leaves the screen.
 */
package com.youzan.retail.stock.business.vendor.display

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.utils.KeyboardUtil
import com.youzan.retail.common.utils.setSlideAnimations
import com.youzan.retail.common.widget.GoodsSimpleTitle
import com.youzan.retail.stock.R
import com.youzan.retail.stock.adapters.StockListAdapter
import com.youzan.retail.stock.bus.VendorSelectBus
import com.youzan.retail.stock.bus.VendorUpdateBus
import com.youzan.retail.stock.business.vendor.edit.StockVendorEditFragment
import com.youzan.retail.stock.list.StockListContract
import com.youzan.retail.stock.list.StockListFragment
import com.youzan.retail.stock.service.StockVendorDTO
import com.youzan.retail.stock.vm.VendorVm
import com.youzan.router.annotation.Nav
import io.reactivex.rxkotlin.plusAssign

import java.util.concurrent.TimeUnit

@Nav
class VendorSelectFragment : StockListFragment<StockVendorDTO>(), VendorDisplayContract.View, VendorSelectAdapter.VendorSelectCallback {

    /**
     * Set in onViewCreated; getPresenter returns it, so it must be assigned before anything calls
     * that.
     */
    private lateinit var mPresenter: VendorDisplayContract.Presenter

    /**
     * Also assigned in onViewCreated, which the VendorVm observer in onCreate depends on before it
     * can apply edits.
     */
    private lateinit var mAdapter: VendorSelectAdapter

    override fun getEmptyText() = R.string.stock_no_vendor

    override fun getAdapter(): StockListAdapter<StockVendorDTO> = mAdapter

    override fun getPresenter(): StockListContract.Presenter<StockVendorDTO> = mPresenter

    companion object {}

    override fun getLayoutId() = R.layout.stock_fragment_vendor_select

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = VendorDisplayPresenter(this)


        mAdapter = VendorSelectAdapter(this)

        // With no arguments the selection is null; Bundle.getLong gives 0 when only the key is
        // missing.
        mAdapter.selectedVendorId = arguments?.getLong("checked_vendor")
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                .adapter = mAdapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            reload()
        }

        // throttleFirst drops further clicks within 500 ms, so a double tap opens the edit screen
        // only once.
        viewDisposablesOf += RxView.clicks(requireView().findViewById<GoodsSimpleTitle>(R.id.action_bar).secondRightTextView)
                .throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                    // The edit screen opens only when this permission is granted; otherwise the
                    // staff is told so.
                    if (hasPermission(110106101L)) {
                        // The edit screen replaces this one and is added to the back stack, so
                        // going back from it shows this list again.
                        fragmentManager!!.beginTransaction()
                                .setSlideAnimations()
                                .replace(R.id.fragment_container, StockVendorEditFragment())
                                .addToBackStack(null)
                                .commit()
                    }
                }

        viewDisposablesOf += RxView.clicks(requireView().findViewById<GoodsSimpleTitle>(R.id.action_bar).backGroup)
                .throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                    goBack()
                }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load happens here, once the view and adapter from onViewCreated exist.
        reload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
//        检测是否冲供应商编辑界面回来 需要刷新
        destroyDisposablesOf += VendorUpdateBus.getStream().subscribe {
            ViewModelProviders.of(this)
                    .get(VendorVm::class.java).vendorUpdate.value = it as VendorUpdateBus.VendorUpdateEvent
        }
        // The LiveData is observed with this fragment's lifecycle, so the latest event is
        // delivered only while the fragment is started, after mAdapter exists. An update flag of
        // true replaces the matching row, and false inserts the vendor at the top.
        ViewModelProviders.of(this)
                .get(VendorVm::class.java).vendorUpdate.observe(this, Observer {
                    if (it!!.update) {
                        mAdapter.updateVendor(it.vendor)
                    } else {
                        mAdapter.addVendor(it.vendor)
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onVendorDeleted(vendorId: Long) {

    }

    override fun hideProgress() {
        super.hideProgress()
        // Also stops the swipe-refresh spinner once a load ends.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
    }

    override fun onVendorClick(vendor: StockVendorDTO, view: View) {
        // A 500 ms throttle keeps a double tap from posting the selection twice.
        viewDisposablesOf += RxView.clicks(view).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    val bundle = Bundle()
                    // A vendor without a vendorId is passed as -1.
                    bundle.putLong("vendor_data_id", vendor.vendorId
                            ?: -1L)
                    bundle.putString("vendor_data_name", vendor.name)
                    setBundle(bundle)
                    // The result goes both into the fragment bundle and onto the bus before the
                    // screen is left.
                    VendorSelectBus.post(vendor)
                    goBack()
                }
    }

    override fun onPause() {
        super.onPause()
        // Hides any open keyboard when this screen is left or covered.
        KeyboardUtil.hideKeyboard(activity)
    }
}
