/*
 * Shows the IM settings screen for one channel and binds three local switches and a
 * maximum-reception picker. The switches read and write IMSettings directly, and each one is fully
 * wired before the next. The reception limit goes through IMSettingsPresenter: the fragment
 * observes its LiveData for the current value and errors, sends picks to updateMaxReception, and
 * then calls loadMaxReception after the observers are registered, so the loaded value reaches the
 * label.
 */
package com.youzan.mobile.zanim.frontend.settings

import android.app.Application
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.base.IMBaseTabFragment
import com.youzan.mobile.zanim.util.resolveAppIntent

@Suppress("MemberVisibilityCanPrivate")
class IMSettingsFragment : IMBaseTabFragment() {

    companion object {}

    override fun getTitle(context: Context): String {
        return context.getString(R.string.zanim_im_settings_title)
    }

    private lateinit var channel: String
    /**
     * Holds the last value seen from maxReceptionLiveData. It stays 0 until the first value
     * arrives, so a pick made before loading finishes passes 0 as the value to restore on failure.
     */
    private var maxReception = 0

    private lateinit var newMessageContainer: View
    private lateinit var newMessageSwitch: Switch
    private lateinit var autoReceptionContainer: View
    private lateinit var autoReceptionMaxNum: TextView
    private lateinit var notificationSettings: View
    private lateinit var wechatAutoReplySwitch: Switch
    private lateinit var wechatAutoReplyContainer: View
    private lateinit var wechatCustomerOperationContainer: View
    private lateinit var wechatCustomerOperationSwitch: Switch

    private lateinit var presenter: IMSettingsPresenter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The fragment cannot work without a "channel" argument and fails at attach time instead.
        // The cast below also throws if the argument is not a String.
        if (arguments == null || !arguments!!.containsKey("channel")) {
            throw RuntimeException("GIVE ME CHANNEL")
        }
        channel = arguments!!["channel"] as String

        // The custom factory is needed because the presenter's constructor takes a channel.
        // Scoping to this fragment makes ViewModelProviders return the same presenter for the
        // fragment's lifetime.
        presenter = ViewModelProviders.of(this, IMSettingsPresenter.create(context?.applicationContext as Application, channel)).get(IMSettingsPresenter::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_im_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val settings = IMSettings(context!!)

        newMessageContainer = view.findViewById(R.id.new_message_container)
        newMessageSwitch = view.findViewById(R.id.new_message_switch)
        autoReceptionContainer = view.findViewById(R.id.auto_reception_container)
        autoReceptionMaxNum = view.findViewById(R.id.auto_reception_max_num)
        notificationSettings = view.findViewById(R.id.notification_settings)
        wechatAutoReplySwitch = view.findViewById(R.id.wechat_auto_reply_switch)
        wechatAutoReplyContainer = view.findViewById(R.id.wechat_auto_reply_container)
        wechatCustomerOperationContainer = view.findViewById(R.id.wechat_customer_operation_container)
        wechatCustomerOperationSwitch = view.findViewById(R.id.wechat_customer_operation_switch)

        // The stored state is applied before the listener is attached, so restoring it does not
        // write it back.
        newMessageSwitch.isChecked = settings.isNewMessageEnabled()
        newMessageSwitch.setOnCheckedChangeListener { _, isChecked ->
            settings.setNewMessageEnabled(isChecked)
        }
        // Tapping the whole row flips the switch, which fires the listener above, so row taps and
        // direct switch taps are saved the same way.
        newMessageContainer.setOnClickListener {
            newMessageSwitch.isChecked = !newMessageSwitch.isChecked
        }

        wechatAutoReplySwitch.isChecked = settings.isWechatAutoReplyEnabled()
        wechatAutoReplySwitch.setOnCheckedChangeListener { _, isChecked ->
            settings.setWechatAutoReplyEnabled(isChecked)
        }
        wechatAutoReplyContainer.setOnClickListener {
            wechatAutoReplySwitch.isChecked = !wechatAutoReplySwitch.isChecked
        }

        wechatCustomerOperationSwitch.isChecked = settings.isWechatCustomerOperationEnabled()
        wechatCustomerOperationSwitch.setOnCheckedChangeListener { _, isChecked ->
            settings.setWechatCustomerOperationEnabled(isChecked)
        }
        wechatCustomerOperationContainer.setOnClickListener {
            wechatCustomerOperationSwitch.isChecked = !wechatCustomerOperationSwitch.isChecked
        }

        notificationSettings.setOnClickListener {
            val settingsIntent = Intent(Intent.ACTION_VIEW, Uri.parse("youzan://im/nofificationSettings"))
            // resolveAppIntent returns a nullable intent, and when it is null the tap does
            // nothing.
            val appIntent = settingsIntent.resolveAppIntent(this@IMSettingsFragment.activity!!)
            appIntent?.let { intent ->
                this@IMSettingsFragment.activity?.startActivity(intent)
            }
        }

        autoReceptionContainer.setOnClickListener {
            // The dialog's which index selects from this array, so tapping the third item passes
            // 50. The cached maxReception goes along so the presenter can restore it if the update
            // fails.
            val options = arrayOf(10, 20, 50, 100, 200)
            AlertDialog.Builder(this.activity!!)
                    .setTitle(R.string.zanim_setting_menu_set_max_reception)
                    .setItems(options.map { it.toString() }.toTypedArray(), { dialog, which ->
                        presenter.updateMaxReception(options[which], maxReception)
                    })
                    .show()

        }
        // Runs only while this fragment's lifecycle is active. It refreshes the label and the
        // cache; the !! assumes the presenter never sets null.
        presenter.maxReceptionLiveData.observe(this, Observer {
            autoReceptionMaxNum.text = it!!.toString()
            maxReception = it
        })

        // Each error from loading or updating is shown as a long toast with the throwable's
        // message.
        presenter.errorLiveData.observe(this, Observer {
            Toast.makeText(context, it!!.message, Toast.LENGTH_LONG).show()
        })

        presenter.loadMaxReception()
    }

}
