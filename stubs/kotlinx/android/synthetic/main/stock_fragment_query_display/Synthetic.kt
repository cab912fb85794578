// Stand-in for what the Kotlin Android Extensions plugin generates for layout stock_fragment_query_display
// (written by generate.py in kotlinx/android/synthetic).
@file:Suppress("UsePropertyAccessSyntax")
package kotlinx.android.synthetic.main.stock_fragment_query_display

import com.youzan.retail.stock.R

val android.app.Activity.recycler_view get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_view)
/**
 * Throws on null getView(); the plugin gives null.
 */
val android.support.v4.app.Fragment.recycler_view get() = getView()!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_view)
