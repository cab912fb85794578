/*
 * Hosts one notice-detail card chosen by notice type. onCreate checks that the arguments carry
 * notice_type and fragment_title, throwing RuntimeException otherwise. onCreateView inflates the
 * layout, and onViewCreated then builds the card through createCardFragment and adds it as a child
 * fragment. The child fragment manager restores an existing card after recreation, so the guard
 * there keeps a second card from being added.
 */
package com.youzan.mobile.zanim.frontend.notification.detail

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.base.IMBaseFragment
import com.youzan.mobile.zanim.frontend.notification.detail.card.comment.GoodsCommentCardFragment
import com.youzan.mobile.zanim.frontend.notification.detail.card.delivery.DeliveryCardFragment
import com.youzan.mobile.zanim.frontend.notification.detail.card.normal.NormalCardFragment
import com.youzan.mobile.zanim.frontend.notification.detail.card.refund.RefundCardFragment
import com.youzan.mobile.zanim.frontend.notification.detail.card.target.TargetCardFragment
import com.youzan.mobile.zanim.frontend.notification.detail.card.trade.TradeCardFragment

class NotificationDetailFragment : IMBaseFragment() {
    companion object {
        interface ClickListener
    }

    val cardActionListener: ((type: String, value: String, timeStamp: Long, title: String) -> Unit)? = null

    // Picks the card fragment matching the notice type; unknown types get the normal card
    fun createCardFragment(type: Int, title: String): Fragment {
        // For example, type 7 yields DeliveryCardFragment, while 5 or 0 fall through to
        // NormalCardFragment; every branch passes type and title through unchanged.
        return when (type) {
            3 -> GoodsCommentCardFragment.newInstance(type, title)
            4 -> RefundCardFragment.newInstance(type, title)
            7 -> DeliveryCardFragment.newInstance(type, title)
            10 -> TradeCardFragment.newInstance(type, title)
            12 -> TargetCardFragment.newInstance(type, title)
            else -> NormalCardFragment.newInstance(type, title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fail fast here, before onViewCreated dereferences arguments with !!,
        // so a wrongly built fragment crashes at creation rather than during layout.
        val args = arguments ?: throw RuntimeException("please init it by # ${this::class.java.simpleName}.newInstance(getIntent()) #")
        if (!args.containsKey("notice_type")) {
            throw RuntimeException("need notice type")
        }
        if (!args.containsKey("fragment_title")) {
            throw RuntimeException("need title")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated layout must contain R.id.container, since onViewCreated adds the card into
        // that id; attachToRoot false leaves attaching the view to the caller.
        val view = inflater.inflate(R.layout.fragment_notification_list, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, but adds a card into R.id.container only when none is there yet;
        // the casts rely on notice_type being an Int and fragment_title a String, checked only for
        // presence in onCreate.
        if (childFragmentManager.findFragmentById(R.id.container) != null) return
        // commit is asynchronous, so the card is attached on a later main-thread pass rather than
        // when onViewCreated returns.
        childFragmentManager
                .beginTransaction()
                .add(R.id.container, createCardFragment(arguments!!["notice_type"] as Int, arguments!!["fragment_title"] as String))
                .commit()
    }

}
