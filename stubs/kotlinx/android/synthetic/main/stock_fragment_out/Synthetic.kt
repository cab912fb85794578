// Stand-in for what the Kotlin Android Extensions plugin generates for layout stock_fragment_out
// (written by generate.py in kotlinx/android/synthetic).
@file:Suppress("UsePropertyAccessSyntax")
package kotlinx.android.synthetic.main.stock_fragment_out

import com.youzan.retail.stock.R

/**
 * Each getter here runs findViewById anew on every access, whereas the plugin's generated code
 * caches found views in a map per Activity or Fragment. A fragment whose view is null throws a
 * NullPointerException here through !!, where the plugin's lookup returns null.
 */
val android.app.Activity.action_bar_title get() = findViewById<android.widget.TextView>(R.id.action_bar_title)
val android.support.v4.app.Fragment.action_bar_title get() = getView()!!.findViewById<android.widget.TextView>(R.id.action_bar_title)
val android.app.Activity.actionbar_left_panel get() = findViewById<android.widget.LinearLayout>(R.id.actionbar_left_panel)
val android.support.v4.app.Fragment.actionbar_left_panel get() = getView()!!.findViewById<android.widget.LinearLayout>(R.id.actionbar_left_panel)
val android.app.Activity.actionbar_right_panel get() = findViewById<android.widget.LinearLayout>(R.id.actionbar_right_panel)
val android.support.v4.app.Fragment.actionbar_right_panel get() = getView()!!.findViewById<android.widget.LinearLayout>(R.id.actionbar_right_panel)
val android.app.Activity.amount_in_total get() = findViewById<android.widget.TextView>(R.id.amount_in_total)
val android.support.v4.app.Fragment.amount_in_total get() = getView()!!.findViewById<android.widget.TextView>(R.id.amount_in_total)
val android.app.Activity.recycler_view get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_view)
val android.support.v4.app.Fragment.recycler_view get() = getView()!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_view)
val android.app.Activity.scan_goods_group get() = findViewById<android.widget.LinearLayout>(R.id.scan_goods_group)
val android.support.v4.app.Fragment.scan_goods_group get() = getView()!!.findViewById<android.widget.LinearLayout>(R.id.scan_goods_group)
val android.app.Activity.select_goods_group get() = findViewById<android.widget.LinearLayout>(R.id.select_goods_group)
val android.support.v4.app.Fragment.select_goods_group get() = getView()!!.findViewById<android.widget.LinearLayout>(R.id.select_goods_group)
val android.app.Activity.stock_out_date get() = findViewById<com.youzan.retail.stock.view.ItemHintSelect>(R.id.stock_out_date)
val android.support.v4.app.Fragment.stock_out_date get() = getView()!!.findViewById<com.youzan.retail.stock.view.ItemHintSelect>(R.id.stock_out_date)
val android.app.Activity.stock_out_memo get() = findViewById<com.youzan.retail.stock.view.LimitEditText>(R.id.stock_out_memo)
val android.support.v4.app.Fragment.stock_out_memo get() = getView()!!.findViewById<com.youzan.retail.stock.view.LimitEditText>(R.id.stock_out_memo)
val android.app.Activity.stock_out_reason get() = findViewById<com.youzan.retail.stock.view.ItemHintSelect>(R.id.stock_out_reason)
val android.support.v4.app.Fragment.stock_out_reason get() = getView()!!.findViewById<com.youzan.retail.stock.view.ItemHintSelect>(R.id.stock_out_reason)
val android.app.Activity.title_right_textview get() = findViewById<android.widget.TextView>(R.id.title_right_textview)
val android.support.v4.app.Fragment.title_right_textview get() = getView()!!.findViewById<android.widget.TextView>(R.id.title_right_textview)
