package com.youzan.retail.goods.ui.vm

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.support.annotation.MainThread

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription, used for events like
 * navigation and Snackbar messages.
 *
 *
 * This avoids a common problem with events: on configuration change (like rotation) an update
 * can be emitted if the observer is active. This LiveData only calls the observable if there's an
 * explicit call to setValue() or postValue().
 *
 *
 * Note that only one observer is going to be notified of changes.
 * 只有显式的调用才会触发回调 不存在旋转等配置 造成错误的操作
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    companion object

    /**
     * True from a setValue() or postValue() call until the first wrapped observer consumes it.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {

        // Observe the internal MutableLiveData
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                // compareAndSet lets only one observer through per value. Other observers, and
                // replays after rotation, find the flag already false.
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    @MainThread
    public override fun postValue(value: T?) {
        // The flag is set right away, even though the value is delivered later on the main thread.
        pending.set(true)
        super.postValue(value)
    }
}
