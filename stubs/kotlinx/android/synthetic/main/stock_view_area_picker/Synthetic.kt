// Stand-in for what the Kotlin Android Extensions plugin generates for layout stock_view_area_picker
// (written by generate.py in kotlinx/android/synthetic).
@file:Suppress("UsePropertyAccessSyntax")
package kotlinx.android.synthetic.main.stock_view_area_picker

import com.youzan.retail.stock.R

val android.app.Activity.area_picker get() = findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.area_picker)
/**
 * A fragment with no view throws here, and no view is cached, unlike the plugin, which caches and
 * gives null.
 */
val android.support.v4.app.Fragment.area_picker get() = getView()!!.findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.area_picker)
val android.app.Activity.city_picker get() = findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.city_picker)
val android.support.v4.app.Fragment.city_picker get() = getView()!!.findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.city_picker)
val android.app.Activity.province_picker get() = findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.province_picker)
val android.support.v4.app.Fragment.province_picker get() = getView()!!.findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.province_picker)
