/*
 * A fragment that shows one channel's message list with a header above it, both as child
 * fragments. The channel string goes from newInstance into the arguments bundle, is read back in
 * onCreate, and is handed to each child in onViewCreated, so onCreate must have run before the
 * children are built.
 */
package com.youzan.mobile.zanim.frontend.msglist.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.base.IMBaseFragment
import com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment

class MessageTabFragment:IMBaseFragment() {

    private lateinit var listFragment :MessageListFragment
    private lateinit var headerFragment : MessageTabHeaderFragment
    private lateinit var channel: String

    companion object {
        /**
         * newInstance writes the channel under this key and onCreate reads it back, so both sides
         * go through getChannelKey.
         */
        private var channelKey = "channel"
        @JvmStatic
        fun newInstance(channel :String) : MessageTabFragment{
            val fragment = MessageTabFragment()
            fragment.arguments = Bundle().apply {
                putString(getChannelKey(),channel)
            }
            return fragment
        }

        fun getChannelKey() = channelKey
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key give an empty channel instead of leaving the lateinit
        // unset, which would throw when onViewCreated reads it.
        channel = arguments?.getString(getChannelKey())?:""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This layout must contain the message_list and message_tab_header containers that
        // onViewCreated fills.
        return inflater.inflate(R.layout.fragment_message_tab, container, false);
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 列表
        listFragment = MessageListFragment.newInstance(channel)

        // 头部
        headerFragment = MessageTabHeaderFragment.newInstance(channel)

        // One transaction puts both children in place of any earlier ones so the list and header appear together.
        childFragmentManager.beginTransaction()
            .replace(R.id.message_list,listFragment)
            .replace(R.id.message_tab_header,headerFragment)
            .commit()
    }
}
