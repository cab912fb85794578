/*
 * Fills three text fields from the SKU argument, or from an empty GoodsSKUVO when none is passed.
 * On the save tap it parses cost and stock into scaled longs and calls saveSku. An id result sets
 * RESULT_OK and replaces this fragment with the success page. A message result shows the message,
 * sets RESULT_OK and finishes the activity. Errors only show a toast.
 */
package com.youzan.retail.goods.ui.sku

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.common.widget.GoodsSimpleTitle
import com.youzan.retail.goods.R
import com.youzan.retail.goods.vm.GoodsSKUVM
import com.youzan.retail.goods.vo.GoodsSKUVO

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * Creates a SKU, or edits the one passed under "EXTRA_GOODS_SKU". Shown in a
 * MockDialogWrapperActivity: a save sets RESULT_OK; a created SKU is followed by the success page
 * (with "EXTRA_SKU_ID"), an edited one closes the screen.
 */
class GoodsSKUEditFragment : KAbsBaseFragment() {

    private var viewModel: GoodsSKUVM? = null
    /**
     * Starts empty, so without an argument the screen works on a new SKU; its picture URL is
     * passed to saveSku unchanged.
     */
    private var sku: GoodsSKUVO = GoodsSKUVO()

    override fun getLayoutId(): Int {
        return R.layout.goods_fragment_sku_edit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelable<GoodsSKUVO>("EXTRA_GOODS_SKU")?.let { sku = it }
        viewModel = ViewModelProviders.of(this).get(GoodsSKUVM::class.java).apply {
            // Registered in onCreate with the fragment as owner, so each result is observed once
            // and survives view recreation.
            idResult.observe(this@GoodsSKUEditFragment, Observer { result ->
                if (result?.error != null) {
                    ToastUtil.show(context!!, result.error.message)
                } else if (result != null) {
                    activity?.setResult(Activity.RESULT_OK)
                    val fragment = GoodsSKUSuccessFragment()
                    // A null id is sent as -1.
                    fragment.arguments = Bundle().apply { putLong("EXTRA_SKU_ID", result.value ?: -1) }
                    // No addToBackStack, so this fragment is removed and back does not return to
                    // it.
                    fragmentManager!!.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .commit()
                }
            })
            messageResult.observe(this@GoodsSKUEditFragment, Observer { result ->
                if (result?.error != null) {
                    ToastUtil.show(context!!, result.error.message)
                } else if (result != null) {
                    ToastUtil.show(context!!, result.value)
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<GoodsSimpleTitle>(R.id.action_bar)
        view.findViewById<EditText>(R.id.goods_sku_name).setText(sku.skuName)
        view.findViewById<EditText>(R.id.goods_sku_number).setText(sku.barcode)
        view.findViewById<EditText>(R.id.goods_sku_spec).setText(sku.spec)

        RxView.clicks(title.backGroup)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { activity?.finish() }
                .apply { viewDisposablesOf.add(this) }

        // throttleFirst passes the first tap and ignores taps for the next 500 ms, so a double tap
        // saves only once.
        RxView.clicks(title.secondRightTextView)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // A field that is not a number ends the tap without saving and without any
                    // message.
                    val cost = try {
                        scaled(textOf(R.id.goods_sku_cost), 100)
                    } catch (e: NumberFormatException) {
                        return@subscribe
                    }
                    val stock = try {
                        scaled(textOf(R.id.goods_sku_stock), 1000)
                    } catch (e: NumberFormatException) {
                        return@subscribe
                    }
                    // The fields are read again at tap time and trimmed; cost and stock are sent
                    // as scaled whole numbers.
                    viewModel?.saveSku(sku,
                            textOf(R.id.goods_sku_number),
                            textOf(R.id.goods_sku_name),
                            textOf(R.id.goods_sku_spec),
                            sku.pictureUrl,
                            cost,
                            stock)
                }
                .apply { viewDisposablesOf.add(this) }
    }

    private fun textOf(id: Int): String {
        return view!!.findViewById<EditText>(id).text.toString().trim()
    }

    // Yuan to cents (100), or a count to thousandths (1000); an empty field is 0.
    private fun scaled(text: String, unit: Long): Long {
        // BigDecimal avoids float rounding: cost "12.34" times 100 gives 1234, and stock "2.5"
        // times 1000 gives 2500. toLong drops any remainder, so a cost of "0.005" becomes 0.
        return if (TextUtils.isEmpty(text)) 0L else BigDecimal(text).multiply(BigDecimal(unit)).toLong()
    }
}
