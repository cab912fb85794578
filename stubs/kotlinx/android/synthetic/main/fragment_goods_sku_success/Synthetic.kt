// Stand-in for what the Kotlin Android Extensions plugin generates for layout fragment_goods_sku_success
// (written by generate.py in kotlinx/android/synthetic).
@file:Suppress("UsePropertyAccessSyntax")
package kotlinx.android.synthetic.main.fragment_goods_sku_success

import com.youzan.retail.goods.R

/**
 * Getters here call findViewById on every access, whereas the plugin caches found views per
 * Activity or Fragment.
 */
val android.app.Activity.action_bar get() = findViewById<com.youzan.retail.common.widget.GoodsSimpleTitle>(R.id.action_bar)
/**
 * A fragment with no view throws here through !!, where the plugin's lookup gives null.
 */
val android.support.v4.app.Fragment.action_bar get() = getView()!!.findViewById<com.youzan.retail.common.widget.GoodsSimpleTitle>(R.id.action_bar)
val android.app.Activity.continue_create get() = findViewById<android.widget.TextView>(R.id.continue_create)
val android.support.v4.app.Fragment.continue_create get() = getView()!!.findViewById<android.widget.TextView>(R.id.continue_create)
val android.app.Activity.return_list get() = findViewById<android.widget.TextView>(R.id.return_list)
val android.support.v4.app.Fragment.return_list get() = getView()!!.findViewById<android.widget.TextView>(R.id.return_list)
val android.app.Activity.send_to_offline get() = findViewById<android.widget.TextView>(R.id.send_to_offline)
val android.support.v4.app.Fragment.send_to_offline get() = getView()!!.findViewById<android.widget.TextView>(R.id.send_to_offline)
