// Stand-in for what the Kotlin Android Extensions plugin generates for layout goods_offline_more_action
// (written by generate.py in kotlinx/android/synthetic).
@file:Suppress("UsePropertyAccessSyntax")
package kotlinx.android.synthetic.main.goods_offline_more_action

import com.youzan.retail.goods.R

val android.app.Activity.action_bar get() = findViewById<com.youzan.retail.common.widget.GoodsSimpleTitle>(R.id.action_bar)
/**
 * Every access looks the view up again, while the plugin caches it; a fragment without a view
 * throws here instead of giving null.
 */
val android.support.v4.app.Fragment.action_bar get() = getView()!!.findViewById<com.youzan.retail.common.widget.GoodsSimpleTitle>(R.id.action_bar)
val android.app.Activity.divider_2 get() = findViewById<android.view.View>(R.id.divider_2)
val android.support.v4.app.Fragment.divider_2 get() = getView()!!.findViewById<android.view.View>(R.id.divider_2)
val android.app.Activity.goods_batch_action get() = findViewById<android.widget.TextView>(R.id.goods_batch_action)
val android.support.v4.app.Fragment.goods_batch_action get() = getView()!!.findViewById<android.widget.TextView>(R.id.goods_batch_action)
val android.app.Activity.goods_offline_publish get() = findViewById<android.widget.TextView>(R.id.goods_offline_publish)
val android.support.v4.app.Fragment.goods_offline_publish get() = getView()!!.findViewById<android.widget.TextView>(R.id.goods_offline_publish)
