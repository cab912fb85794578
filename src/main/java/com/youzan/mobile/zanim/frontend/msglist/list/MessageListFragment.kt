/*
 * Shows one channel's conversation list, with ordinary message rows and notification rows both
 * built from the same entity type. In onAttach it reads the channel argument, builds the adapter,
 * and gets two presenters scoped to the parent fragment, so sibling fragments under that parent
 * share them. onViewCreated wires the list, pull-to-refresh, load-more and a tip dialog, then
 * subscribes to the presenters' live data. onDestroyView removes those subscriptions. Taps open
 * conversation or notification screens through resolved intents, and a long press offers a popup
 * menu.
 */
package com.youzan.mobile.zanim.frontend.msglist.list

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.base.IMBaseFragment
import com.youzan.mobile.zanim.frontend.msglist.online.OnlineStatus
import com.youzan.mobile.zanim.frontend.msglist.tab.MessageTabPresenter
import com.youzan.mobile.zanim.frontend.view.HorizontalDivider
import com.youzan.mobile.zanim.frontend.view.ListPopupWindow
import com.youzan.mobile.zanim.frontend.view.LoadMoreDelegate
import com.youzan.mobile.zanim.frontend.view.NoAlphaItemAnimator
import com.youzan.mobile.zanim.frontend.view.SmoothScrollLayoutManager
import com.youzan.mobile.zanim.util.resolveAppIntent
import me.drakeet.multitype.ClassLinker

internal class MessageListFragment : IMBaseFragment() {

    private lateinit var recyclerView: RecyclerView

    private lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var alertDialog: AlertDialog

    private lateinit var adapter: MessageListAdapter

    private lateinit var messageListPresenter: MessageListPresenter

    private lateinit var tabPresenter: MessageTabPresenter

    private lateinit var stopReceptionView: ViewStub

