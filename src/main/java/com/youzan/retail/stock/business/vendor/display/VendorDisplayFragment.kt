/*
 * Lists vendors from the presenter's search in a pull-to-refresh RecyclerView, passing the
 * "search_key" argument, or null when it is empty, to searchVendors on first load and on each
 * onBundlePosted. The presenter and adapter are made in onViewCreated before super.onViewCreated,
 * so getPresenter and getAdapter already return them if the base class calls them there. Rows
 * change from three directions: VendorUpdateBus events replace or add a vendor, onVendorDeleted
 * removes one, and the per-row callbacks set click listeners for the popup menu and the dial
 * button.
 */
package com.youzan.retail.stock.business.vendor.display

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.youzan.retail.common.base.WrapperActivity
import com.youzan.retail.stock.R
import com.youzan.retail.stock.adapters.StockListAdapter
import com.youzan.retail.stock.bus.VendorUpdateBus
import com.youzan.retail.stock.business.vendor.edit.StockVendorEditFragment
import com.youzan.retail.stock.list.StockListContract
import com.youzan.retail.stock.list.StockListFragment
import com.youzan.retail.stock.service.StockVendorDTO

/**
 * The vendor list of the vendor page, or the results for "search_key" on the vendor search page.
 * A row's more button offers edit and delete; its phone button dials the contact.
 */
class VendorDisplayFragment : StockListFragment<StockVendorDTO>(), VendorDisplayContract.View,
        VendorDisplayAdapter.OnVendorItemClickBindListener {

    /**
     * Assigned in onViewCreated; VendorDisplayPresenter receives this fragment as its View, whose
     * onVendorDeleted callback removes the deleted row.
     */
    private lateinit var mPresenter: VendorDisplayContract.Presenter

    private lateinit var mAdapter: VendorDisplayAdapter

    override fun getPresenter(): StockListContract.Presenter<StockVendorDTO> = mPresenter

    override fun getAdapter(): StockListAdapter<StockVendorDTO> = mAdapter

    override fun getEmptyText(): Int = R.string.stock_no_vendor

    override fun getLayoutResId(): Int = R.layout.stock_fragment_vendor_display

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Vendors saved on the edit page come back here: an edited one replaces its row, a new
        // one goes to the top.
        getDestroyDisposables().add(VendorUpdateBus.getStream().subscribe {
            // The cast is unchecked, so any other item type on this stream throws
            // ClassCastException inside the subscriber.
            val event = it as VendorUpdateBus.VendorUpdateEvent
            if (event.update) {
                mAdapter.updateVendor(event.vendor)
            } else {
                mAdapter.addVendor(event.vendor)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both lateinit fields are set here, before the superclass runs, because everything below
        // and the overrides above read them.
        mPresenter = VendorDisplayPresenter(this)
        mAdapter = VendorDisplayAdapter(this, this)
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        // A pull calls reload; the spinner is turned off again in hideProgress.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener { reload() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first search uses the fragment's own arguments, the same path later bundles take.
        onBundlePosted(arguments)
    }

    // The search page shows this page again for each new "search_key".
    override fun onBundlePosted(arguments: Bundle?) {
        val key = arguments?.getString("search_key")
        // isEmpty is true for both null and "", so a missing key and an empty key both search with
        // null, while "abc" is passed on unchanged.
        if (TextUtils.isEmpty(key)) {
            mPresenter.searchVendors(null)
        } else {
            mPresenter.searchVendors(key)
        }
    }

    override fun hideProgress() {
        super.hideProgress()
        // After the view is destroyed, view is null and the ?. chain does nothing.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
    }

    override fun onVendorDeleted(vendorId: Long) {
        // The adapter drops the row whose vendor has this id.
        mAdapter.removeVendor(vendorId)
    }

    override fun onMoreClick(vendorDTO: StockVendorDTO, moreButton: View) {
        // Each call replaces the button's listener, so the menu acts on the vendorDTO of the
        // latest call for this button.
        moreButton.setOnClickListener {
            val menu = PopupMenu(it.context, it)
            // Ids 1 and 2 are what the when below matches; orders 0 and 1 put edit above delete.
            menu.menu.add(0, 1, 0, R.string.stock_vendor_edit)
            menu.menu.add(0, 2, 1, R.string.stock_vendor_delete)
            menu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // The vendor travels to the edit page as Gson JSON under EXTRA_VENDOR;
                    // context!! throws if the fragment is detached when the item is tapped.
                    1 -> WrapperActivity.start(context!!, StockVendorEditFragment::class.java,
                            Bundle().apply { putString(StockVendorEditFragment.EXTRA_VENDOR, Gson().toJson(vendorDTO)) })
                    // A vendor whose vendorId is null is never sent for deletion.
                    2 -> vendorDTO.vendorId?.let { id -> mPresenter.deleteVendor(id) }
                }
                // Returning true marks every item click as handled.
                true
            }
            menu.show()
        }
    }

    override fun onPhoneClick(vendorDTO: StockVendorDTO, phoneButton: View) {
        phoneButton.setOnClickListener {
            // contactsPhone wins whenever it is non-null, so an empty contactsPhone "" hides phone
            // and nothing is dialed.
            val phone = vendorDTO.contactsPhone ?: vendorDTO.phone
            if (!TextUtils.isEmpty(phone)) {
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call
                // and needs no call permission.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            }
        }
    }
}
