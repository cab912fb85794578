// Stand-in for what the Kotlin Android Extensions plugin generates for layout fragment_goods_image_list
// (written by generate.py in kotlinx/android/synthetic).
@file:Suppress("UsePropertyAccessSyntax")
package kotlinx.android.synthetic.main.fragment_goods_image_list

import com.youzan.retail.goods.R

val android.app.Activity.image_pager get() = findViewById<android.support.v4.view.ViewPager>(R.id.image_pager)
/**
 * A fragment without a view throws here; the plugin gives null.
 */
val android.support.v4.app.Fragment.image_pager get() = getView()!!.findViewById<android.support.v4.view.ViewPager>(R.id.image_pager)
val android.app.Activity.page_indicator_view get() = findViewById<com.rd.PageIndicatorView>(R.id.page_indicator_view)
val android.support.v4.app.Fragment.page_indicator_view get() = getView()!!.findViewById<com.rd.PageIndicatorView>(R.id.page_indicator_view)
