package com.youzan.retail.common.base

import android.os.Bundle
import android.view.View

/**
 * A page that sets up its views and then loads its data once its view exists, and leaves itself
 * by popping its back stack entry (or closing its activity when it is the first page).
 */
abstract class KReviewFragment : KAbsBaseFragment() {

    /** Sets up the page's views; runs once the view is created. */
    protected open fun setupView(view: View) {
    }

    /** Loads the page's data; runs after setupView. */
    protected open fun initData(view: View) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before initData so the loaded data finds them ready.
        setupView(view)
        initData(view)
    }

    /** Shows the progress dialog. */
    fun showProgress(cancelable: Boolean) {
        showProgress()
    }

    /** Leaves this page: back to the page below it, or closes the activity when none is left. */
    fun exitPage() {
        val manager = fragmentManager
        // An entry means there is a page below; with none this is the first page and the activity
        // closes.
        if (manager != null && manager.backStackEntryCount > 0) {
            // The pop happens asynchronously, after this method returns.
            manager.popBackStack()
        } else {
            activity?.finish()
        }
    }
}
