/*
 * Logs each badge count it is given and pushes it to the current subscribers of a shared subject.
 */
package com.youzan.mobile.zanim.state

import android.util.Log

import io.reactivex.subjects.PublishSubject

internal object BadgeAdder {
    /**
     * A PublishSubject replays nothing, so a subscriber only sees counts added after it
     * subscribes.
     */
    val badgeSubject: PublishSubject<Int> = PublishSubject.create<Int>()
    fun addBadge(num: Int) {
        Log.i("admin", "num = $num")
        badgeSubject.onNext(num)
    }
}
