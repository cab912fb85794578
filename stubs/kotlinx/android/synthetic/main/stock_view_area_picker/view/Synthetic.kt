// Stand-in for what the Kotlin Android Extensions plugin generates for layout stock_view_area_picker
// (written by generate.py in kotlinx/android/synthetic).
package kotlinx.android.synthetic.main.stock_view_area_picker.view

import com.youzan.retail.stock.R

val android.view.View.area_picker get() = findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.area_picker)
val android.view.View.city_picker get() = findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.city_picker)
val android.view.View.province_picker get() = findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.province_picker)
