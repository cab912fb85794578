/*
 * Fills six edit fields from a vendor decoded out of the arguments. A save tap builds a DTO from
 * those fields and hands it to the presenter, as an add when no vendor came in and as an update
 * otherwise. The presenter answers through onSaveSuccess or onSaveError. Both move their work onto
 * the main thread before touching the bus, toasts or navigation, so they hold whichever thread the
 * presenter calls them from.
 */
package com.youzan.retail.stock.business.vendor.edit

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.utils.KeyboardUtil
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.bus.VendorUpdateBus
import com.youzan.retail.stock.service.StockVendorDTO
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Creates a vendor, or edits the one passed as JSON in EXTRA_VENDOR. A saved vendor is posted on
 * VendorUpdateBus (update true for an edit) and the page closes.
 */
class StockVendorEditFragment : StockBaseFragment(), VendorEditContract.View {

    companion object {
        const val EXTRA_VENDOR = "vendor_data"
    }

    /**
     * Built along with the fragment, with the fragment itself as the presenter's view.
     */
    private val presenter: VendorEditContract.Presenter = VendorEditPresenter(this)

    /**
     * Null means create mode; set in onViewCreated and read by save to choose addVendor or
     * updateVendor.
     */
    private var vendor: StockVendorDTO? = null

    override fun getLayoutResId(): Int = R.layout.stock_fragment_vendor_edit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No arguments, or no EXTRA_VENDOR string, leaves vendor null, which gives the add title
        // and empty fields.
        vendor = arguments?.getString(EXTRA_VENDOR)?.let { Gson().fromJson(it, StockVendorDTO::class.java) }
        view.findViewById<TextView>(R.id.action_bar_title)
                .setText(if (vendor == null) R.string.stock_vendor_add else R.string.stock_vendor_edit)
        vendor?.let {
            text(R.id.vendor_edit_name).setText(it.name)
            text(R.id.vendor_edit_contacts).setText(it.contacts)
            text(R.id.vendor_edit_contacts_phone).setText(it.contactsPhone)
            text(R.id.vendor_edit_phone).setText(it.phone)
            text(R.id.vendor_edit_address).setText(it.address)
            text(R.id.vendor_edit_remark).setText(it.remark)
        }
        // throttleFirst passes the first tap and drops any tap in the next 500 ms, so a double tap
        // goes back once.
        getViewDisposables().add(RxView.clicks(view.findViewById<FrameLayout>(R.id.actionbar_left_panel))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { goBack() })
        // Throttled the same way, so two taps within 500 ms send one add or update, not two.
        getViewDisposables().add(RxView.clicks(view.findViewById<LinearLayout>(R.id.actionbar_right_panel))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { save() })
    }

    /**
     * requireView throws once the view is gone; both callers run while it exists.
     */
    private fun text(id: Int): EditText = requireView().findViewById(id)

    private fun save() {
        KeyboardUtil.hideKeyboard(activity)
        // copy() leaves the loaded vendor untouched and carries vendorId, status and the fields
        // the form lacks, such as email and fax. A new vendor starts with status 1. Empty fields
        // become empty strings, never null.
        val dto = (vendor?.copy() ?: StockVendorDTO(status = 1)).apply {
            name = text(R.id.vendor_edit_name).text.toString()
            contacts = text(R.id.vendor_edit_contacts).text.toString()
            contactsPhone = text(R.id.vendor_edit_contacts_phone).text.toString()
            phone = text(R.id.vendor_edit_phone).text.toString()
            address = text(R.id.vendor_edit_address).text.toString()
            remark = text(R.id.vendor_edit_remark).text.toString()
        }
        if (vendor == null) {
            presenter.addVendor(dto)
        } else {
            presenter.updateVendor(dto)
        }
    }

    override fun onSaveSuccess(vendorDTO: StockVendorDTO, update: Boolean) {
        AndroidSchedulers.mainThread().scheduleDirect {
            VendorUpdateBus.post(vendorDTO, update)
            ToastUtil.show(context, R.string.stock_save_success)
            goBack()
        }
    }

    override fun onSaveError(message: String?, vendorDTO: StockVendorDTO) {
        AndroidSchedulers.mainThread().scheduleDirect {
            ToastUtil.show(context, message ?: "")
        }
    }
}
