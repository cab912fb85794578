/*
 * Standalone Kotlin helpers for intents, URIs, lists, HTML text and vectors, plus safeCall, which
 * turns any thrown exception into a logged null result; no function shares state with another.
 */
package com.youzan.mobile.zanim.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.util.Log
import java.util.Vector

fun Intent.resolveAppIntent(context: Context): Intent? {
    // The intent is pinned to this app's package before resolving, so null means no activity in
    // this app handles it; the intent stays changed either way.
    `package` = context.packageName
    if (resolveActivity(context.packageManager) == null) {
        return null
    }
    return this
}

fun Uri.copyToBuilder(): Uri.Builder {
    val uriBuilder = Uri.Builder()
    uriBuilder.encodedAuthority(encodedAuthority)
    uriBuilder.scheme(scheme)
    uriBuilder.encodedFragment(encodedFragment)
    uriBuilder.encodedQuery(encodedQuery)
    uriBuilder.encodedPath(encodedPath)
    return uriBuilder
}

/**
 * Replaces only the first element equal to old and returns its index, or null when old is absent.
 */
fun <E> MutableList<E>.replaceItem(old: E, new: E): Int? {
    val index = indexOf(old)
    if (index != -1) {
        set(index, new)
        return index
    }
    return null
}

fun <T> safeCall(func: () -> T): T? {
    return try {
        func()
    } catch (throwable: Throwable) {
        // Log rejects a null message, so fall back to the throwable itself
        Log.i("ZanIm", throwable.message ?: throwable.toString())
        null
    }
}

fun String.stripHtml(): String {
    // fromHtml parses the markup into styled text, and clearSpans then drops the styling so only
    // the plain characters remain.
    val span = SpannableStringBuilder(Html.fromHtml(this))
    span.clearSpans()
    return span.toString()
}

inline fun <E> Vector<E>.removeFirstMatching(condition: (E) -> Boolean) {
    for (item in this) {
        if (condition(item)) {
            remove(item)
            // The loop must stop right after the removal, because the Vector's iterator fails fast
            // if the vector changes while it is still iterating.
            break
        }
    }
}
