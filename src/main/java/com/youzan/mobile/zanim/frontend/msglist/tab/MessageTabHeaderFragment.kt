/*
 * Builds a horizontal row of two equal-width containers and puts the online status fragment in the
 * left one and the reception status fragment in the right one, both made for the channel given to
 * newInstance. The container ids are generated at runtime and kept across recreation, because the
 * child fragment manager finds restored children by the ids of their containers. onCreate must
 * therefore run before onCreateView reads the ids.
 */
package com.youzan.mobile.zanim.frontend.msglist.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.youzan.mobile.zanim.frontend.base.IMBaseFragment
import com.youzan.mobile.zanim.frontend.msglist.online.OnlineStatusFragment
import com.youzan.mobile.zanim.frontend.msglist.reception.ReceptionStatusFragment

/**
 * Header of the message tab: the online status switch and the reception counts side by side. Both
 * children share this fragment's MessageTabHeaderPresenter for the channel.
 */
class MessageTabHeaderFragment : IMBaseFragment() {

    private lateinit var channel: String

    private var onlineContainerId = View.NO_ID

    private var receptionContainerId = View.NO_ID

    companion object {
        fun newInstance(channel: String): MessageTabHeaderFragment {
            val fragment = MessageTabHeaderFragment()
            fragment.arguments = Bundle().apply { putString("channel", channel) }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves the channel empty instead of leaving the lateinit unset.
        channel = arguments?.getString("channel") ?: ""
        // The first create generates fresh ids, while a recreated fragment takes the saved ones,
        // so restored children land back in containers with matching ids.
        onlineContainerId = savedInstanceState?.getInt("onlineContainerId") ?: View.generateViewId()
        receptionContainerId = savedInstanceState?.getInt("receptionContainerId") ?: View.generateViewId()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("onlineContainerId", onlineContainerId)
        outState.putInt("receptionContainerId", receptionContainerId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // A width of 0 with weight 1 on both containers gives each one half of the row.
            addView(FrameLayout(context).apply { id = onlineContainerId },
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(FrameLayout(context).apply { id = receptionContainerId },
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root = view as LinearLayout
        // Children restored from saved state are already attached, and adding them again would
        // give two of each; the check on the left container stands for both.
        if (childFragmentManager.findFragmentById(onlineContainerId) != null) return
        // The child order in onCreateView decides which container is which: index 0 holds the
        // online fragment and index 1 the reception fragment.
        childFragmentManager.beginTransaction()
                .add(root.getChildAt(0).id, OnlineStatusFragment.newInstance(channel))
                .add(root.getChildAt(1).id, ReceptionStatusFragment.newInstance(channel))
                .commit()
    }
}
