/*
 * Supplies the photo-choosing layout to BaseFragment and adds no behavior of its own.
 */
package com.youzan.retail.goods.ui

import com.youzan.retail.common.base.BaseFragment
import com.youzan.retail.goods.R

/**
 * Description: 选择图片
 */
class GoodsPhotoChooseFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.goods_photo_choose_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
