/*
 * Popup listing three statuses, with a check shown only beside the one passed in. Only the three
 * rows have this class as click listener, and a click reports the matching status to the callback,
 * then dismisses the popup. The fragment supplies the current status and the callback, and it
 * positions the popup itself.
 */
package com.youzan.mobile.zanim.frontend.msglist.online

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.youzan.mobile.zanim.R

class OnlineStatusMenu(private val activity: Activity,
                       private val status: OnlineStatus,
                       private val onSelected: (OnlineStatus) -> Unit) : PopupWindow(activity),
        View.OnClickListener {

    private val onlineItem: View

    private val restItem: View

    private val holdItem: View

    private val onlineCheck: ImageView

    private val restCheck: ImageView

    private val holdCheck: ImageView

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside touches dismiss the popup, and focus lets it receive the back key.
        isOutsideTouchable = true
        isFocusable = true

        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // The layout is inflated with no parent, so the popup's WRAP_CONTENT sizes decide its
        // bounds.
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_window_online_status, null, false)
        contentView = view

        onlineItem = contentView.findViewById(R.id.online)
        restItem = contentView.findViewById(R.id.rest)
        holdItem = contentView.findViewById(R.id.hold)

        onlineCheck = contentView.findViewById(R.id.online_check)
        restCheck = contentView.findViewById(R.id.rest_check)
        holdCheck = contentView.findViewById(R.id.hold_check)

        onlineItem.setOnClickListener(this)
        restItem.setOnClickListener(this)
        holdItem.setOnClickListener(this)

        // Unchecked marks use INVISIBLE rather than GONE, so every row keeps space for its check
        // and the labels stay aligned.
        when (status) {
            OnlineStatus.ONLINE -> {
                onlineCheck.visibility = View.VISIBLE
                restCheck.visibility = View.INVISIBLE
                holdCheck.visibility = View.INVISIBLE
            }
            OnlineStatus.HOLD -> {
                onlineCheck.visibility = View.INVISIBLE
                restCheck.visibility = View.INVISIBLE
                holdCheck.visibility = View.VISIBLE
            }
            OnlineStatus.BUSY -> {
                onlineCheck.visibility = View.INVISIBLE
                restCheck.visibility = View.VISIBLE
                holdCheck.visibility = View.INVISIBLE
            }
        }

        animationStyle = android.R.style.Animation_Dialog

        // PopupWindow elevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = 30f
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            onlineItem -> onSelected(OnlineStatus.ONLINE)
            // The rest row maps to BUSY, matching how the fragment labels BUSY with the rest
            // string.
            restItem -> onSelected(OnlineStatus.BUSY)
            holdItem -> onSelected(OnlineStatus.HOLD)
        }

        // The callback runs before dismiss, so the fragment's showLoading happens while the popup
        // is still open.
        dismiss()
    }
}
