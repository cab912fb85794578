/*
 * Base fragment that scopes RxJava subscriptions to three lifecycle points: view destruction,
 * fragment destruction and stop. Each point has a set that is disposed in the matching callback
 * and lazily replaced when next requested. Many aliases, extension functions and static helpers
 * reach the same two sets for Kotlin and Java callers. The fragment can also take part in the host
 * activity's back handling: between onStart and onStop it registers a listener there when
 * handlesBackPressed() is true. Toolbar setup, a confirm-before-back dialog, a view-id cache and
 * Consumer adapters complete the base.
 */
package com.youzan.retail.common.base

import android.content.DialogInterface
import android.support.v7.widget.Toolbar
import android.view.View
import com.youzan.retail.common.R
import com.youzan.retail.common.base.utils.DialogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

abstract class KAbsBaseFragment : BaseFragment() {

    /**
     * Backing sets; the getters below renew each one once it is disposed, so callers never add to
     * a dead set.
     */
    private var viewDisposableSet = CompositeDisposable()
    private var destroyDisposableSet = CompositeDisposable()
    private var stopDisposableSet = CompositeDisposable()

    /** Disposed in onDestroyView; a new set replaces a disposed one. */
    protected val viewDisposables: CompositeDisposable
        get() {
            if (viewDisposableSet.isDisposed) {
                viewDisposableSet = CompositeDisposable()
            }
            return viewDisposableSet
        }

    /** Disposed in onDestroy; a new set replaces a disposed one. */
    protected val destroyDisposables: CompositeDisposable
        get() {
            if (destroyDisposableSet.isDisposed) {
                destroyDisposableSet = CompositeDisposable()
            }
            return destroyDisposableSet
        }

    /**
     * Aliases that return the same view and destroy sets as the properties above.
     */
    protected val viewDisposablesOf: CompositeDisposable
        get() = viewDisposables

    protected val destroyDisposablesOf: CompositeDisposable
        get() = destroyDisposables

    // The same sets by function, as other screens call them (JVM names apart from the getters).
    @JvmName("viewDisposableSet")
    protected fun getViewDisposables(): CompositeDisposable = viewDisposables

    @JvmName("destroyDisposableSet")
    protected fun getDestroyDisposables(): CompositeDisposable = destroyDisposables

    @JvmName("viewDisposableSetOf")
    protected fun getViewDisposablesOf(): CompositeDisposable = viewDisposables

    @JvmName("destroyDisposableSetOf")
    protected fun getDestroyDisposablesOf(): CompositeDisposable = destroyDisposables

    /** Disposed in onStop; a new set replaces a disposed one. */
    protected val stopDisposables: CompositeDisposable
        get() {
            if (stopDisposableSet.isDisposed) {
                stopDisposableSet = CompositeDisposable()
            }
            return stopDisposableSet
        }

    /** Adds this subscription to the view-scoped set of the given fragment. */
    fun Disposable.bindToViewDispose(fragment: KAbsBaseFragment) {
        // Declared inside the class, so these extensions can be called only within a fragment's
        // code, but they add to the given fragment's set, not necessarily this one.
        fragment.viewDisposables.add(this)
    }

    /** Adds this subscription to the fragment-scoped set of the given fragment. */
    fun Disposable.bindToDestroyDispose(fragment: KAbsBaseFragment) {
        fragment.destroyDisposables.add(this)
    }

    /** Adds this subscription to the stop-scoped set of the given fragment. */
    fun Disposable.disposeOnStop(fragment: KAbsBaseFragment) {
        fragment.stopDisposables.add(this)
    }

    /**
     * Adds to this fragment's own view set.
     */
    fun Disposable.addToViewDisposables() {
        viewDisposables.add(this)
    }

    fun Disposable.addToDestroyDisposables() {
        destroyDisposables.add(this)
    }

    companion object {
        /** The view-scoped set of the given fragment (disposed in its onDestroyView). */
        @JvmStatic
        fun getViewDisposablesOf(fragment: KAbsBaseFragment): CompositeDisposable {
            // Static entry points for Java code that holds a fragment reference.
            return fragment.viewDisposables
        }

        /** The fragment-scoped set of the given fragment (disposed in its onDestroy). */
        @JvmStatic
        fun getDestroyDisposablesOf(fragment: KAbsBaseFragment): CompositeDisposable {
            return fragment.destroyDisposables
        }
    }


