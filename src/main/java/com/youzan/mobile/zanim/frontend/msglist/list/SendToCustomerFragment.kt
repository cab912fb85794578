/*
 * Lists conversations so that one prepared message, carried in a SendModel, can be sent to the
 * customer the user taps. newInstance puts the channel and the SendModel into the arguments and
 * keeps the done and fail callbacks as fields. onAttach reads the arguments, gets the presenter
 * and registers the item binder. onViewCreated finds the views and then calls observeData, which
 * subscribes to the presenter's LiveData and starts the first refresh. A tap shows a blocking
 * progress dialog until the presenter reports success or failure.
 */
package com.youzan.mobile.zanim.frontend.msglist.list

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.base.IMBaseFragment
import com.youzan.mobile.zanim.frontend.view.HorizontalDivider
import com.youzan.mobile.zanim.frontend.view.LoadMoreDelegate
import com.youzan.mobile.zanim.frontend.view.NoAlphaItemAnimator
import com.youzan.mobile.zanim.frontend.view.SmoothScrollLayoutManager

class SendToCustomerFragment : IMBaseFragment() {
    private lateinit var toolBar: Toolbar
    private lateinit var adapter: MessageListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var noCustomerView: View
    private lateinit var channel: String
    private lateinit var presenter: SendToCustomerPresenter
    private var sendModel: SendModel? = null
    /**
     * Set only by newInstance and kept as plain fields, not in the arguments bundle; each is
     * invoked after its toast, and a null one is skipped.
     */
    private var sendDone: (() -> Unit)? = null
    private var sendFail: (() -> Unit)? = null

    /**
     * The dialog cannot be cancelled, so a back press does not dismiss it while the send is
     * running. sendModel!! throws if the arguments had no "send_model". The failure lambda's
     * argument is appended after a comma to the failure toast.
     */
    private fun messageItemClick(imMessageItemEntity: MessageItemEntity) {
        val dialog = ProgressDialog(context)
        dialog.setCancelable(false)
        dialog.setMessage(getString(R.string.zanim_sending))
        dialog.show()
        presenter.sendToCustomer(sendModel!!, imMessageItemEntity, {
            dialog.dismiss()
            Toast.makeText(context, getString(R.string.zanim_send_tocustomer_succ), Toast.LENGTH_LONG).show()
            sendDone?.invoke()
        }, {
            dialog.dismiss()
            Toast.makeText(context, getString(R.string.zanim_send_fail) + ", " + it, Toast.LENGTH_LONG).show()
            sendFail?.invoke()
        })
    }

    private fun hideRefreshing() {
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
    }

    /**
     * Turns off pull-to-refresh as well, so the user cannot reload from the empty state.
     */
    private fun showNoCustomer() {
        hideRefreshing()
        refreshLayout.isEnabled = false
        recyclerView.visibility = View.GONE
        noCustomerView.visibility = View.VISIBLE
    }

    private fun showRecyclerView() {
        hideRefreshing()
        refreshLayout.isEnabled = true
        recyclerView.visibility = View.VISIBLE
        noCustomerView.visibility = View.GONE
    }

    /**
     * Must run after onViewCreated has set recyclerView and refreshLayout, because these lateinit
     * fields are read here.
     */
    fun observeData() {
        LoadMoreDelegate(object : LoadMoreDelegate.LoadMoreSubject {
            override fun onLoadMore() {
                presenter.loadMore()
            }

            override fun isLoading(): Boolean {
                // Load-more is held back while the presenter's isSending flag is true.
                return presenter.isSending
            }
        }).attach(recyclerView)

        presenter.items.observe(this, Observer {
            // Each emission replaces the adapter's contents and shows the list again; a null
            // emission throws at it!!.
            adapter.updateMessages(it!!)
            showRecyclerView()
        })

        presenter.error.observe(this, Observer {
            hideRefreshing()
        })

        // Any emission switches to the no-customer view, whatever its value.
        presenter.sendStatus.observe(this, Observer {
           showNoCustomer()
        })
        // Setting isRefreshing by hand does not fire the refresh listener, so refresh() is called
        // directly and the spinner is then shown to match.
        presenter.refresh()
        refreshLayout.isRefreshing = true
    }

    fun setupToolbar() {
        (activity as AppCompatActivity).run {
            setSupportActionBar(toolBar)
            setHasOptionsMenu(true)
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(true)
                setTitle(getString(R.string.zanim_send_to_customer_title))
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A missing "channel" argument becomes an empty string here instead of null.
        channel = arguments?.getString("channel").orEmpty()
        sendModel = arguments?.getParcelable<SendModel>("send_model")
        val app = activity!!.application
        // The factory passes the application and channel into the presenter, and
        // ViewModelProviders keeps one instance per fragment across configuration changes.
        presenter = ViewModelProviders.of(this, SendToCustomerPresenter.create(app, channel))
                .get(SendToCustomerPresenter::class.java)
        adapter = MessageListAdapter().also {
            // the second item callback is not used on this screen
            it.register(MessageItemEntity::class.java, MessageItemViewBinder(::messageItemClick, {_, _, _, _-> }))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Home finishes the whole activity; any other item returns false so other handlers can take
     * it.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.run { itemId == android.R.id.home } == true) {
            activity?.finish()
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar = view.findViewById(R.id.toolbar)
        recyclerView = view.findViewById(R.id.message_recyclerview)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        noCustomerView = view.findViewById(R.id.err_no_customer)
        recyclerView.itemAnimator = NoAlphaItemAnimator()
        // A pull gesture only starts presenter.refresh(); the spinner is cleared later by the
        // items or error observer.
        refreshLayout.setOnRefreshListener {
            presenter.refresh()
        }
        recyclerView.addItemDecoration(
                HorizontalDivider.Builder(context).size(2).colorResId(R.color.line).build()
        )
        recyclerView.layoutManager = SmoothScrollLayoutManager(activity)
        recyclerView.adapter = adapter
        setupToolbar()
        observeData()
    }

    companion object {
        /**
         * Only the channel and sendModel go into the arguments; the two callbacks are stored on
         * the new instance directly.
         */
        fun newInstance(channel: String, sendModel: SendModel, sendDone: () -> Unit, sendFail: () -> Unit): SendToCustomerFragment {
            val sendFrag = SendToCustomerFragment()
            sendFrag.sendDone = sendDone
            sendFrag.sendFail = sendFail
            val args = Bundle().apply {
                putString("channel", channel)
                putParcelable("send_model", sendModel)
            }
            sendFrag.arguments = args
            return sendFrag
        }
    }

    /**
     * Parcelable payload for the message being sent. The Parcel constructor reads the strings in
     * the same order writeToParcel writes them, so the two must change together.
     */
    data class SendModel(
            val messageType: String,
            val title: String,
            val cover: String,
            val url: String,
            val desc: String
    ): Parcelable {
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
        )

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(messageType)
            writeString(title)
            writeString(cover)
            writeString(url)
            writeString(desc)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SendModel> = object : Parcelable.Creator<SendModel> {
                override fun createFromParcel(source: Parcel): SendModel = SendModel(source)
                // Returns an array of nulls that the framework fills in.
                override fun newArray(size: Int): Array<SendModel?> = arrayOfNulls(size)
            }
        }
    }
}
