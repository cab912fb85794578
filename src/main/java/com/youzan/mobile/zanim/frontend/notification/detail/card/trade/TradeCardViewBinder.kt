/*
 * Renders a trade notification row by inflating the item layout, loading the order image and
 * filling the order number, item count, goods title and time from a TradeCardEntity. The Picasso
 * instance and the 70 dp image size are resolved once when the binder is built, then reused for
 * every row. Each bind also restyles text and background from the read flag, so recycled rows take
 * on the current item's look.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card.trade

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationViewBinder
import com.youzan.mobile.zanim.frontend.notification.detail.card.TradeCardEntity
import com.youzan.mobile.zanim.frontend.view.ViewUtils

class TradeCardViewBinder : IMBaseNotificationViewBinder<TradeCardEntity, TradeCardViewBinder.ViewHolder>() {

    private val picasso: Picasso
    private var imageHeight: Int
    private var imageWidth: Int

    /**
     * dp2px turns 70 dp into pixels for the current screen density, so every order image is
     * resized to the same square.
     */
    init {
        picasso = Factory.getInstance().picasso
        imageHeight = ViewUtils.dp2px(Factory.getInstance().context, 70f)
        imageWidth = ViewUtils.dp2px(Factory.getInstance().context, 70f)

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_trade_notification, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TradeCardEntity) {
        // The base binding runs first, and the fields below are filled in on top of it.
        super.onBindViewHolder(holder, item)
        val context = holder.tradeImage.context

        holder.timeView.text = item.messageTimeString
        // With no image URL Picasso loads the bundled default picture. Otherwise that picture only
        // serves as the placeholder until the URL has loaded.
        if (TextUtils.isEmpty(item.tradeImage)) {
            picasso.load(R.drawable.avatar_default).resize(imageWidth, imageHeight).into(holder.tradeImage)
        } else {
            picasso.load(item.tradeImage)
                .resize(imageWidth, imageHeight).placeholder(R.drawable.avatar_default).into(holder.tradeImage)
        }
        // The count and the order number are inserted into formatted string resources rather than
        // shown raw.
        holder.totalNumView.text = context.getString(R.string.zanim_total_num, item.totalNum)
        holder.orderNoView.text = context.getString(R.string.zanim_order_no, item.tradeNo)
        holder.tradeTitle.text = item.title

        // Both branches set every color because ViewHolders are reused; setting only one case
        // would leave a previous item's read style on the row.
        if (item.hasRead) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.tip_color))
            holder.tradeTitle.setTextColor(ContextCompat.getColor(context, R.color.tip_color))
            holder.totalNumView.setTextColor(ContextCompat.getColor(context, R.color.tip_color))
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.has_read_color))
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.tradeTitle.setTextColor(ContextCompat.getColor(context, R.color.black))
            // The total count keeps the tip color whether the notice is read or not.
            holder.totalNumView.setTextColor(ContextCompat.getColor(context, R.color.tip_color))
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }

    }

    /**
     * Looks up each child view once per inflated row, so binding does no repeated findViewById
     * calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView: LinearLayout = itemView.findViewById(R.id.root_view)
        val tradeTitle: TextView = itemView.findViewById(R.id.trade_title)
        val orderNoView: TextView = itemView.findViewById(R.id.order_no)
        val timeView: TextView = itemView.findViewById(R.id.time)
        val tradeImage: ImageView = itemView.findViewById(R.id.trade_image)
        val totalNumView: TextView = itemView.findViewById(R.id.total_num)
        val titleView: TextView = itemView.findViewById(R.id.title)
    }

}
