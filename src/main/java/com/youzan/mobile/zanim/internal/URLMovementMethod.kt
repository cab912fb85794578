/*
 * Opens tapped links in another app: on a finger lift it maps the touch to a character offset and,
 * if a clickable span covers it, starts an ACTION_VIEW intent for that span's URL; other touches
 * go to LinkMovementMethod. getInstance returns one shared instance.
 */
package com.youzan.mobile.zanim.internal

import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.youzan.mobile.zanim.util.resolveAppIntent

/**
 * 点击链接时通过 Intent 打开对应的 URL
 */
internal class URLMovementMethod private constructor() : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Subtracting padding and adding scroll turns the view-relative touch into layout
            // coordinates, e.g. x = 50 with 10 px left padding and 20 px scroll gives layout x =
            // 60.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val link = buffer.getSpans(off, off, ClickableSpan::class.java)

            if (link.isNotEmpty()) {
                val url = (link[0] as URLSpan).url
                val context = widget.context
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.resolveAppIntent(context)?.let {
                    context.startActivity(it)
                }
                // The tap is consumed even when no app resolves the intent.
                return true
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {

        private val instance = URLMovementMethod()

        private fun fetchInstance(): URLMovementMethod
                = instance

        @JvmStatic
        fun getInstance(): URLMovementMethod
                = fetchInstance()
    }
}