    /**
     * Set in onAttach from the argument that newInstance stores, then passed to the presenter
     * factory and to every conversation intent.
     */
    private lateinit var channel: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must be set before the presenter is built below, because the factory takes the channel.
        channel = arguments?.getString("channel").orEmpty()
        // One entity class is registered to two binders, and classLinker picks between them per
        // item. classLinker is declared lower down but is a property initializer, so it is already
        // set when onAttach runs.
        adapter = MessageListAdapter().apply {
            register(MessageItemEntity::class.java)
                .to(
                    MessageItemViewBinder(
                        { messageItemClick(it) },
                        { v, m, x, y -> messageItemLongClick(v, m, x, y) }
                    ),
                    NotificationItemViewBinder(
                        { notificationItemClick(it) },
                        { notificationItemLongClick(it) }
                    )
                )
                .withClassLinker(classLinker)
        }
        // Scoping to parentFragment keeps the presenter beyond this fragment's view lifetime. The
        // !! calls throw if the fragment is not nested or has no activity.
        messageListPresenter =
                ViewModelProviders.of(parentFragment!!, MessageListPresenter.create(activity!!.application, channel))
                        .get(MessageListPresenter::class.java)
        // Uses the default factory, so it resolves to the same instance other children of the
        // parent get.
        tabPresenter = ViewModelProviders.of(parentFragment!!).get(MessageTabPresenter::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message_list, container, false)
    }

    override fun onDestroyView() {
        // Observers are registered against the fragment itself, not its view lifecycle, so they
        // outlive the view. Removing them here stops a recreated view from adding a second set in
        // observeViewModels.
        messageListPresenter.messageListLiveData.removeObservers(this)
        messageListPresenter.errorLiveData.removeObservers(this)
        messageListPresenter.onlineStatusLiveData.removeObservers(this)
        messageListPresenter.notificationLiveData.removeObservers(this)
        messageListPresenter.conversationIdLiveData.removeObservers(this)
        messageListPresenter.finishedLiveData.removeObservers(this)
        tabPresenter.retryTrigger.removeObservers(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.message_recyclerview)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        recyclerView.itemAnimator = NoAlphaItemAnimator()
        // The spinner started here is stopped by stopRefreshing once either new list data or an
        // error arrives.
        refreshLayout.setOnRefreshListener { messageListPresenter.refresh() }

        stopReceptionView = view.findViewById(R.id.err_stop_reception)

        recyclerView.addItemDecoration(
            HorizontalDivider.Builder(context)
                .size(2)
                .colorResId(R.color.line)
                .build()
        )

        recyclerView.layoutManager = SmoothScrollLayoutManager(activity)
        recyclerView.adapter = this.adapter

        // The inflated layout contains an app bar that this list does not use.
        view.findViewById<View>(R.id.app_bar).visibility = View.GONE

        // Exposes the presenter's loading flag and loadMore call to the delegate attached to the
        // list.
        LoadMoreDelegate(object : LoadMoreDelegate.LoadMoreSubject {
            override fun isLoading(): Boolean = messageListPresenter.isLoading

            override fun onLoadMore() {
                messageListPresenter.loadMore()
            }
        })
            .apply { attach(recyclerView) }

        alertDialog = AlertDialog.Builder(context!!)
                .setTitle(R.string.zanim_tip)
                .setPositiveButton(R.string.zanim_ok) { dialog, _ -> dialog.dismiss() }
                .create()

        // Pull-to-refresh stays off until applyOnlineStatus receives BUSY or ONLINE.
        refreshLayout.isEnabled = false

        observeViewModels()
    }

    private fun observeViewModels() {
        // Each emission replaces the adapter's messages with a copy of the list and ends any
        // refresh. A null emission throws at !!.
        messageListPresenter.messageListLiveData.observe(this, Observer {
            adapter.updateMessages(it!!.toList())
            stopRefreshing()
        })

        messageListPresenter.errorLiveData.observe(this, Observer { stopRefreshing() })

        messageListPresenter.onlineStatusLiveData.observe(this, Observer { applyOnlineStatus(it!!) })

        messageListPresenter.notificationLiveData.observe(this, Observer { adapter.updateLatestMessage(it!!) })

        // Every emitted conversation id is formatted into the same dialog's message, and the
        // dialog is shown again.
        messageListPresenter.conversationIdLiveData.observe(this, Observer {
            alertDialog.setMessage(getString(R.string.zanim_next_receiver, it))
            alertDialog.show()
        })

        // A finished signal from the list presenter is forwarded as a refresh request to the tab
        // presenter.
        messageListPresenter.finishedLiveData.observe(this, Observer {
            tabPresenter.triggerRefresh()
        })

        // A retry from the tab level scrolls the list back to the first row.
        tabPresenter.retryTrigger.observe(this, Observer {
            recyclerView.smoothScrollToPosition(0)
        })
    }

    private fun notificationItemLongClick(it: MessageItemEntity) {

    }

    /**
     * HOLD makes the stop-reception stub visible, which inflates it on first use, and blocks
     * refresh. BUSY and ONLINE hide it and allow refresh. Any other status leaves both as they
     * were.
     */
    private fun applyOnlineStatus(onlineStatus: OnlineStatus) {
        when (onlineStatus) {
            OnlineStatus.HOLD -> {
                stopReceptionView.visibility = View.VISIBLE
                refreshLayout.isEnabled = false
            }
            OnlineStatus.BUSY, OnlineStatus.ONLINE -> {
                stopReceptionView.visibility = View.GONE
                refreshLayout.isEnabled = true
            }
            else -> {

            }
        }
    }

    private fun stopRefreshing() {
        // Only clears the flag when a refresh is actually showing.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
    }

    private fun messageItemClick(delegate: MessageItemEntity) {
        val id = delegate.conversationId
        // resolveAppIntent can yield null, and in that case the safe call below skips the extras
        // and nothing is started.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("youzan://im/conversation"))
            .resolveAppIntent(activity!!)
        intent?.apply {
            putExtra("expired", delegate.isExpired)
            putExtra("title", delegate.nickname)
            putExtra("conversationId", id)
            putExtra("channel", channel)
            startActivity(this)
        }
    }

    /**
     * The tapped entity is not used; every notification row opens the same notification list with
     * customer_type set to true.
     */
    private fun notificationItemClick(delegate: MessageItemEntity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("youzan://im/notificationList"))
            .putExtra("customer_type", true)
            .resolveAppIntent(context!!)
        intent?.apply {
            startActivity(this)
        }
    }

    private fun messageItemLongClick(itemView: View, delegate: MessageItemEntity, rawX: Float, rawY: Float) {
        // The menu has one entry, so index 0 is the only choice handled.
        val menu =
            ListPopupWindow(activity!!, listOf("\u9000\u51fa\u63a5\u5f85"), { index ->
                when (index) {
                    0 -> {
                        // Choosing the entry marks the long-pressed conversation read through the
                        // presenter.
                        messageListPresenter.markConversationRead(delegate.conversationId)
                    }
                }
            })
        // Raw screen coordinates from the touch are truncated to ints to place the popup at the
        // press point.
        menu.showAtLocation(itemView, Gravity.NO_GRAVITY, rawX.toInt(), rawY.toInt())
    }

    // Picks the binder class for each entry by its item type
    private val classLinker = ClassLinker<MessageItemEntity> { _, message ->
        when (message.itemType) {
            // The when covers both item types with no else, and each returned class matches a
            // binder registered in onAttach.
            MessageItemType.NORMAL -> MessageItemViewBinder::class.java
            MessageItemType.NOTIFICATION -> NotificationItemViewBinder::class.java
        }
    }

    companion object {

        /**
         * Stores the channel under the same key that onAttach reads back.
         */
        fun newInstance(channel: String): MessageListFragment {
            val fragment = MessageListFragment()
            val args = Bundle()
            args.putString("channel", channel)
            fragment.arguments = args
            return fragment
        }
    }
}
