/*
 * Adds an optional trailing footer row to a RecyclerView adapter whose real rows come from
 * subclasses through contentCount and the content type, create and bind methods. The showFooter
 * flag makes itemCount either contentCount or one more, and that extra last position maps to
 * FOOTER_VIEW_TYPE. onCreateViewHolder builds a FooterViewHolder for that type, and
 * onBindViewHolder routes by holder class. The footer view is created and filled by the
 * FooterInterface, which must be non-null whenever the footer is shown.
 */
package com.youzan.retail.stock.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

abstract class StockFooterAdapter(private val footerInterface: FooterInterface?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private companion object {
    /**
     * Negative so it stays apart from content types, such as 10 and types above 100 in
     * StockListAdapter.
     */
    const val FOOTER_VIEW_TYPE = -100
  }

  interface FooterInterface {
    /**
     * 绑定 footerView
     */
    fun bindFooterView(view: View)

    /**
     * 创建 footerView
     */
    fun createFooterView(parent: ViewGroup): View
  }

  /**
   * 是否显示底部 footer view
   */
  private var showFooter: Boolean = false

  abstract val contentCount: Int

  /**
   * Changes the flag without notifying, so the caller must refresh the list itself, as setItems
   * does.
   */
  protected fun setShowFooter(show: Boolean) {
    showFooter = show
  }

  fun updateFooter(show: Boolean) {
    val changed = show != showFooter
    showFooter = show
    // With 5 content rows, showing makes itemCount 6 and inserts at position 5. Hiding drops
    // itemCount to 5 and removes position 5, where the footer was.
    if (changed) {
      if (showFooter) {
        notifyItemInserted(itemCount - 1)
      } else {
        notifyItemRemoved(itemCount)
      }
    }
  }

  override fun getItemCount() = if (showFooter) contentCount + 1 else contentCount

  abstract fun getContentViewType(position: Int): Int

  override fun getItemViewType(position: Int): Int {
    return if (showFooter && position == itemCount - 1) {
      FOOTER_VIEW_TYPE
    } else {
      getContentViewType(position)
    }
  }

  abstract fun createContentViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder
  abstract fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    if (holder is FooterViewHolder) {
      val itemView = holder.itemView
      footerInterface!!.bindFooterView(itemView)
    } else {
      bindContentViewHolder(holder, position)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
    if (viewType == FOOTER_VIEW_TYPE) {
      val view = footerInterface!!.createFooterView(parent!!)
      return FooterViewHolder(view)
    }
    return createContentViewHolder(parent, viewType)
  }
}
