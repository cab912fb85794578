/*
 * Shows a popup listing the customers waiting on a channel and lets the user receive one by
 * tapping its row. The constructor sizes the window and builds the view with initView. initView
 * gets the CustomerQueuePresenter and wires the adapter, row binder and refresh listener. Only
 * then can observeQueue and loadQueue run, because they use the lateinit fields that initView
 * sets. Each list the presenter emits stops the refresh spinner, replaces the adapter contents and
 * writes the count into the title.
 */
package com.youzan.mobile.zanim.frontend.msglist.reception

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.view.HorizontalDivider
import com.youzan.mobile.zanim.frontend.view.NoAlphaItemAnimator
import com.youzan.mobile.zanim.frontend.view.SmoothScrollLayoutManager
import com.youzan.mobile.zanim.util.getScreenMetrics

class CustumerQueueMenu(
    val fragment: Fragment,
    private val channel: String
) : PopupWindow(fragment.activity!!) {

    private lateinit var title: TextView
    private lateinit var waitingRecyclerView: RecyclerView
    private lateinit var refreshLatout: SwipeRefreshLayout
    private lateinit var presenter: CustomerQueuePresenter
    private lateinit var adapter: CustomerQueueAdapter

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Height is two thirds of the screen, and the multiply comes before the divide so integer
        // math keeps precision: 1920 * 2 / 3 = 1280, and 1921 gives 3842 / 3 = 1280.
        height = fragment.activity!!.getScreenMetrics().height * 2 / 3
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        contentView = initView()
        animationStyle = android.R.style.Animation_Dialog

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = 30F
        }

        // Dim the host window while the popup is shown, restore it on dismiss
        fragment.activity!!.let {
            val lp = it.window.attributes
            lp.alpha = 0.7f
            it.window.attributes = lp
        }
        setOnDismissListener {
            fragment.activity!!.let {
                val lp = it.window.attributes
                lp.alpha = 1f
                it.window.attributes = lp
            }
        }
        observeQueue()
        loadQueue()
    }

    private fun initView(): View {
        // The presenter is scoped to the host fragment, so reopening the popup from the same
        // fragment reuses the existing instance, and the factory's channel only applies when it is
        // first created.
        presenter = ViewModelProviders.of(
            fragment,
            CustomerQueuePresenter.create(
                fragment.activity!!.application,
                channel
            )
        )
            .get(CustomerQueuePresenter::class.java)
        val view = LayoutInflater.from(fragment.context).inflate(R.layout.popup_window_customer_queue, null, false)
        title = view.findViewById(R.id.waiting_title)
        // This placeholder title stays until the first list arrives and replaces it with the
        // counted text.
        title.text = fragment.getString(R.string.zanim_reception_waiting_num_normal)
        adapter = CustomerQueueAdapter()

        waitingRecyclerView = view.findViewById(R.id.queue_recyclerview)
        refreshLatout = view.findViewById(R.id.refresh_layout)
        waitingRecyclerView.itemAnimator = NoAlphaItemAnimator()
        refreshLatout.setOnRefreshListener {
            presenter.initRefresh()
        }

        waitingRecyclerView.addItemDecoration(HorizontalDivider.Builder(view.context)
            .size(2)
            .colorResId(R.color.line)
            .build()
        )
        waitingRecyclerView.layoutManager = SmoothScrollLayoutManager(
            fragment.context)
        waitingRecyclerView.adapter = adapter

        // A tap hands the row's conversationId to receptCustomer, and the popup closes only when
        // that call invokes the callback.
        adapter.register(WaitingCustomer::class.java, CustomerQueueViewBinder { customer ->
            presenter.receptCustomer(customer.conversationId) {
                this.dismiss()
            }
        })
        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        return view
    }

    private fun observeQueue() {
        presenter.customers.observe(fragment, Observer {
            // The spinner is cleared on every emission, including null, while a null list leaves
            // the rows and the title as they were.
            refreshLatout.isRefreshing = false
            it?.let {
                adapter.submitList(it)
                title.text = fragment.getString(R.string.zanim_reception_waiting_num, it.size)
            }

        })

    }

    private fun loadQueue() {
        // The spinner is turned on directly because the refresh listener answers only the user's
        // swipe gesture, and the observer turns it off again.
        refreshLatout.isRefreshing = true
        presenter.initRefresh()
    }
}
