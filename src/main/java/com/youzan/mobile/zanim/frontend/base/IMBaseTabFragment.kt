/*
 * A base for tab screens with a toolbar. Once the view exists, it installs the layout's toolbar as
 * the host activity's action bar, with an up arrow and the subclass title, and finishes the
 * activity when up is pressed. It keeps its own view cache instead of the parent's.
 */
package com.youzan.mobile.zanim.frontend.base

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.youzan.mobile.zanim.R
import java.util.HashMap

abstract class IMBaseTabFragment : IMBaseFragment() {

    /**
     * Replaces the parent's private cache, and since lookup and clearing are both overridden, the
     * parent's map is never filled.
     */
    private var tabViewCache: HashMap<Int, View?>? = null
    private lateinit var toolbar: Toolbar

    override fun findCachedView(id: Int): View? {
        if (tabViewCache == null) {
            tabViewCache = HashMap()
        }
        var view = tabViewCache!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            tabViewCache!![id] = view
        }
        return view
    }

    abstract fun getTitle(context: Context): String

    override fun clearViewCache() {
        tabViewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The up arrow finishes the whole activity, and returning false for any other item lets other
     * handlers take it.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean =
            if (item?.itemId == android.R.id.home) {
                activity?.finish()
                true
            } else {
                false
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        // The host must be an AppCompatActivity, or this cast throws.
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar?)
        setHasOptionsMenu(true)
        val actionBar = appCompatActivity.supportActionBar
        actionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setTitle(getTitle(context!!))
        }
    }
}
