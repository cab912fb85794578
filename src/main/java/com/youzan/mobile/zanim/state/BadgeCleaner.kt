/*
 * Pushes each badge count to clean through a shared subject; later subscribers get no earlier
 * values.
 */
package com.youzan.mobile.zanim.state

import io.reactivex.subjects.PublishSubject

internal object BadgeCleaner{

    val badgeSubject: PublishSubject<Int> = PublishSubject.create<Int>()
    fun cleanBadge(num: Int) {
        badgeSubject.onNext(num)
    }
}
