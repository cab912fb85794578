/*
 * Binds each waiting customer to an item_customer_queue row, loading the avatar with the shared
 * Picasso instance at a fixed 44dp size and showing the name and preformatted wait time. Tapping
 * the row's button hands that customer to the listener given at construction.
 */
package com.youzan.mobile.zanim.frontend.msglist.reception

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.view.ViewUtils
import com.youzan.mobile.zanim.frontend.view.round.RoundedImageView
import me.drakeet.multitype.ItemViewBinder

class CustomerQueueViewBinder(private val itemClickListener: (WaitingCustomer) -> Unit) :
    ItemViewBinder<WaitingCustomer, CustomerQueueViewBinder.ViewHolder>() {

    private val picasso = Factory.getInstance().picasso

    private var avatarWidth =
            ViewUtils.dp2px(Factory.getInstance().context, 44f)

    private var avatarHeight = ViewUtils.dp2px(Factory.getInstance().context, 44f)



    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_customer_queue, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: WaitingCustomer) {
        // An empty or null avatar loads the default drawable directly; otherwise the default
        // serves as placeholder while the URL loads.
        if (TextUtils.isEmpty(item.avatar)) {
            picasso.load(R.drawable.avatar_default).resize(avatarHeight, avatarWidth).into(holder.avatar)
        } else {
            picasso.load(item.avatar).resize(avatarHeight, avatarWidth).placeholder(R
                .drawable.avatar_default).into(holder.avatar)
        }
        holder.username.text = item.userName
        holder.waitTime.text = item.waitingTime
        // The listener is replaced on every bind so a recycled view reports the customer it
        // currently shows, not an earlier one.
        holder.receptButton.setOnClickListener {
            itemClickListener(item)
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does no view searches.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: RoundedImageView = itemView.findViewById(R.id.avatar)
        val username: TextView = itemView.findViewById(R.id.username)
        val waitTime: TextView = itemView.findViewById(R.id.wait_time)
        val receptButton: Button = itemView.findViewById(R.id.recept_btn)
    }
}