    /**
     * Returns the view-scoped set, so these subscriptions end in onDestroyView, not onDestroy.
     */
    fun getDisposables(): CompositeDisposable {
        return viewDisposables
    }

    /** The fragment's view; throws when it has none (before onCreateView or after onDestroyView). */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    /**
     * Goes back through the activity's normal handling, including any registered listeners; it
     * does nothing when detached.
     */
    protected open fun goBack() {
        activity?.onBackPressed()
    }

    // Goes back past the activity's registered back-press listeners.
    fun goBackInActivity() {
        (activity as? KAbsBaseActivity)?.superBackPressed()
    }

    /**
     * Subclasses return true to register a back-press listener while started. Both onStart and
     * onStop read this value, so it must not change in between, or registration and removal fall
     * out of step.
     */
    protected open fun handlesBackPressed(): Boolean {
        return false
    }

    private var viewCache: HashMap<Int, View?>? = null
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // getOrPut treats a stored null as absent, so a lookup that found nothing (for example,
        // before the view exists) is tried again on the next call.
        return viewCache!!.getOrPut(id, {view?.findViewById<View>(id)})
    }

    /**
     * Navigation taps go to goBack(), and menu item taps are routed to onOptionsItemSelected.
     */
    protected fun setupToolbar(toolbar: Toolbar) {
        toolbar.setNavigationIcon(R.mipmap.base_ic_phone_back)
        toolbar.setBackgroundColor(resources.getColor(R.color.theme_base))
        toolbar.setTitleTextColor(resources.getColor(R.color.white))
        toolbar.setNavigationOnClickListener {
            goBack()
        }

        toolbar.setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener {
            return@OnMenuItemClickListener this.onOptionsItemSelected(it)
        })
    }

    /**
     * message is a string resource id. Confirm dismisses and goes back; cancel only dismisses.
     * context!! throws if the fragment is not attached.
     */
    fun confirmGoBack(message: Int) {
        getString(R.string.confirm)
        DialogUtil.createAlertDialog(context!!, null, getString(message),
                getString(R.string.confirm), getString(R.string.cancel),
                DialogInterface.OnClickListener { di, position ->
                    di.dismiss()
                    goBack()
                }, KAbsBaseFragmentAskGoBack2, false)
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroy() {
        destroyDisposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Order: subscriptions end first, then the superclass destroys the view, then the cache is
        // emptied so the next view's lookups start fresh.
        viewDisposables.dispose()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
        // While the fragment is started, the activity offers each back press here first, and the
        // press is consumed when canPop() returns true.
        if (handlesBackPressed()) {
            (activity as? KAbsBaseActivity)?.addBackPressedListener(this, object : BackPressedListener {
                override fun onBackPressed(): Boolean {
                    return this@KAbsBaseFragment.canPop()
                }
            })
        }
    }

    override fun onStop() {
        // The listener is removed before the stop set is disposed, so a stopped fragment no longer
        // intercepts back presses.
        if (handlesBackPressed()) {
            (activity as? KAbsBaseActivity)?.removeBackPressedListener(this)
        }
        stopDisposables.dispose()
        super.onStop()
    }
}

/**
 * Shared negative-button handler for confirmGoBack, which only dismisses.
 */
internal object KAbsBaseFragmentAskGoBack2 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, position: Int) {
        di.dismiss()
    }
}

/**
 * These Consumer adapters forward each value, or for RxOnClick nothing, to the wrapped lambda.
 */
class KAbsBaseFragmentDSubscribeError(private val callback: (Throwable) -> Unit)
    : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        callback(t)
    }
}

class KAbsBaseFragmentDSubscribeNext1<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}

class KAbsBaseFragmentDSubscribeNext2<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}

class KAbsBaseFragmentPSubscribeError(private val callback: (Throwable) -> Unit)
    : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        callback(t)
    }
}

class KAbsBaseFragmentPSubscribeNext1<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}

class KAbsBaseFragmentPSubscribeNext2<T>(private val callback: (T) -> Unit)
    : Consumer<T> {

    override fun accept(t: T) {
        callback(t)
    }
}

class KAbsBaseFragmentRxOnClick(private val callback: () -> Unit) : Consumer<Any> {
    override fun accept(t: Any) {
        callback()
    }
}
