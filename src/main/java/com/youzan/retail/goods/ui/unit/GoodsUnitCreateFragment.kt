/*
 * Collects a unit name and asks the fragment's own GoodsSKUVM to add it. Saving can start from the
 * menu item or from the title bar's right text, and both paths go through saveUnit. saveUnit
 * rejects an empty name before calling addUnit. The result comes back through messageResult,
 * observed since onCreate: on success it shows the message, replaces the bundle with an empty one,
 * hides the keyboard and goes back; on error it shows the error's message.
 */
package com.youzan.retail.goods.ui.unit

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.base.utils.KeyboardUtil
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.common.base.widget.item.ListItemEditTextView
import com.youzan.retail.common.widget.GoodsSimpleTitle
import com.youzan.retail.goods.R
import com.youzan.retail.goods.utils.addToList
import com.youzan.retail.goods.vm.GoodsSKUVM
import java.util.concurrent.TimeUnit

class GoodsUnitCreateFragment : KAbsBaseFragment() {
    /**
     * Assigned in onViewCreated; saveUnit dereferences it with !!, so saving can only happen once
     * the view exists.
     */
    private var nameInput: ListItemEditTextView? = null
    private var viewModel: GoodsSKUVM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this@GoodsUnitCreateFragment)
                .get(GoodsSKUVM::class.java).apply {

            // Registered with the fragment itself as lifecycle owner, so it stays active across
            // view recreation until the fragment is destroyed.
            messageResult.observe(this@GoodsUnitCreateFragment, Observer {
                it?.run {
                    if (error == null) {
                        ToastUtil.show(context, value)
                        replaceBundle(Bundle())
                        KeyboardUtil.hideKeyboard(activity)
                        goBack()
                    } else {
                        ToastUtil.show(context, it.error!!.message)
                    }

                }
            })

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.goods_unit_create_activity
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_save) {
            saveUnit()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBar = view.findViewById<GoodsSimpleTitle>(R.id.action_bar)
        // Both title-bar clicks are throttled to one per 500 ms, and their subscriptions go to the
        // view-scoped disposables.
        RxView.clicks(actionBar.backGroup)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { goBack() }
            .let { getViewDisposablesOf(this).addToList(it) }

        RxView.clicks(actionBar.secondRightTextView)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                saveUnit()
            }.let { getViewDisposablesOf(this).addToList(it) }

        nameInput = view.findViewById(R.id.goods_unit_name)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the fragment leaves the foreground, not only after a
        // successful save.
        KeyboardUtil.hideKeyboard(activity)
    }

    private fun saveUnit() {
        val unitName = nameInput!!.text
        // TextUtils.isEmpty rejects both null and zero-length text; a name of only spaces still
        // passes.
        if (TextUtils.isEmpty(unitName)) {
            ToastUtil.show(context, "单位名称不能为空")
            return
        }
        // Nothing is returned here; success or failure arrives through the messageResult observer
        // set up in onCreate.
        viewModel!!.addUnit(1, unitName)
    }

    /**
     * Same lazily created id-to-view cache as in the other fragments; getOrPut looks up ids again
     * while they resolve to null.
     */
    private var viewCache: HashMap<Int,View?>? = null

    override fun getCachedView(id: Int): View? {
        if(viewCache == null){
            viewCache = hashMapOf()
        }
        return viewCache!!.getOrPut(id){
            view?.findViewById(id)
        }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is destroyed so a later view never receives views cached from the
        // old one.
        clearViewCache()
    }
}
