/*
 * Shows goods pictures as swipeable pages with an indicator, and rebuilds the pager each time the
 * picture JSON changes. The JSON comes from searchText of a GoodsSkuUiVm scoped to this fragment.
 * GoodsUtil.parsePictureList parses it, and every non-empty fullPath becomes an
 * ImageSimpleFragment page.
 */
package com.youzan.retail.goods.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.TextUtils
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.image.ImageSimpleFragment
import com.youzan.retail.goods.R
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm
import com.youzan.retail.goods.utils.GoodsUtil
import kotlinx.android.synthetic.main.fragment_goods_image_list.*

/**
 * 商品图片管理
 */
class GoodsImageListFragment : KAbsBaseFragment() {

    private fun loadImages(json: String?) {
        val links = mutableListOf<String>()

        // Null entries from the parser are dropped before fullPath is read.
        GoodsUtil.parsePictureList(json).filter { null != it }.forEach {
            links.add(it.fullPath)
        }

        val pageAdapter = FragmentPagerItemAdapter(childFragmentManager, FragmentPagerItems.with(context)
                .create().apply {
                    // Empty links are skipped, so the page count equals the number of usable
                    // paths.
                    links.filter { !TextUtils.isEmpty(it) }
                            .forEach {
                                val bundle = Bundle()
                                bundle.putString("EXTRA_KEY_IMAGE", it)
                                add(FragmentPagerItem.of("",
                                        ImageSimpleFragment::class.java, bundle))
                            }
                })

        // A new adapter replaces the previous one on every emission.
        image_pager.adapter = pageAdapter
        // Keeps up to three pages on each side of the current one alive.
        image_pager.offscreenPageLimit = 3
        page_indicator_view.setViewPager(image_pager)
    }

    override fun getLayoutId(): Int = R.layout.fragment_goods_image_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = ViewModelProviders.of(this).get(GoodsSkuUiVm::class.java)
        vm.searchText.observe(this, Observer { GoodsImageListFragment@ loadImages(it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
