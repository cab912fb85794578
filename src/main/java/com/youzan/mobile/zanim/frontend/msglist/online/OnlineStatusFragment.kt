/*
 * Shows the current online status as a tinted dot with a label, and a tap opens a popup to change
 * it. On attach it fetches a presenter scoped to the parent fragment and keyed by the channel
 * argument. onViewCreated observes three presenter values and calls initOnlineStatus with loading
 * shown. Each status push hides loading and redraws, while a menu choice shows loading again until
 * the next push or a dialog closes. The observers are removed in onDestroyView.
 */
package com.youzan.mobile.zanim.frontend.msglist.online

import android.app.AlertDialog
import android.app.Application
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.base.IMBaseFragment
import com.youzan.mobile.zanim.frontend.msglist.tab.MessageTabHeaderPresenter
import com.youzan.mobile.zanim.frontend.view.ViewUtils

class OnlineStatusFragment : IMBaseFragment() {
    private lateinit var rootLayout: View
    private lateinit var statusText: TextView
    private lateinit var statusIcon: ImageView
    private lateinit var dotDrawable: Drawable
    private lateinit var progressBar: ProgressBar
    private lateinit var content: View

    private lateinit var presenter: MessageTabHeaderPresenter
    private lateinit var onlineStatus: OnlineStatus
    private lateinit var channel: String

    companion object {

        /**
         * The channel travels in the arguments, and onAttach reads it back with !!, so a fragment
         * built any other way fails on attach.
         */
        fun newInstance(channel: String): OnlineStatusFragment {
            val fragment = OnlineStatusFragment()
            val bundle = Bundle()
            bundle.putString("channel", channel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Every branch hides loading first, so any incoming status ends the spinner; the one mutated
     * dot drawable is retinted rather than replaced.
     */
    private fun applyStatus(status: OnlineStatus) {
        hideLoading()
        when (status) {
            OnlineStatus.ONLINE -> {
                statusText.text = context!!.getText(R.string.zanim_online_status_online)
                DrawableCompat.setTint(dotDrawable, ContextCompat.getColor(context!!,R.color.dot_green))
                statusIcon.setImageDrawable(dotDrawable)
            }
            OnlineStatus.BUSY -> {
                statusText.text = context!!.getText(R.string.zanim_online_status_rest)
                DrawableCompat.setTint(dotDrawable,ContextCompat.getColor(context!!,R.color.dot_yellow))
                statusIcon.setImageDrawable(dotDrawable)
            }
            OnlineStatus.HOLD -> {
                statusText.text = context!!.getText(R.string.zanim_online_status_hold)
                DrawableCompat.setTint(dotDrawable,ContextCompat.getColor(context!!,R.color.dot_grey))
                statusIcon.setImageDrawable(dotDrawable)
            }
        }
    }

    /**
     * The root is made unclickable so the menu cannot reopen while a change is pending.
     */
    private fun showLoading() {
        content.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        rootLayout.isClickable = false
    }

    private fun hideLoading() {
        content.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        rootLayout.isClickable = true
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        channel = arguments!!.getString("channel")
        val application = context!!.applicationContext as Application
        // Because the ViewModel is scoped to the parent fragment, fragments sharing that parent
        // get one presenter, and the factory is used only when none exists yet.
        presenter = ViewModelProviders.of(parentFragment!!,
                MessageTabHeaderPresenter.viewModelFactory(application, channel))
                .get(MessageTabHeaderPresenter::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  inflater.inflate(R.layout.view_online_status, container, false)
        rootLayout = view.findViewById(R.id.root_layout)
        rootLayout.setOnClickListener {
            // The screen position anchors the popup 10dp right of the view's left edge and just
            // below its bottom.
            val location = intArrayOf(0, 0)
            view.getLocationOnScreen(location)
            // onlineStatus is lateinit and set only by an observed push; the root stays
            // unclickable under loading until that first push arrives.
            val menu = OnlineStatusMenu(activity!!, onlineStatus) { status ->
                showLoading()
                // HOLD is routed through checkWebOnlineStatus, and every other choice goes
                // straight to updateOnlineStatus with the old and new status.
                if(status == OnlineStatus.HOLD){
                    presenter.checkWebOnlineStatus(onlineStatus,status)
                }else{
                    presenter.updateOnlineStatus(onlineStatus, status)
                }
            }
            menu.showAtLocation(view,
                    0,
                    location[0] + ViewUtils.dpToPx(view.context, 10f),
                    location[1] + view.height)


        }
        // mutate gives this drawable its own state, so tinting it leaves other uses of dot_black
        // unchanged.
        dotDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(view.context!!, R.drawable.dot_black)!!).mutate()
        return view
    }

    override fun onDestroyView() {
        // These observers were registered with the fragment as owner, while the presenter outlives
        // this view in the parent's scope.
        presenter.onlineStatus.removeObservers(this)
        presenter.holdEvent.removeObservers(this)
        presenter.maxReception.removeObservers(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusText = view.findViewById<TextView>(R.id.status_text)!!
        statusIcon = view.findViewById(R.id.status_icon)
        progressBar = view.findViewById(R.id.progressBar)
        content = view.findViewById(R.id.content)

        presenter.onlineStatus.observe(this, Observer {
            // The !! rejects a null push, and the stored value is what the menu and dialogs pass
            // as the current status.
            this.onlineStatus = it!!
            applyStatus(onlineStatus)
        })


        presenter.holdEvent.observe(this, Observer {
            AlertDialog.Builder(activity)
                    .setTitle(R.string.zanim_set_offline_dialog_title)
                    .setMessage(R.string.zanim_set_offline_dialog_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.zanim_set_offline_dialog_positive) { _, _ ->
                        presenter.setWebOffline(onlineStatus)
                    }
                    .setNegativeButton(R.string.zanim_set_offline_dialog_negative) { _, _ ->
                        presenter.updateOnlineStatus(onlineStatus, OnlineStatus.HOLD)
                    }.create().apply {
                        // Dismiss follows either button or a cancel, so loading ends on every way
                        // out of this dialog.
                        setOnDismissListener { hideLoading() }
                    }.show()

        })

        // The value fills the message, OK asks for auto reception, and Cancel does nothing.
        presenter.maxReception.observe(this, Observer {

            val builder = AlertDialog.Builder(context).setTitle(R.string.zanim_tip)
            builder.setMessage(getString(R.string.zanim_costomer_wating_dlailog_message, it!!))
                    .setPositiveButton(R.string.zanim_ok) { _, _ ->
                        presenter.setAutoReception()
                    }
                    .setNegativeButton(R.string.zanim_cancel) { dialogInterface, i ->
                    }
                    .show()
        })

        // Keep loading shown until the initial status arrives
        showLoading()
        presenter.initOnlineStatus()
    }
}
