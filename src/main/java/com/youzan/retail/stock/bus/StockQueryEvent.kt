/*
 * Lists stock screen events and posts them through QueryDisplayBus, and each constant can observe
 * only its own posts. A companion stack of weak scope references lets observeInScope deliver a
 * post only while the scope on top at subscribe time is on top again at emission. pushScope and
 * popScope must be called in matched order.
 */
package com.youzan.retail.stock.bus

import io.reactivex.Observable
import java.lang.ref.WeakReference
import java.util.Stack

/**
 * 库存操作相关触发事件
 *
 */

enum class StockQueryEvent {
  /**
   * 批量操作模式开启
   */
  BatchShowDisplay,
  /**
   * 批量操作模式关闭
   */
  BatchHideDisplay,
  /**
   * 批量操作，全选
   */
  BatchSelectAll,
  BatchUnselectAll,
  /**
   * 批量货架-加货
   */
  BatchMoreDataLoad,
  /**
   * 批量货架-入库点击
   */
  BatchStockInClick,
  /**
   * 刷新库存
   */
  RefreshStockData,
  /**
   * 刷新结束
   */
  RefreshFinished,
  /**
   * 加载库存数据开始
   */
  LoadingDataStart,
  /**
   * 加载数据完成
   */
  LoadDataFinished;

  /** Every post of this event, whatever scope is on top. */
  fun observe(): Observable<StockQueryEvent> {
    return QueryDisplayBus.getSubject().filter { it == this@StockQueryEvent }
  }

  fun observeInScope(): Observable<StockQueryEvent> {
    // Captures the top reference once, then compares each time by WeakReference identity. After
    // pushing B over A, an observer subscribed under A ignores posts until B is popped. One
    // subscribed with an empty stack only sees posts while the stack is empty.
    val scope = if (StockQueryEvent.stack.isEmpty()) null else StockQueryEvent.stack.peek()
    return QueryDisplayBus.getSubject()
        .filter {
          it == this@StockQueryEvent
              && (if (StockQueryEvent.stack.isEmpty()) null else StockQueryEvent.stack.peek()) == scope
        }
  }

  companion object {
    private val scopeStack = Stack<WeakReference<Any>>()
    private val stack: Stack<WeakReference<Any>>
      get() = scopeStack

    fun popScope(): Any? {
      // Gives null when the stack is empty or the popped scope was already collected.
      return if (stack.isEmpty()) null else stack.pop().get()
    }

    fun pushScope(scope: Any) {
      stack.push(WeakReference<Any>(scope))
    }
  }

  fun post() {
    QueryDisplayBus.getSubject().onNext(this)
  }
}
