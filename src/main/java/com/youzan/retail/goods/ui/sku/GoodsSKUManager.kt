/*
 * Navigation host registered with @Nav whose main route is //goods/goods_sku_list. It logs any
 * bundle passed up to it and always reports that bundle as consumed.
 */
package com.youzan.retail.goods.ui.sku

import android.os.Bundle
import android.util.Log

import com.youzan.retail.common.nav.AbsNavFragment
import com.youzan.router.annotation.Nav

@Nav
class GoodsSKUManager : AbsNavFragment(){
    private val tag = "GoodsSKUManager"
    override fun getMainRouter() = "//goods/goods_sku_list"
    override fun consumeUpData(bundle: Bundle) : Boolean {
        Log.d(tag, "onUpBundle() called with: bundle = [ $bundle ]")
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
