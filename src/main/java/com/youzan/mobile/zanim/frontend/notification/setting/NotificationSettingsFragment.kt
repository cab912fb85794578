/*
 * Shows one on/off switch per notice type and sends each user toggle to the presenter. The
 * presenter is a ViewModel taken in onAttach, and it fetches the list once the view exists. Its
 * LiveData observer rebuilds settingItems, which the adapter reads directly, and then refreshes
 * the adapter. Each SettingItem carries a statusSetter lambda that the row's switch calls. That
 * lambda asks the presenter to update that type and, on failure, flips the item back and rebinds.
 */
package com.youzan.mobile.zanim.frontend.notification.setting

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.base.IMBaseFragment
import com.youzan.mobile.zanim.frontend.view.HorizontalDivider

import java.util.ArrayList

class NotificationSettingsFragment : IMBaseFragment() {

    companion object

    private lateinit var recyclerView: RecyclerView

    private lateinit var toolBar: Toolbar
    private lateinit var presenter: NotificationSettingsPresenter
    private lateinit var adapter: SettingsAdapter
    /**
     * The adapter keeps this same list instance, so the list is updated by clearing and refilling
     * it in place and then notifying the adapter, never by replacing it.
     */
    private val settingItems: MutableList<SettingItem> = ArrayList()

    fun setupToolbar() {
        // Inside run, this is the host activity, and the cast throws if the host is not an
        // AppCompatActivity. setHasOptionsMenu still resolves to the fragment, which is what lets
        // onOptionsItemSelected receive the home button.
        activity.run {
            this as AppCompatActivity
            //Toolbar
            this.setSupportActionBar(toolBar)
            setHasOptionsMenu(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(true)
            supportActionBar?.title = this@NotificationSettingsFragment.getString(R.string.zanim_notification_setting)

        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The ViewModel is scoped to this fragment and survives configuration changes. It is
        // fetched here so it exists before onViewCreated registers observers on it.
        presenter = ViewModelProviders.of(this).get(NotificationSettingsPresenter::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment created without an arguments bundle fails here, in onCreate.
        if (arguments == null) {
            throw RuntimeException("please init it by #" +
                    " ${javaClass.getSimpleName()}" +
                    ".newInstance(getIntent())" +
                    " #")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Home closes the host activity and consumes the event. Every other item returns false so
     * other handlers can process it.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                activity?.finish()
                return true
            }

        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolBar = view.findViewById(R.id.toolbar)
        recyclerView = view.findViewById(R.id.setting_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(HorizontalDivider.Builder(context).size(2).colorResId(R.color.line).build())
        adapter = SettingsAdapter(context!!, settingItems)
        recyclerView.adapter = adapter
        setupToolbar()
        // The progress bar stays up and the list stays hidden until the first settings list
        // arrives in the observer below.
        view.findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
        view.findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
        // Each emission replaces every item, so a repeated fetch never leaves duplicates behind.
        presenter.getSettingList().observe(this, Observer {
            settingItems.clear()
            settingItems.addAll(it!!.map {
                // Only an open value of exactly 1 starts the switch as on; for example, 0 or 2
                // both show it off. The inner it in this lambda is the response element, which
                // supplies the type and id sent with the update.
                SettingItem(it.getNoticeType(), it.getNoticeTypeName(), it.getOpen() == 1) { settingType, isChecked ->
                    presenter.setNotificationByType(context!!, it.getNoticeType(), isChecked, it.getId(), {
                        // On success, only the model is updated, because the switch already shows
                        // the new state; later rebinds then keep it.
                        settingItems.find { item -> item.settingType == settingType }?.setOpen(isChecked)
                    }, { err ->
                        // Revert the switch state when the update fails
                        settingItems.find {
                            it.settingType == settingType
                        }?.setOpen(!isChecked)
                        // A rebind is needed because the switch still shows the rejected state.
                        // onBindViewHolder resets it from the reverted model without firing
                        // statusSetter again.
                        adapter.notifyDataSetChanged()
                        context?.let { ctx -> Toast.makeText(ctx, err.message, Toast.LENGTH_LONG).show() }
                    })
                }
            }.toList())
            adapter.notifyDataSetChanged()
            view.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
            view.findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
        })
        presenter.getError().observe(this, Observer {
            it!!.printStackTrace()
        })
        // The fetch starts only after both observers are registered, so its first result or error
        // is delivered to them.
        presenter.fetchSettingList(context!!)
    }

    /**
     * isOpen is mutable so the callbacks can correct the displayed state after a request. Because
     * this is a data class, equality also compares isOpen and the lambda.
     */
    data class SettingItem(val settingType: Int, val title: String, private var isOpen: Boolean, val statusSetter: (Int, Boolean) -> Unit) {
        fun setOpen(open: Boolean) {
            isOpen = open
        }

        fun isOpen(): Boolean {
            return isOpen
        }

    }

    class SettingsAdapter(private val context: Context, private val settingItems: List<SettingItem>) : RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
            if (holder is ViewHolder) {
                // The listener is detached first so that setting isChecked while binding or
                // recycling a row does not call statusSetter and send an update request.
                holder.settingSwitch.setOnCheckedChangeListener(null)
                holder.setItem(settingItems[position])
                holder.titleView.text = settingItems[position].title
                holder.settingSwitch.isChecked = settingItems[position].isOpen()
                holder.settingSwitch.setOnCheckedChangeListener(holder)
            }
        }

        override fun getItemCount(): Int {
            return settingItems.size
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_im_settings, parent, false)
            return ViewHolder(view)
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                View.OnClickListener, CompoundButton.OnCheckedChangeListener {


            val titleView: TextView = itemView.findViewById(R.id.title)
            private var item: SettingItem? = null
            val settingSwitch: Switch = itemView.findViewById(R.id.setting_switch)

            init {
                itemView.setOnClickListener(this)
            }

            /**
             * Only user changes reach this point, since binding detaches the listener. The change
             * is forwarded with the bound item's type, and nothing happens before an item is set.
             */
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                item?.run {
                    statusSetter(item!!.settingType, isChecked)
                }
            }

            /**
             * Tapping anywhere on the row flips the switch, which then reports through
             * onCheckedChanged like a direct toggle.
             */
            override fun onClick(v: View?) {
                settingSwitch.isChecked = !settingSwitch.isChecked
            }

            fun setItem(item: SettingItem?) {
                this.item = item
            }

        }

    }


}
