package com.youzan.retail.goods.utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Adds the subscription to the set, so it is disposed with it; false when the set is already
 * disposed (the subscription is then disposed at once).
 */
fun CompositeDisposable.addToList(disposable: Disposable): Boolean = add(disposable)
