// Stand-in for what the Kotlin Android Extensions plugin generates for layout stock_fragment_query_summery
// (written by generate.py in kotlinx/android/synthetic).
package kotlinx.android.synthetic.main.stock_fragment_query_summery.view

import com.youzan.retail.stock.R

val android.view.View.batch_bottom get() = findViewById<android.widget.FrameLayout>(R.id.batch_bottom)
val android.view.View.item_desc get() = findViewById<android.widget.TextView>(R.id.item_desc)
val android.view.View.minus_panel get() = findViewById<android.widget.LinearLayout>(R.id.minus_panel)
val android.view.View.negative_num get() = findViewById<android.widget.TextView>(R.id.negative_num)
val android.view.View.query_display_content get() = findViewById<android.widget.FrameLayout>(R.id.query_display_content)
val android.view.View.sum_num get() = findViewById<android.widget.TextView>(R.id.sum_num)
val android.view.View.swipe_refresh get() = findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.swipe_refresh)
val android.view.View.warn_num get() = findViewById<android.widget.TextView>(R.id.warn_num)
val android.view.View.warning_panel get() = findViewById<android.widget.LinearLayout>(R.id.warning_panel)
