// Stand-in for what the Kotlin Android Extensions plugin generates for layout stock_fragment_vendor_search
// (written by generate.py in kotlinx/android/synthetic).
@file:Suppress("UsePropertyAccessSyntax")
package kotlinx.android.synthetic.main.stock_fragment_vendor_search

import com.youzan.retail.stock.R

val android.app.Activity.search_bar get() = findViewById<com.youzan.retail.common.widget.SearchBarView>(R.id.search_bar)
/**
 * Throws on null getView(); the plugin gives null.
 */
val android.support.v4.app.Fragment.search_bar get() = getView()!!.findViewById<com.youzan.retail.common.widget.SearchBarView>(R.id.search_bar)
val android.app.Activity.search_content get() = findViewById<android.widget.FrameLayout>(R.id.search_content)
val android.support.v4.app.Fragment.search_content get() = getView()!!.findViewById<android.widget.FrameLayout>(R.id.search_content)
