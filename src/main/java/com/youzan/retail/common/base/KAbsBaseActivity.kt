/*
 * Base activity that ties RxJava subscriptions to its pause and destroy callbacks through two
 * lazily renewed sets. It also keeps one back-press listener per fragment: onBackPressed offers
 * the press to each listener and only does the default back action when none consumes it.
 * superBackPressed lets a fragment skip the listeners. The Consumer classes at the end only
 * forward each value to a Kotlin lambda.
 */
package com.youzan.retail.common.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

abstract class KAbsBaseActivity : BaseActivity() {
    private var pauseDisposables = CompositeDisposable()

    /**
     * A disposed CompositeDisposable disposes anything added to it at once, so a fresh set
     * replaces it; subscriptions added after a pause go into the new set.
     */
    protected fun getPauseDisposables(): CompositeDisposable {
        if (pauseDisposables.isDisposed) {
            pauseDisposables = CompositeDisposable()
        }
        return pauseDisposables
    }

    private var destroyDisposables = CompositeDisposable()
    protected fun getDestroyDisposables(): CompositeDisposable{
        if (destroyDisposables.isDisposed) {
            destroyDisposables = CompositeDisposable()
        }
        return destroyDisposables
    }

    /**
     * Keyed by fragment, so a second registration replaces that fragment's listener. mutableMapOf
     * keeps insertion order, so listeners are asked in the order they were added.
     */
    private val backPressedListeners = mutableMapOf<KAbsBaseFragment, BackPressedListener>()

    // Goes back without asking the registered listeners.
    internal fun superBackPressed() {
        super.onBackPressed()
    }

    fun addBackPressedListener(fragment: KAbsBaseFragment, listener: BackPressedListener) {
        backPressedListeners[fragment] = listener
    }

    fun removeBackPressedListener(fragment: KAbsBaseFragment) {
        backPressedListeners.remove(fragment)
    }

    /**
     * The first listener that returns true ends the press. For example, with two listeners where
     * the first returns false and the second true, the default back action does not run.
     */
    override fun onBackPressed() {
        backPressedListeners.values.forEach { backPressedListener ->
            if (backPressedListener.onBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // The set is disposed before the superclass pauses; the next getPauseDisposables call
        // after this creates a new set.
        getPauseDisposables().dispose()
        super.onPause()
    }

    override fun onDestroy() {
        getDestroyDisposables().dispose()
        super.onDestroy()
    }
}

/**
 * These Consumer adapters only forward the value, or for RxOnClick ignore it, to the wrapped
 * lambda.
 */
class KAbsBaseActivityDSubscribeError(private val callback: (Throwable) -> Unit)
    : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        callback(t)
    }
}

class KAbsBaseActivityDSubscribeNext1<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}

class KAbsBaseActivityDSubscribeNext2<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}

class KAbsBaseActivityPSubscribeError(private val callback: (Throwable) -> Unit)
    : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        callback(t)
    }
}

class KAbsBaseActivityPSubscribeNext1<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}

class KAbsBaseActivityPSubscribeNext2<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}

class KAbsBaseActivityRxOnClick(private val callback: () -> Unit) : Consumer<Any> {
    override fun accept(t: Any) {
        callback()
    }
}
