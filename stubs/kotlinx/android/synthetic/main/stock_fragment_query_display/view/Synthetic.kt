// Stand-in for what the Kotlin Android Extensions plugin generates for layout stock_fragment_query_display
// (written by generate.py in kotlinx/android/synthetic).
package kotlinx.android.synthetic.main.stock_fragment_query_display.view

import com.youzan.retail.stock.R

val android.view.View.recycler_view get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_view)
