/*
 * Fills one delivery card row from a DeliveryCardEntity. onCreateViewHolder inflates
 * item_delivery_card, and ViewHolder looks its child views up once. onBindViewHolder then sets the
 * title, content, time and trade number, and dims read items with a grey background and tip_color
 * text. bindTradeTips shows or hides the extra tips line and picks its wording from the item's
 * subType.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card.delivery

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationViewBinder
import com.youzan.mobile.zanim.frontend.notification.detail.card.DeliveryCardEntity
import com.youzan.mobile.zanim.frontend.notification.main.NotificationType

class DeliveryCardViewBinder : IMBaseNotificationViewBinder<DeliveryCardEntity, DeliveryCardViewBinder.ViewHolder>() {

    /**
     * Read items get tip_color and unread ones trade_tips. A subType matching none of the four
     * codes leaves the view's earlier visibility and text unchanged, which on a recycled holder
     * come from its previous item.
     */
    fun bindTradeTips(
            tradeTips: TextView,
            item: DeliveryCardEntity
    ) {
        tradeTips.apply {
            setTextColor(ContextCompat.getColor(context, if (item.hasRead) R.color.tip_color else R.color.trade_tips))

            when (item.subType) {
                NotificationType.remindDelivery.code -> {
                    visibility = View.GONE
                }
                NotificationType.tradeDelivery.code -> {
                    visibility = View.VISIBLE
                    text = context.getString(R.string.zanim_buyer_order_delivery_time, item.deliveryTime)
                }
                NotificationType.selfFetch.code -> {
                    visibility = View.VISIBLE
                    text = context.getString(R.string.zanim_buyer_order_fetch_time, item.deliveryTime)
                }
                // The string is formatted with period first and deliveryTime second. Either may be
                // "" when the JSON lacked it.
                NotificationType.periodDelivery.code -> {
                    visibility = View.VISIBLE
                    text = context.getString(
                            R.string.zanim_expected_reach_date,
                            item.period,
                            item.deliveryTime
                    )
                }
            }
        }
    }

    /**
     * The base binding runs before the row-specific fields are set. Its context comes from
     * titleView.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: DeliveryCardEntity) {
        super.onBindViewHolder(holder, item)
        holder.apply {
            val context = titleView.context

            titleView.apply {
                text = item.title
                setTextColor(ContextCompat.getColor(context, if (item.hasRead) R.color.tip_color else R.color.black))
            }
            // Read rows get grey_background and unread rows white, matching the dimmed title
            // color.
            rootView.setBackgroundColor(ContextCompat.getColor(context, if (item.hasRead) R.color.grey_background else R.color.white))
            contentView.text = item.content
            timeView.text = item.messageTimeString
            tradeNoView.text = item.tradeNo
            bindTradeTips(tradeTipsView, item)

        }
    }

    /**
     * Passes attachToRoot false so the RecyclerView attaches the row itself, while the parent
     * still supplies layout params.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_delivery_card, parent, false)
        return ViewHolder(root)
    }

    /**
     * Resolves every child view once, when the holder is created, so binding does no lookups.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        // root
        val rootView: LinearLayout = itemView.findViewById(R.id.root_view)
        // title
        val titleView: TextView = itemView.findViewById(R.id.title)
        // content
        val contentView: TextView = itemView.findViewById(R.id.content)
        // tradNo
        val tradeNoView: TextView = itemView.findViewById(R.id.trade_no)
        // tips
        val tradeTipsView: TextView = itemView.findViewById(R.id.trade_tips)
        //time
        val timeView: TextView = itemView.findViewById(R.id.time)
    }
}
