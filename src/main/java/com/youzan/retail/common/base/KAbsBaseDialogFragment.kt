package com.youzan.retail.common.base

import android.support.v4.app.DialogFragment
import android.view.View
import io.reactivex.disposables.CompositeDisposable

abstract class KAbsBaseDialogFragment : DialogFragment( ) {

    private var viewDisposables = CompositeDisposable()
    /**
     * A disposed set is replaced, so subscriptions added after the view is recreated are still
     * tracked.
     */
    protected fun getViewDisposables(): CompositeDisposable{
        if (viewDisposables.isDisposed) {
            viewDisposables = CompositeDisposable()
        }
        return viewDisposables
    }

    private var destroyDisposables = CompositeDisposable()
    /**
     * Replaced once disposed, so later additions are not silently dropped.
     */
    protected fun getDestroyDisposables(): CompositeDisposable{
        if (destroyDisposables.isDisposed) {
            destroyDisposables = CompositeDisposable()
        }
        return destroyDisposables
    }

    private var viewCache: HashMap<Int, View?>? = null

    internal open fun goBack() {
        activity?.onBackPressed()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        // Disposed before the view is torn down, so no subscription updates views that are being
        // destroyed.
        getViewDisposables().dispose()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        getDestroyDisposables().dispose()
        super.onDestroy()
    }
}
