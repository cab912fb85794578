/*
 * A popup menu whose clickable entry opens a dialog for choosing a maximum reception count and
 * passes the chosen number to the `selected` callback. Construction inflates the layout, sets
 * size, touch and look, and wires the click, so the instance is ready to show once built.
 */
package com.youzan.mobile.zanim.frontend.msglist.setting

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.youzan.mobile.zanim.R

class SettingMenu(private val activity:Activity,private val selected: (Int) -> Unit):PopupWindow(activity) {
    /**
     * The dialog lists these values in this order, so item index i maps back to
     * maxReceptionOptions[i]; tapping "50" (index 2) calls selected(50).
     */
    private val maxReceptionOptions = arrayOf(10,20,50,100,200)

    private val maxReceptionView:View

    init {

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // Being focusable and touchable outside lets a tap elsewhere dismiss the popup.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))

        val index = LayoutInflater.from(activity).inflate(
            R.layout.popup_window_setting_menu,
            null,
            false
        )
        contentView = index
        maxReceptionView = contentView.findViewById(R.id.set_max_reception)
        maxReceptionView.setOnClickListener {
            // The popup closes first so it does not stay on screen under the dialog.
            dismiss()
            AlertDialog.Builder(activity)
                .setTitle(R.string.zanim_setting_menu_set_max_reception)
                .setItems(maxReceptionOptions.map { it.toString() }.toTypedArray()) { _, i ->
                    selected(maxReceptionOptions[i])
                }.show()

        }
        animationStyle = android.R.style.Animation_Dialog
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = 30f
        }
    }
}
