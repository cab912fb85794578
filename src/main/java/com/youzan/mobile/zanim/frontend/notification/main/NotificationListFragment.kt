package com.youzan.mobile.zanim.frontend.notification.main

import android.app.Application
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.base.IMBaseFragment
import com.youzan.mobile.zanim.frontend.view.HorizontalDivider
import com.youzan.mobile.zanim.frontend.view.NoAlphaItemAnimator
import com.youzan.mobile.zanim.frontend.view.SmoothScrollLayoutManager
import com.youzan.mobile.zanim.util.resolveAppIntent

class NotificationListFragment : IMBaseFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: ViewStub
    private lateinit var errorView: ViewStub
    private lateinit var toolBar: Toolbar
    private lateinit var title: TextView
    private lateinit var settingBtn: View
    private lateinit var presenter: NotificationListPresenter
    private lateinit var adapter: NotificationListAdapter
    // when true the fragment owns the action bar; otherwise the title is just centered
    private var customerType: Boolean = true
    private lateinit var localBroadcastManager: LocalBroadcastManager

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The presenter is scoped to this fragment and built from the application context, so it
        // does not hold the activity. It and the adapter are ready before onViewCreated wires the
        // observers.
        presenter =
                ViewModelProviders.of(
                        this,
                        NotificationListPresenter.create(getContext()!!.applicationContext as Application)
                ).get(NotificationListPresenter::class.java)
        adapter = NotificationListAdapter(context!!) {
            itemClick(it)
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are required, and "customer_type" must hold a Boolean. A missing key casts
        // null to Boolean and throws, so create the fragment only through newInstance.
        arguments ?: throw RuntimeException("please init it by # ${javaClass.simpleName}.newInstance(getIntent()) #")
        customerType = (arguments ?: Bundle()).get("customer_type") as Boolean
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean = when (item?.itemId) {
        android.R.id.home -> {
            // Up navigation closes the hosting activity rather than popping the fragment.
            activity?.finish();true
        }
        else -> {
            false
        }
    }

    override fun onStart() {
        super.onStart()
        // The list is reloaded on every start, so returning from the detail screen refreshes the
        // read state.
        presenter.loadList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.notification_recyclerview)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        emptyView = view.findViewById(R.id.empty_view)
        errorView = view.findViewById(R.id.err_view)
        toolBar = view.findViewById(R.id.toolbar)
        title = view.findViewById(R.id.title)
        settingBtn = view.findViewById(R.id.setting_btn)
        observeViewModel()
        setupToolbar()
        setupRecyclerView()
        setupRefreshLayout()
        settingBtn.setOnClickListener {
            val settingMenu = NotificationSettingMenu(this@NotificationListFragment.activity!!)
            // For example, a toolbar at x=0 that is 1080 px wide and a menu 400 px wide put the
            // menu at x=680.
            val location = IntArray(2)
            toolBar.getLocationOnScreen(location)
            // align the menu's right edge with the toolbar, just below it
            settingMenu.showAtLocation(
                    toolBar,
                    Gravity.NO_GRAVITY, location[0] + (toolBar.width - settingMenu.width), location[1] + toolBar.height
            )
        }
    }

    fun itemClick(item: NotificationEntity) {
        // The read state is recorded before the broadcast, so the unread counts of the list and
        // the conversation stay in step.
        presenter.markRead(item.notificationType.type)
        // lets the conversation list drop this notification's unread count
        localBroadcastManager.sendBroadcast(Intent("com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.MarkRead").apply {
            putExtra("conversationId", "notification_conversation_id")
            // The receiver subtracts this many unread messages for the notification conversation.
            putExtra("mark_unread_num", item.unread)
        })
        // When no activity resolves the URI, the result is null and nothing is started.
        Intent(Intent.ACTION_VIEW, Uri.parse("youzan://im/notificationDetail")).resolveAppIntent(this.activity!!)
                ?.apply {
                    putExtra("notice_type", item.notificationType.type)
                    putExtra("fragment_title", item.title)
                }?.let {
                    startActivity(it)
                }
    }

    fun setupToolbar() {
        if (customerType) {
            (activity as AppCompatActivity).let {
                it.setSupportActionBar(toolBar)
                // Options callbacks, including the home handling in onOptionsItemSelected, are
                // only enabled in this mode.
                setHasOptionsMenu(true)
                it.supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setDisplayShowTitleEnabled(true)
                    updateTitle(0)
                }
            }
        } else {
            val layoutParams= RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            // Without the action bar, the title is centered inside its RelativeLayout parent
            // instead.
            title.layoutParams=layoutParams
        }
    }

    private fun updateTitle(unreadCount: Int) {
        // 1..99 shows the count, for example 5 gives "(5)". Above 99 it is capped, so 150 gives
        // "(99+)". Zero or a negative value shows the bare label.
        title.text = if (unreadCount in 1..99) {
            "${getString(R.string.zanim_notification_unread_num)}(${unreadCount})"
        } else if (unreadCount > 99) {
            "${getString(R.string.zanim_notification_unread_num)}(99+)"
        } else {
            getString(R.string.zanim_notification_unread_num)
        }
    }

    fun setupRecyclerView() {
        recyclerView.itemAnimator = NoAlphaItemAnimator()
        recyclerView.layoutManager = SmoothScrollLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(HorizontalDivider.Builder(context)
                .size(2)
                .colorResId(R.color.line)
                .build()
        )
    }

    fun setupRefreshLayout() {
        // The spinner is shown at once because onStart triggers a load. Each of the list, error
        // and empty observers clears it, so every load outcome must post to one of them.
        refreshLayout.isRefreshing = true
        refreshLayout.setOnRefreshListener { presenter.loadList() }
    }

    private fun stopRefreshing() {
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
    }

    fun observeViewModel() {
        // The list, error and empty states are exclusive. Each observer sets all three views, so
        // the last emitted state decides what is visible.
        presenter.notifications.observe(this, Observer<List<NotificationEntity>> {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            errorView.visibility = View.GONE
            adapter.updateList(it!!)
            stopRefreshing()
        })

        presenter.errors.observe(this, Observer<Throwable> {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.GONE
            errorView.visibility = View.VISIBLE
            Toast.makeText(context,
                    it!!.message ?: this@NotificationListFragment.getString(R.string.zanim_err_notification),
                    Toast.LENGTH_LONG).show()
            it.printStackTrace()
            stopRefreshing()
        })

        presenter.empty.observe(this, Observer<Boolean> {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            errorView.visibility = View.GONE
            stopRefreshing()
        })

        presenter.unreadCount.observe(this, Observer<Int> {
            // The title tracks the unread count in both toolbar modes. updateTitle(0) in
            // setupToolbar is only the initial label.
            updateTitle(it!!)
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Boolean) = NotificationListFragment().apply {
            arguments = Bundle().apply {
                putBoolean("customer_type", type)
            }
        }
    }
}
