// Stand-in for what the Kotlin Android Extensions plugin generates for layout stock_fragment_check
// (written by generate.py in kotlinx/android/synthetic).
package kotlinx.android.synthetic.main.stock_fragment_check.view

import com.youzan.retail.stock.R

val android.view.View.action_bar_title get() = findViewById<android.widget.TextView>(R.id.action_bar_title)
val android.view.View.actionbar_left_panel get() = findViewById<android.widget.LinearLayout>(R.id.actionbar_left_panel)
val android.view.View.actionbar_right_panel get() = findViewById<android.widget.LinearLayout>(R.id.actionbar_right_panel)
val android.view.View.check_date get() = findViewById<com.youzan.retail.stock.view.ItemHintSelect>(R.id.check_date)
val android.view.View.check_remark get() = findViewById<com.youzan.retail.stock.view.LimitEditText>(R.id.check_remark)
val android.view.View.recycler_view get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_view)
val android.view.View.scan_goods_group get() = findViewById<android.widget.LinearLayout>(R.id.scan_goods_group)
val android.view.View.select_goods_group get() = findViewById<android.widget.LinearLayout>(R.id.select_goods_group)
val android.view.View.title_right_textview get() = findViewById<android.widget.TextView>(R.id.title_right_textview)
