package com.youzan.mobile.zanim.frontend.base

import android.support.v4.app.Fragment
import android.view.View
import java.util.HashMap

/**
 * Defines the basis for handling one screen of the application
 */
open class IMBaseFragment : Fragment() {

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Find and cache the view
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null means the view was not found or the root was absent, so the lookup is
        // retried on the next call.
        var view = viewCache!![id]
        if (view == null) {
            // Before the view is created, or after it is destroyed, there is no root to search,
            // and nothing is cached.
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Clear the view cache
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view hierarchy, so they are dropped to avoid
        // returning stale views after recreation.
        clearViewCache()
    }
}
