// Stand-in for what the Kotlin Android Extensions plugin generates for layout fragment_goods_image_list
// (written by generate.py in kotlinx/android/synthetic).
package kotlinx.android.synthetic.main.fragment_goods_image_list.view

import com.youzan.retail.goods.R

val android.view.View.image_pager get() = findViewById<android.support.v4.view.ViewPager>(R.id.image_pager)
val android.view.View.page_indicator_view get() = findViewById<com.rd.PageIndicatorView>(R.id.page_indicator_view)
