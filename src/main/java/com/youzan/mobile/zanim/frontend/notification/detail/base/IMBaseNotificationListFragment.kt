/*
 * Base screen for a paged notification list, parameterised by the card type that subclasses supply
 * along with conversion, copy, diff and row binders. onCreate checks the arguments, obtains a
 * presenter scoped to this fragment, builds the adapter and routes every binder's click and
 * long-click to this class. onViewCreated binds the views, sets up toolbar, refresh and list
 * (which starts the first load), then observes the presenter. Items, error and empty results each
 * switch between list and empty view and stop the refresh spinner.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.base

import android.app.Application
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.recyclerview.extensions.DiffCallback
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Toast

import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.base.IMBaseFragment
import com.youzan.mobile.zanim.frontend.notification.detail.NotificationDetailFragment
import com.youzan.mobile.zanim.frontend.notification.detail.card.BaseCardEntity
import com.youzan.mobile.zanim.frontend.notification.detail.card.NotificationListEntity
import com.youzan.mobile.zanim.frontend.notification.main.NotificationType
import com.youzan.mobile.zanim.frontend.view.HorizontalDivider
import com.youzan.mobile.zanim.frontend.view.LoadMoreDelegate
import com.youzan.mobile.zanim.frontend.view.NoAlphaItemAnimator
import com.youzan.mobile.zanim.frontend.view.SmoothScrollLayoutManager

abstract class IMBaseNotificationListFragment<Response : BaseCardEntity> : IMBaseFragment() {

    private var noticeType: Int = 0
    private lateinit var presenter: IMNotificationListPresenter<Response>
    private lateinit var adapter: IMNotificationListAdapter<Response>

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: ViewStub
    private lateinit var toolbar: Toolbar

    abstract fun convertResponse(item: NotificationListEntity.Item): Response
    abstract fun responseCpoy(response: Response): Response
    abstract fun getDiffCallback(): DiffCallback<Response>
    abstract fun getViewBinders(): List<IMBaseNotificationViewBinder<Response, *>>
    abstract fun initAdapter(adapter: IMNotificationListAdapter<Response>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both keys must be present, and arguments must not be null, or the fragment throws during
        // creation.
        arguments?.apply {
            if (!containsKey("notice_type")) {
                throw RuntimeException("need notice type")
            }
            if (!containsKey("fragment_title")) {
                throw RuntimeException("need title")
            }
        } ?: throw RuntimeException("arguments null")

        noticeType = arguments!!.get("notice_type") as Int
        // Scoping to this fragment lets the presenter outlive configuration changes; the cast is
        // unchecked because the class token cannot carry Response.
        presenter = ViewModelProviders.of(this, IMNotificationListPresenter.createFactory(
                context!!.applicationContext as Application,
                noticeType,
                this::convertResponse, this::responseCpoy)
        )[IMNotificationListPresenter::class.java] as IMNotificationListPresenter<Response>
        adapter = IMNotificationListAdapter(getDiffCallback())
        initAdapter(adapter)
        // Routes clicks from the binders returned here to onItemClicked and onItemLongClick.
        getViewBinders().forEach {
            it.onItemClickListener = { view: View, entity: Response? -> onItemClicked(view, entity) }
            it.onItemLongClickListener = { view: View, entity: Response? -> onItemLongClick(view, entity) }
        }
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_item_base, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerview)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        emptyView = view.findViewById(R.id.empty_view)
        toolbar = view.findViewById(R.id.toolbar)
        setupToolbar()
        setupRefreshLayout()
        setupRecyclerView()
        // Observers run last because they touch the adapter and views assigned above.
        observeViewModel()
    }

    /**
     * The host activity must be an AppCompatActivity or the cast throws. setHasOptionsMenu is what
     * lets onOptionsItemSelected receive the home button.
     */
    fun setupToolbar() {
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        setHasOptionsMenu(true)

        val ab = activity.supportActionBar

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowTitleEnabled(true)
            ab.title = arguments!!["fragment_title"] as String
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?) =

            when (item?.itemId) {
                android.R.id.home -> {
                    // The up arrow finishes the whole host activity rather than popping a
                    // fragment.
                    activity?.finish()
                    true
                }
                else -> false
            }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setupRefreshLayout() {
        refreshLayout.apply {
            setOnRefreshListener {
                presenter.refresh()
            }
            // The spinner starts on because setupRecyclerView triggers the first refresh; an
            // observer clears it.
            isRefreshing = true
        }
    }

    fun setupRecyclerView() {
        recyclerView.itemAnimator = NoAlphaItemAnimator()
        recyclerView.layoutManager = SmoothScrollLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
                HorizontalDivider.Builder(context)
                        .size(4)
                        .colorResId(R.color.line)
                        .build())
        // The delegate calls presenter.loadMoreIfNeeded as its trigger and checks
        // presenter.isLoading as its busy flag.
        val loadMoreDelegate = LoadMoreDelegate(
                object : LoadMoreDelegate.LoadMoreSubject {
                    override fun onLoadMore() {
                        presenter.loadMoreIfNeeded()
                    }

                    override fun isLoading(): Boolean = presenter.isLoading()
                }
        )
        loadMoreDelegate.attach(recyclerView)
        // Initial load, which presently ends in one of the three LiveData callbacks below.
        presenter.refresh()
    }

    fun observeViewModel() {

        // A non-null list is assumed; each emission hands the whole list to the adapter for
        // diffing.
        presenter.itemsLiveData.observe(this, Observer { list ->
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            adapter.submitList(list!!)
            hideRefreshIndicator()
        })

        // Errors are shown the same way as an empty result, with no message to the user.
        presenter.errorLiveData.observe(this, Observer {
            it!!.printStackTrace()
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            hideRefreshIndicator()
        })

        presenter.emptyLiveData.observe(this, Observer {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            hideRefreshIndicator()
        })

    }

    /**
     * The notice is marked read before anything else, whatever happens next. With no redirect URL
     * or key, the listed types do nothing and other types show a toast. Otherwise the redirect
     * goes to the parent. For example, redirectUrl null and redirectKey "k" take the else branch
     * and pass ("", "k", time, title).
     */
    fun onItemClicked(view: View?, entity: Response?) {
        entity?.apply {
            presenter.markNoticeRead(this.id)

            if (redirectUrl.isNullOrEmpty().and(redirectKey.isNullOrEmpty())) {
                @Suppress("SENSELESS_COMPARISON")
                when (noticeType) {
                    NotificationType.youzanMessage.code,
                    NotificationType.withDraw.code,
                    NotificationType.punishMent.code,
                    NotificationType.shopMessage.code,
                    NotificationType.stockPreWarning.code,
                    NotificationType.goodsComment.code -> {
                    }
                    else -> Toast.makeText(context, "暂不支持查看详情，请前往PC后台处理", Toast.LENGTH_LONG).show()
                }
            } else {
                // Forwarding happens only when nested in a NotificationDetailFragment; elsewhere
                // the click only marks the notice read.
                if (parentFragment is NotificationDetailFragment) {
                    (parentFragment as NotificationDetailFragment).cardActionListener?.invoke(
                            redirectUrl.orEmpty(),
                            redirectKey.orEmpty(),
                            messageTime,
                            title
                    )
                }
            }
        }
    }

    /**
     * Deletion happens only after the positive button is pressed; a null entity makes confirmation
     * a no-op.
     */
    fun onItemLongClick(view: View?, entity: Response?) {
        AlertDialog.Builder(context!!)
                .setTitle(R.string.zanim_delete_notification)
                .setPositiveButton(R.string.zanim_confirm) { _, _ ->
                    entity?.apply {
                        presenter.deleteMessage(id)
                    }
                }
                .setNegativeButton(R.string.zanim_cancel) { _, _ -> }
                .show()
    }

    /**
     * Only resets the flag when it is set.
     */
    private fun hideRefreshIndicator() {
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
    }
}
