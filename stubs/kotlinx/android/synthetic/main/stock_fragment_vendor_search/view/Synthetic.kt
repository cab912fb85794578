// Stand-in for what the Kotlin Android Extensions plugin generates for layout stock_fragment_vendor_search
// (written by generate.py in kotlinx/android/synthetic).
package kotlinx.android.synthetic.main.stock_fragment_vendor_search.view

import com.youzan.retail.stock.R

val android.view.View.search_bar get() = findViewById<com.youzan.retail.common.widget.SearchBarView>(R.id.search_bar)
val android.view.View.search_content get() = findViewById<android.widget.FrameLayout>(R.id.search_content)
