/*
 * Everything is set up in the constructor: a wrap-content popup that takes focus and closes on
 * outside touch. Its single inflated entry gets the settings label; a tap closes the popup and
 * opens the notification settings deep link.
 */
package com.youzan.mobile.zanim.frontend.notification.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.util.resolveAppIntent

/**
 * Popup of the notification list's setting button: one entry that opens the notification
 * settings screen.
 */
class NotificationSettingMenu(private val activity: Activity) : PopupWindow(activity) {

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        // On older platforms, outside-touch dismissal relies on a background being set.
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window_setting_menu, null, false)
        val entry: TextView = contentView.findViewById(R.id.set_max_reception)
        entry.setText(R.string.zanim_notification_setting)
        entry.setOnClickListener {
            dismiss()
            // The popup is already dismissed here; if resolveAppIntent returns null, nothing is
            // started.
            Intent(Intent.ACTION_VIEW, Uri.parse("youzan://im/nofificationSettings")).resolveAppIntent(activity)?.let {
                activity.startActivity(it)
            }
        }
    }
}
