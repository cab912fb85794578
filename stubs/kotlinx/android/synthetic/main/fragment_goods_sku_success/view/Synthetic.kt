// Stand-in for what the Kotlin Android Extensions plugin generates for layout fragment_goods_sku_success
// (written by generate.py in kotlinx/android/synthetic).
package kotlinx.android.synthetic.main.fragment_goods_sku_success.view

import com.youzan.retail.goods.R

val android.view.View.action_bar get() = findViewById<com.youzan.retail.common.widget.GoodsSimpleTitle>(R.id.action_bar)
val android.view.View.continue_create get() = findViewById<android.widget.TextView>(R.id.continue_create)
val android.view.View.return_list get() = findViewById<android.widget.TextView>(R.id.return_list)
val android.view.View.send_to_offline get() = findViewById<android.widget.TextView>(R.id.send_to_offline)
