// Stand-in for what the Kotlin Android Extensions plugin generates for layout stock_fragment_out
// (written by generate.py in kotlinx/android/synthetic).
package kotlinx.android.synthetic.main.stock_fragment_out.view

import com.youzan.retail.stock.R

val android.view.View.action_bar_title get() = findViewById<android.widget.TextView>(R.id.action_bar_title)
val android.view.View.actionbar_left_panel get() = findViewById<android.widget.LinearLayout>(R.id.actionbar_left_panel)
val android.view.View.actionbar_right_panel get() = findViewById<android.widget.LinearLayout>(R.id.actionbar_right_panel)
val android.view.View.amount_in_total get() = findViewById<android.widget.TextView>(R.id.amount_in_total)
val android.view.View.recycler_view get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_view)
val android.view.View.scan_goods_group get() = findViewById<android.widget.LinearLayout>(R.id.scan_goods_group)
val android.view.View.select_goods_group get() = findViewById<android.widget.LinearLayout>(R.id.select_goods_group)
val android.view.View.stock_out_date get() = findViewById<com.youzan.retail.stock.view.ItemHintSelect>(R.id.stock_out_date)
val android.view.View.stock_out_memo get() = findViewById<com.youzan.retail.stock.view.LimitEditText>(R.id.stock_out_memo)
val android.view.View.stock_out_reason get() = findViewById<com.youzan.retail.stock.view.ItemHintSelect>(R.id.stock_out_reason)
val android.view.View.title_right_textview get() = findViewById<android.widget.TextView>(R.id.title_right_textview)
