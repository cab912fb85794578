// Stand-in for what the Kotlin Android Extensions plugin generates for layout goods_sku_choose_fragment
// (written by generate.py in kotlinx/android/synthetic).
@file:Suppress("UsePropertyAccessSyntax")
package kotlinx.android.synthetic.main.goods_sku_choose_fragment

import com.youzan.retail.goods.R

val android.app.Activity.goods_category_filter get() = findViewById<android.widget.TextView>(R.id.goods_category_filter)
/**
 * A fragment whose view is gone throws here, where the plugin's generated lookup gives null.
 */
val android.support.v4.app.Fragment.goods_category_filter get() = getView()!!.findViewById<android.widget.TextView>(R.id.goods_category_filter)
val android.app.Activity.search_view get() = findViewById<com.youzan.retail.common.widget.SearchBarView>(R.id.search_view)
val android.support.v4.app.Fragment.search_view get() = getView()!!.findViewById<com.youzan.retail.common.widget.SearchBarView>(R.id.search_view)
val android.app.Activity.title_bar get() = findViewById<com.youzan.retail.common.widget.GoodsSimpleTitle>(R.id.title_bar)
val android.support.v4.app.Fragment.title_bar get() = getView()!!.findViewById<com.youzan.retail.common.widget.GoodsSimpleTitle>(R.id.title_bar)
