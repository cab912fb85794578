/*
 * Keeps a short list of recent search strings for each history category in SharedPreferences and
 * shows them as tappable chips. The companion helpers read, prepend-and-trim and clear a
 * Gson-encoded JSON array stored under the category key, so other code can record a search without
 * an instance of the fragment. The fragment reads its category from arguments in onCreate, draws
 * the chips in onViewCreated, and redraws them when that key changes through a preference listener
 * or when the delete panel is tapped. Tapping a chip posts its text to QuerySearchBus.
 */
package com.youzan.retail.stock.business.history

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.stock.R
import com.youzan.retail.stock.StockBaseFragment
import com.youzan.retail.stock.bus.QuerySearchBus

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * All categories share this one preferences file, and each category is a separate key inside it.
 */
private const val HISTORY_SHARING_KEY = "stock_search_history"

class SearchHistoryFragment : StockBaseFragment() {
    /**
     * This is the category key, and it is used as is when no "history_type" argument is given.
     */
    private var historyType : String = "query_history"

    companion object {
        /**
         * The anonymous TypeToken subclass captures the generic ArrayList<String> type, which Gson
         * needs to decode a JSON array into strings.
         */
        private val listStringType : Type = object : TypeToken<java.util.ArrayList<String>>() {
        }.type
        private val gson : Gson = Gson()

        /**
         * Removing the key makes the next load fall back to "[]", so the list reads as empty.
         */
        fun clearHistory(context: Context, type : String) {
            context.getSharedPreferences(HISTORY_SHARING_KEY, Context.MODE_PRIVATE)
                    .edit()
                    .remove(type)
                    .apply()
        }

        // Puts the new entry first and keeps at most 6 entries in total.
        fun addToHistory(context: Context, newHistory: String, type: String): Unit {
            val currentHistories: List<String> = loadHistory(context, type)
            val newHistories = ArrayList<String>()
            // An entry that is already present is moved to the front rather than duplicated:
            // [a,b,c] plus b gives [b,a,c].
            val currentContains = currentHistories.contains(newHistory)
            if (currentContains) {
                newHistories.add(newHistory)
                val filter = currentHistories.filter {
                    it != newHistory
                }
                // end caps how many old entries are read, and the size check in the loop stops at
                // 6 in total, so at most 5 old entries survive.
                val end = 6.coerceAtMost(filter.size)
                var loop = 0
                while (loop < end) {
                    if (newHistories.size >= 6) {
                        break
                    } else {
                        newHistories.add(filter[loop])
                    }
                    ++loop
                }
            } else {
                newHistories.add(newHistory)
                // With six stored entries [a,b,c,d,e,f], adding g gives [g,a,b,c,d,e], and f is
                // dropped.
                val end = 6.coerceAtMost(currentHistories.size)
                var loop = 0
                while (loop < end) {
                    if (newHistories.size >= 6) {
                        break
                    } else {
                        newHistories.add(currentHistories[loop])
                    }
                    ++loop
                }

            }
            // This overwrites the whole stored list with the new JSON, so a listener registered on
            // this file is told the key changed.
            context.getSharedPreferences(HISTORY_SHARING_KEY, Context.MODE_PRIVATE)
                    .edit()
                    .putString(type, gson.toJson(newHistories))
                    .apply()
        }

        private fun loadHistory(context: Context, type: String): List<String> {
            val histories = context.getSharedPreferences(HISTORY_SHARING_KEY, Context.MODE_PRIVATE)
                    .getString(type, "[]")
            // A missing key yields "[]", so the result is an empty list rather than null.
            return gson.fromJson<List<String>>(histories, listStringType)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.stock_fragment_search_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, because the listener and the refresh both read
        // historyType.
        historyType = arguments?.getString("history_type")?:"query_history"
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The listener reacts only to this fragment's own key, so writes to another category in the
     * same file do not redraw this list.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener({ _: SharedPreferences, key: String? ->
        if (TextUtils.equals(key, historyType)) {
            refreshHistoryItems()
        }
    })

    override fun onPause() {
        super.onPause()
        // Change callbacks stop once the fragment pauses.
        context?.getSharedPreferences(HISTORY_SHARING_KEY, Context.MODE_PRIVATE)
                ?.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val deletePanel = view.findViewById<FrameLayout>(R.id.delete_panel)
        // throttleFirst drops repeat taps within 500 ms, and the subscription is kept in the
        // disposables of this fragment's view.
        val dispose = RxView.clicks(deletePanel).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            context?.let {
                clearHistory(it, historyType)
                refreshHistoryItems()
            }
        }
        KAbsBaseFragment.getViewDisposablesOf(this).add(dispose)
        context?.getSharedPreferences(HISTORY_SHARING_KEY, Context.MODE_PRIVATE)
                ?.registerOnSharedPreferenceChangeListener(preferenceListener)
        // This draws the stored list for the first time.
        refreshHistoryItems()
    }
    private fun addHistoryItem(history: String) {
        // view!! requires the view to exist, so this may only run while the view is present.
        val flexBox = view!!.findViewById<FlexboxLayout>(R.id.flex_box)
        val text = layoutInflater.inflate(R.layout.stock_item_history, flexBox, false) as TextView
        text.text = history
        // Each chip gets its own throttled click subscription, stored with the view's disposables.
        val dispose = RxView.clicks(text).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            QuerySearchBus.submit(history)
        }
        KAbsBaseFragment.getViewDisposablesOf(this).add(dispose)
        flexBox.addView(text)
    }

    private fun refreshHistoryItems() {
        context?.let {context->
            val flexBox = view!!.findViewById<FlexboxLayout>(R.id.flex_box)
            // Old chips are cleared first, so each refresh rebuilds the list from storage instead
            // of adding duplicates.
            flexBox.removeAllViews()
            val history = loadHistory(context, historyType)
            history.forEach {
                addHistoryItem(it)
            }
        }
    }
}
