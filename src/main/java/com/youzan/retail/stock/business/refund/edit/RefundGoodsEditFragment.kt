/*
 * Edits one refund line item by splitting its returned quantity into a stocked-in amount and a
 * lost amount, then publishes the edited item. onViewCreated reads the item from the arguments,
 * wires the throttled back and save clicks, and passes a copy to bindView. bindView fills the
 * views and links the two AmountView controls so that each one's upper bound is the returned
 * quantity minus the other's amount. Each edit is written straight into the copy held in
 * refundGoods. onSaveClick checks the sum again and posts the copy on RefundOrderItemUpdateBus.
 * Views looked up by id are cached lazily, and the cache is cleared in onDestroyView.
 */
package com.youzan.retail.stock.business.refund.edit

import android.os.Bundle
import android.support.v7.widget.AppCompatCheckBox
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.stock.R
import com.youzan.retail.stock.ROUTER
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.bus.RefundOrderItemUpdateBus
import com.youzan.retail.stock.service.RefundOrderItemDTO
import com.youzan.retail.stock.toDisplayText
import com.youzan.retail.stock.view.AmountView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class RefundGoodsEditFragment : StockBaseFragment() {

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_return_edit
    }

    /**
     * Assigned near the end of onViewCreated, in the same pass that registers the save click, so
     * it is set before any click can reach onSaveClick.
     */
    private lateinit var refundGoods: RefundOrderItemDTO

    private var viewCache: HashMap<Int, View?>? = null

    //region data binding

    private fun bindView(view: View, dto: RefundOrderItemDTO) {
        val nameView = view.findViewById<TextView>(R.id.goods_name)
        val checkBox = view.findViewById<AppCompatCheckBox>(R.id.checkbox)
        val imgView = view.findViewById<SimpleDraweeView>(R.id.goods_img)
        val specView = view.findViewById<TextView>(R.id.goods_spec)
        val stockNumView = view.findViewById<TextView>(R.id.goods_stock_num)
        val returnNumView = view.findViewById<TextView>(R.id.return_goods_num)
        val stockInNumView = view.findViewById<AmountView>(R.id.goods_in_num)
        val stockLostNumView = view.findViewById<AmountView>(R.id.goods_lost_num)

        // Detaches any earlier check listener before the views are filled in.
        checkBox.setOnCheckedChangeListener(null)

        nameView.text = dto.skuName ?: ""
        loadGoodsImg(imgView, dto)
        specView.text = dto.skuSpec
        stockNumView.text = stockNumView.context.getString(R.string.stock_refund_edit_goods_unit,
                dto.skuUnit ?: "")


        val checkboxView = getCachedView(R.id.checkbox) as AppCompatCheckBox
        checkboxView.visibility = View.GONE


        // returnNum is stored in thousandths, so 2500 becomes 2.5. Dividing by 1000 always
        // terminates, so divide needs no rounding mode here.
        val max = BigDecimal(dto.returnNum ?: 0L).divide(BigDecimal(1000))
        returnNumView.text = dto.returnNum.toDisplayText()
        stockInNumView.setAmount(dto.stockInNum)
        stockLostNumView.setAmount(dto.stockLostNum)
        // Both controls start with the full 0..max range. The mutual narrowing below applies only
        // once one of the amounts changes.
        stockInNumView.setAmountRange(BigDecimal.ZERO, max)
        stockLostNumView.setAmountRange(BigDecimal.ZERO, max)

        // Each amount limits the other so that their sum never exceeds max
        stockInNumView.setOnAmountChangeListener { amount ->
            stockLostNumView.setAmountRange(BigDecimal.ZERO, max.subtract(amount ?: BigDecimal.ZERO))
            // Writes into the copy, not into the argument object, so leaving with Back discards
            // the edit. For example, with max 2.5 and stock-in 1.5, the lost range becomes 0..1.0.
            dto.stockInNum = amount
        }
        stockLostNumView.setOnAmountChangeListener { amount ->
            stockInNumView.setAmountRange(BigDecimal.ZERO, max.subtract(amount ?: BigDecimal.ZERO))
            dto.stockLostNum = amount
        }
    }

    private fun loadGoodsImg(view: SimpleDraweeView, dto: RefundOrderItemDTO) {
        // The image is requested only when skuNo is present. A failure shows its message as a
        // toast, and the subscription is disposed when the fragment stops.
        dto.skuNo?.let { skuNo ->
            ROUTER.GoodsQueryOne(skuNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view.setImageURI(it.goodsImgUrl)
                    }, {
                        ToastUtil.show(context, it.message)
                    })
                    .disposeOnStop(this)
        }
    }

    //endregion

    //region life circle

    override fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        // Looks up the view in the current root on the first request for an id and reuses the
        // stored result afterwards.
        return viewCache?.getOrPut(id) {
            view?.findViewById(id)
        }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // With no item under this key there is nothing to edit, so the screen closes at once and
        // none of the wiring below runs.
        val dto = arguments?.getParcelable<RefundOrderItemDTO>("refund goods")
        if (dto == null) {
            goBack()
            return
        }

        val titleView = getCachedView(R.id.action_bar_title) as TextView
        titleView.setText(R.string.stock_edit_stock_in)

        val leftPanel = getCachedView(R.id.actionbar_left_panel) as LinearLayout

        // throttleFirst drops further taps within 500 ms, so a double tap cannot run goBack or
        // save twice.
        RxView.clicks(leftPanel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    goBack()
                }
                .bindToViewDispose(this)

        val rightTitle = getCachedView(R.id.title_right_textview) as TextView
        rightTitle.setText(R.string.common_menu_save)

        val rightPanel = getCachedView(R.id.actionbar_right_panel) as LinearLayout
        RxView.clicks(rightPanel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    onSaveClick()
                }
                .bindToViewDispose(this)

        // Editing a copy leaves the parcelled argument untouched until the save posts the result.
        refundGoods = dto.copy()
        bindView(view, refundGoods)
    }

    private fun onSaveClick() {
        val stockNum = (refundGoods.stockInNum ?: BigDecimal.ZERO).add(
                refundGoods.stockLostNum ?: BigDecimal.ZERO)

        // Rejects only a sum above the returned quantity, and an equal sum passes. For example,
        // with returnNum 2000 (2.0), stock-in 1.5 plus lost 0.8 gives 2.3, so a toast appears and
        // the screen stays open.
        if (BigDecimal(refundGoods.returnNum ?: 0L).divide(BigDecimal(1000)).compareTo(stockNum) < 0) {
            ToastUtil.show(context, R.string.stock_sum_more_than_return)
            return
        } else {
            // Posts the edited copy before leaving.
            RefundOrderItemUpdateBus.post(refundGoods)
            goBack()
        }
    }

    //endregion

}
