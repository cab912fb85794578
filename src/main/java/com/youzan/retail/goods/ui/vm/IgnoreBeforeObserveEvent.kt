/*
 * A MutableLiveData that withholds the value held at subscription and forwards only values set
 * afterwards.
 */
package com.youzan.retail.goods.ui.vm

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer

/**
 * 忽略在observe之前的改变事件
 */
class IgnoreBeforeObserveEvent<T> : MutableLiveData<T>() {

    /**
     * One flag for all observers, so a later observe call mutes every wrapper until the next
     * setValue.
     */
    private var observing = false

    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {

        observing = true

        super.observe(owner, Observer {
            if (!observing) observer.onChanged(it)
        })

    }

    override fun setValue(value: T?) {

        // Cleared before dispatch so this value reaches the wrapped observers.
        observing = false

        super.setValue(value)

    }

}
