// Stand-in for what the Kotlin Android Extensions plugin generates for layout goods_sku_choose_fragment
// (written by generate.py in kotlinx/android/synthetic).
package kotlinx.android.synthetic.main.goods_sku_choose_fragment.view

import com.youzan.retail.goods.R

val android.view.View.goods_category_filter get() = findViewById<android.widget.TextView>(R.id.goods_category_filter)
val android.view.View.search_view get() = findViewById<com.youzan.retail.common.widget.SearchBarView>(R.id.search_view)
val android.view.View.title_bar get() = findViewById<com.youzan.retail.common.widget.GoodsSimpleTitle>(R.id.title_bar)
