/*
 * Shows a bottom sheet with a list of strings and a cancel row, and reports the user's choice
 * through a listener. onViewCreated builds the list from getItems(). It sets this fragment as the
 * list's item-click listener, so subclasses supply both the strings and the item-click handling.
 * View lookups go through a small id cache, which is emptied in onDestroyView.
 */
package com.youzan.retail.common.base

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.youzan.retail.common.R
import com.youzan.titan.QuickAdapter
import com.youzan.titan.TitanRecyclerView
import com.youzan.titan.holder.AutoViewHolder
import com.youzan.titan.internal.ItemClickSupport

abstract class BaseBottomDialogFragment : BottomSheetDialogFragment(), ItemClickSupport.OnItemClickListener {
    /**
     * Created on first lookup and emptied when the view is destroyed, so a recreated view never
     * gets views from the old one.
     */
    private var viewCache: HashMap<Int, View>? = null

    // Looks up a view under the fragment's root view and remembers it by id.
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // A cached view is returned at once; otherwise the view is found under the current root.
        // Only non-null results are stored, so a miss (no view yet, or unknown id) is looked up
        // again on the next call.
        return viewCache!![id] ?: return view?.findViewById<View>(id)?.also {
            viewCache!![id] = it
        }
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_base_bottom_dialog ,container ,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getCachedView(R.id.bottom_rv) as TitanRecyclerView).adapter = object : QuickAdapter<String>(R.layout.item_base_bottom_dialog,getItems()) {
            override fun onBindItem(holder: AutoViewHolder?, position: Int, t: String?) {
                super.onBindItem(holder, position, t)
                holder?.getTextView(R.id.bottom_dialog_item_tv)?.text = t
            }
        }
        (getCachedView(R.id.bottom_rv) as TitanRecyclerView).layoutManager  = LinearLayoutManager(context)
        (getCachedView(R.id.bottom_rv) as TitanRecyclerView).setHasMore(false)
        (getCachedView(R.id.bottom_rv) as TitanRecyclerView).setOnItemClickListener(this)
        (getCachedView(R.id.bottom_cancel) as TextView).setOnClickListener {listener.onSelected(-1)}
    }



    abstract fun getItems(): MutableList<String>

    lateinit var listener: BottomDialogListener

    interface BottomDialogListener {
        fun onSelected(position: Int)
    }
}
