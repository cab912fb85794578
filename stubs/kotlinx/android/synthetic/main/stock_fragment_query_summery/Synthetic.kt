// Stand-in for what the Kotlin Android Extensions plugin generates for layout stock_fragment_query_summery
// (written by generate.py in kotlinx/android/synthetic).
@file:Suppress("UsePropertyAccessSyntax")
package kotlinx.android.synthetic.main.stock_fragment_query_summery

import com.youzan.retail.stock.R

/**
 * Every getter here calls findViewById on each access, unlike the plugin, which caches found views
 * per Activity or Fragment. A fragment with no view throws here through !!, where the plugin
 * returns null.
 */
val android.app.Activity.batch_bottom get() = findViewById<android.widget.FrameLayout>(R.id.batch_bottom)
val android.support.v4.app.Fragment.batch_bottom get() = getView()!!.findViewById<android.widget.FrameLayout>(R.id.batch_bottom)
val android.app.Activity.item_desc get() = findViewById<android.widget.TextView>(R.id.item_desc)
val android.support.v4.app.Fragment.item_desc get() = getView()!!.findViewById<android.widget.TextView>(R.id.item_desc)
val android.app.Activity.minus_panel get() = findViewById<android.widget.LinearLayout>(R.id.minus_panel)
val android.support.v4.app.Fragment.minus_panel get() = getView()!!.findViewById<android.widget.LinearLayout>(R.id.minus_panel)
val android.app.Activity.negative_num get() = findViewById<android.widget.TextView>(R.id.negative_num)
val android.support.v4.app.Fragment.negative_num get() = getView()!!.findViewById<android.widget.TextView>(R.id.negative_num)
val android.app.Activity.query_display_content get() = findViewById<android.widget.FrameLayout>(R.id.query_display_content)
val android.support.v4.app.Fragment.query_display_content get() = getView()!!.findViewById<android.widget.FrameLayout>(R.id.query_display_content)
val android.app.Activity.sum_num get() = findViewById<android.widget.TextView>(R.id.sum_num)
val android.support.v4.app.Fragment.sum_num get() = getView()!!.findViewById<android.widget.TextView>(R.id.sum_num)
val android.app.Activity.swipe_refresh get() = findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.swipe_refresh)
val android.support.v4.app.Fragment.swipe_refresh get() = getView()!!.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.swipe_refresh)
val android.app.Activity.warn_num get() = findViewById<android.widget.TextView>(R.id.warn_num)
val android.support.v4.app.Fragment.warn_num get() = getView()!!.findViewById<android.widget.TextView>(R.id.warn_num)
val android.app.Activity.warning_panel get() = findViewById<android.widget.LinearLayout>(R.id.warning_panel)
val android.support.v4.app.Fragment.warning_panel get() = getView()!!.findViewById<android.widget.LinearLayout>(R.id.warning_panel)
