/*
 * Base screen for editing one goods: subclasses render and validate it, while this class wires the
 * back and save buttons and loads the goods from the "goods" argument. Saving posts the edited
 * copy on GoodsBus as an Update and closes the screen.
 */
package com.youzan.retail.stock.business.goods.edit

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.utils.KeyboardUtil
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.bus.GoodsBus
import com.youzan.retail.stock.service.StockGoodsDTO
import java.util.concurrent.TimeUnit

abstract class StockEditFragment : StockBaseFragment() {

    companion object

    /**
     * Set in onViewCreated from the argument copy; the save handler reads it.
     */
    protected lateinit var mGoods: StockGoodsDTO

    override fun onPause() {
        super.onPause()
        KeyboardUtil.hideKeyboard(activity)
    }

    protected abstract fun bindGoods(goods: StockGoodsDTO)

    abstract fun validateGoods(goods: StockGoodsDTO): Boolean

    abstract fun getTitleRes(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.action_bar_title)
                .setText(getTitleRes())
        requireView().findViewById<TextView>(R.id.title_right_textview)
                .setText(R.string.common_menu_save)
        // throttleFirst passes the first click and drops others for 500 ms, so a double tap does
        // one back or one save.
        getViewDisposablesOf().add(
                RxView.clicks(requireView().findViewById<LinearLayout>(R.id.actionbar_left_panel))
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .subscribe { goBack() })

        getViewDisposablesOf().add(
                RxView.clicks(requireView().findViewById<LinearLayout>(R.id.actionbar_right_panel))
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .subscribe {
                            // Failed validation leaves the screen open with nothing posted.
                            if (validateGoods(mGoods)) {
                                GoodsBus.post(listOf(mGoods), GoodsBus.GoodsChangeEvent.Update)
                                goBack()
                            }
                        })
        val argGoods: StockGoodsDTO? = arguments?.getParcelable("goods")
        if (argGoods == null) {
            ToastUtil.show(context, "no data to edit")
            goBack()
        } else {
            // Edits are made on a copy; listeners learn of them only through the Update event on
            // save.
            mGoods = argGoods.copy()
            bindGoods(mGoods)
        }
    }
}
