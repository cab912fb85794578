/*
 * Adds an empty-state row on top of StockFooterAdapter. When isListEmpty() holds, contentCount is
 * getListCount() + 1, and that extra position gets EMPTY_VIEW, inflated from
 * R.layout.stock_item_empty with text from the EmptyCallback. Subclasses supply the list row
 * count, types, holders and binding, and their view types must be above 100 to be created.
 * setItems replaces the backing items and refreshes everything. addItems appends and notifies only
 * the new range before adjusting the footer.
 */
package com.youzan.retail.stock.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.youzan.retail.stock.R
import com.youzan.retail.stock.vh.EmptyViewHolder

abstract class StockListAdapter<T>(private val listCallback: EmptyCallback) : StockFooterAdapter(listCallback) {

  protected companion object {
    const val EMPTY_VIEW = 10
  }

  /**
   * The live backing list, not a copy.
   */
  protected val items = mutableListOf<T>()

  abstract fun getListCount(): Int

  abstract fun getListViewType(position: Int): Int

  abstract fun createListViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

  abstract fun bindListViewHolder(holder: RecyclerView.ViewHolder, position: Int)

  protected open fun isListEmpty(): Boolean =
    getListCount() <= 0


  override fun getContentViewType(position: Int): Int {
    // With an empty list getListCount() is 0, so position 0 becomes the empty row; any other
    // position goes to the list.
    return if (isListEmpty() && position == getListCount()) {
      EMPTY_VIEW
    } else {
      getListViewType(position)
    }
  }

  override val contentCount: Int
    get() = if (isListEmpty()) getListCount() + 1 else getListCount()

  override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    if (holder is EmptyViewHolder) {
      holder.emptyText.setText(listCallback.getEmptyText())
    } else if (holder != null) {
      bindListViewHolder(holder, position)
    }
  }

  override fun createContentViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
    when {
      // Types up to 100 other than EMPTY_VIEW fall through to the exception below.
      viewType > 100 -> return createListViewHolder(parent, viewType)
      viewType == EMPTY_VIEW -> {
        val emptyView = LayoutInflater.from(parent!!.context).inflate(R.layout.stock_item_empty, parent, false)
        return EmptyViewHolder(emptyView)
      }
    }
    throw IllegalStateException("unknown view type " + viewType)
  }

  open fun setItems(data: List<T>, showFooter: Boolean) {
    items.clear()
    items.addAll(data)
    super.setShowFooter(showFooter)
    // A full refresh is used because both the rows and the footer flag may have changed without
    // per-item notifications.
    notifyDataSetChanged()
  }

  /**
   * Returns a snapshot, so later changes to items do not show in the returned list.
   */
  fun copyItems(): List<T> {
    return items.toList()
  }

  open fun addItems(data: List<T>, footer: Boolean) {
    items.addAll(data)
    // The new rows are the last data.size content rows; updateFooter then handles the footer row
    // separately.
    notifyItemRangeInserted(contentCount - data.size, data.size)
    updateFooter(footer)
  }

  interface EmptyCallback : FooterInterface {
    fun getEmptyText(): Int
  }
}
