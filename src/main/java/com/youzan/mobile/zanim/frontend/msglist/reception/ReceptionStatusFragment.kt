/*
 * Shows a channel's reception numbers as a header line and opens the customer queue popup when
 * tapped while customers are waiting. It shares a MessageTabHeaderPresenter scoped to the parent
 * fragment. It caches max, accepting and waiting from receptionStatus and a mode from
 * onlineStatus, and either update re-renders through updateReceptionText. The channel must arrive
 * through newInstance arguments, because onAttach reads it before the view and presenter are
 * built.
 */
package com.youzan.mobile.zanim.frontend.msglist.reception

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.base.IMBaseFragment
import com.youzan.mobile.zanim.frontend.msglist.online.OnlineStatus
import com.youzan.mobile.zanim.frontend.msglist.tab.MessageTabHeaderPresenter

class ReceptionStatusFragment : IMBaseFragment() {
    private lateinit var reception: TextView
    private lateinit var presenter: MessageTabHeaderPresenter
    private lateinit var channel: String

    private var max: Int = 0
    private var accepting: Int = 0
    private var waiting: Int = 0

    /**
     * The mode starts as ONLINE, so a receptionStatus that arrives before any onlineStatus renders
     * the normal text with max.
     */
    private var onlineStatus: OnlineStatus = OnlineStatus.ONLINE

    private fun updateReceptionText() {
        // BUSY shows accepting and waiting, while ONLINE also shows max. Any other mode, such as
        // HOLD, leaves the previous text in place. The strings are parsed as HTML, so markup in
        // the resources is rendered.
        when (onlineStatus) {
            OnlineStatus.BUSY -> {
                reception.text = Html.fromHtml(
                    getString(R.string.zanim_busy_reception, accepting, waiting)
                )
            }
            OnlineStatus.ONLINE -> {
                reception.text = Html.fromHtml(
                    getString(R.string.zanim_normal_reception, max, accepting, waiting)
                )
            }
            else -> {
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // This requires arguments with a "channel" entry as set by newInstance, and it throws if
        // arguments is null.
        channel = arguments!!.getString("channel")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.view_accept_customer, container, false)
        reception = view.findViewById(R.id.reception)
        view.setOnClickListener {
            // The cached waiting count gates the popup, so with zero waiting a tap does nothing.
            // With offsets 0, 0 the popup is anchored at the bottom centre of the window.
            if (waiting != 0) {
                CustumerQueueMenu(this, channel).showAtLocation(view, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        }
        return view
    }

    override fun onDestroyView() {
        // The observers are bound to the fragment, which outlives its view, so removing them here
        // keeps a recreated view from adding a second set on the same presenter.
        presenter.receptionStatus.removeObservers(this)
        presenter.onlineStatus.removeObservers(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to parentFragment lets sibling fragments under the same parent share one
        // presenter, and a missing parent throws.
        presenter = ViewModelProviders.of(
            parentFragment!!,
            MessageTabHeaderPresenter.viewModelFactory(activity!!.application, channel)
        ).get(MessageTabHeaderPresenter::class.java)
        presenter.receptionStatus.observe(this, Observer {
            it?.let {
                this.max = it.max
                this.accepting = it.accepting
                this.waiting = it.waiting
                updateReceptionText()
            }
        })
        presenter.onlineStatus.observe(this, Observer {
            it?.let {
                // The mode is matched on the state field. An unmatched state keeps the previous
                // mode but still re-renders the text.
                if (it.state == OnlineStatus.BUSY.state) {
                    onlineStatus = OnlineStatus.BUSY
                } else if (it.state == OnlineStatus.ONLINE.state) {
                    onlineStatus = OnlineStatus.ONLINE
                } else if (it.state == OnlineStatus.HOLD.state) {
                    onlineStatus = OnlineStatus.HOLD
                }
                updateReceptionText()
            }
        })
        // The status request is made only after both observers are attached, so its result is
        // observed.
        presenter.fetchReceptionStatus()
    }

    companion object {
        /**
         * This stores the channel under the "channel" key that onAttach reads back.
         */
        fun newInstance(channel: String): ReceptionStatusFragment {
            val fragment = ReceptionStatusFragment()
            val bundle = Bundle()
            bundle.putString("channel", channel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
