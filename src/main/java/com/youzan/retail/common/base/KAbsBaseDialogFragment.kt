/*
 * Base dialog fragment with two subscription sets: one is disposed when the view is destroyed, the
 * other when the fragment is destroyed. A disposed set is swapped for a new one the next time it
 * is requested. goBack sends a back press to the host activity. Two dialog button handlers either
 * dismiss and go back, or only dismiss. The remaining Consumer classes forward each value to a
 * lambda.
 */
package com.youzan.retail.common.base

import android.content.DialogInterface
import android.support.v4.app.DialogFragment
import android.view.View
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

abstract class KAbsBaseDialogFragment : DialogFragment( ) {

    /**
     * Holds subscriptions that must end with the dialog's view; it is disposed in onDestroyView.
     */
    private var viewDisposables = CompositeDisposable()
    protected fun getViewDisposables(): CompositeDisposable{
        if (viewDisposables.isDisposed) {
            viewDisposables = CompositeDisposable()
        }
        return viewDisposables
    }

    private var destroyDisposables = CompositeDisposable()
    protected fun getDestroyDisposables(): CompositeDisposable{
        if (destroyDisposables.isDisposed) {
            destroyDisposables = CompositeDisposable()
        }
        return destroyDisposables
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Goes through the activity's normal back handling; for a KAbsBaseActivity that includes the
     * registered listeners. Nothing happens when the fragment is detached and activity is null.
     */
    internal open fun goBack() {
        activity?.onBackPressed()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        // Subscriptions stop before the superclass tears down the view, so none of them runs
        // against a destroyed view.
        getViewDisposables().dispose()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        getDestroyDisposables().dispose()
        super.onDestroy()
    }
}

/**
 * Positive-button handler: it closes the dialog first, then goes back through the fragment.
 */
private class KAbsBaseDialogFragmentAskGoBack1(val fragment: KAbsBaseDialogFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, position: Int) {
        di.dismiss()
        fragment.goBack()
    }
}

/**
 * Negative-button handler: it only closes the dialog, and one shared instance serves every dialog.
 */
private object KAbsBaseDialogFragmentAskGoBack2 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, position: Int) {
        di.dismiss()
    }
}

/**
 * These Consumer adapters forward each value, or for RxOnClick nothing, to the wrapped lambda.
 */
class KAbsBaseDialogFragmentDSubscribeError(private val callback: (Throwable) -> Unit)
    : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        callback(t)
    }
}

class KAbsBaseDialogFragmentDSubscribeNext1<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}

class KAbsBaseDialogFragmentDSubscribeNext2<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}

class KAbsBaseDialogFragmentPSubscribeError(private val callback: (Throwable) -> Unit)
    : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        callback(t)
    }
}

class KAbsBaseDialogFragmentPSubscribeNext1<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}

class KAbsBaseDialogFragmentPSubscribeNext2<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}

class KAbsBaseDialogFragmentRxOnClick(private val callback: () -> Unit) : Consumer<Any> {
    override fun accept(t: Any) {
        callback()
    }
}
