// Stand-in for what the Kotlin Android Extensions plugin generates for layout goods_offline_more_action
// (written by generate.py in kotlinx/android/synthetic).
package kotlinx.android.synthetic.main.goods_offline_more_action.view

import com.youzan.retail.goods.R

val android.view.View.action_bar get() = findViewById<com.youzan.retail.common.widget.GoodsSimpleTitle>(R.id.action_bar)
val android.view.View.divider_2 get() = findViewById<android.view.View>(R.id.divider_2)
val android.view.View.goods_batch_action get() = findViewById<android.widget.TextView>(R.id.goods_batch_action)
val android.view.View.goods_offline_publish get() = findViewById<android.widget.TextView>(R.id.goods_offline_publish)
