/*
 * Turns raw notification list items into trade cards and shows them through one shared view
 * binder. convertResponse parses each item's extContent JSON with the app's Gson into the private
 * TradeEntity. It then merges those order fields with the item's id, read flag, time and redirect
 * data. The diff callback tells the base list which rows are the same notice and when a row must
 * redraw, and newInstance packs the notice type and title into the fragment's arguments.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card.trade

import android.os.Bundle
import android.support.v7.recyclerview.extensions.DiffCallback
import com.google.gson.annotations.SerializedName
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationListFragment
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationViewBinder
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMNotificationListAdapter
import com.youzan.mobile.zanim.frontend.notification.detail.card.NotificationListEntity
import com.youzan.mobile.zanim.frontend.notification.detail.card.TradeCardEntity
import com.youzan.mobile.zanim.util.DateUtil

class TradeCardFragment : IMBaseNotificationListFragment<TradeCardEntity>() {

    /**
     * One instance, so the binder registered with the adapter and the one returned by
     * getViewBinders are the same object.
     */
    private val viewBinder = TradeCardViewBinder()

    override fun responseCpoy(item: TradeCardEntity): TradeCardEntity {
        return item.copy()
    }

    override fun initAdapter(adapter: IMNotificationListAdapter<TradeCardEntity>) {
        adapter.register(TradeCardEntity::class.java, viewBinder)
    }

    override fun convertResponse(repoResponse: NotificationListEntity.Item): TradeCardEntity {
        // extContent holds the order details as JSON, and the SerializedName annotations on
        // TradeEntity map its keys to fields.
        val tradeEntity = Factory.getInstance().gson.fromJson<TradeEntity>(repoResponse.extContent, TradeEntity::class.java)
        // Scaled by 1000, so a createAt of 1500000000 gives 1500000000000; the 1000L operand makes
        // the product a Long.
        val messageTime: Long = 1000L * repoResponse.createAt
        // Only the value 1 counts as read; 0 or any other number leaves the card unread.
        val isRead: Boolean = 1 == repoResponse.isRead
        val title: String = tradeEntity.goodsName
        val id: Long = repoResponse.noticeId
        val tradeImage: String = tradeEntity.imageUrl
        val tradeNo: String = tradeEntity.orderNo
        val totalNum: Int = tradeEntity.goodsCount
        val messageTimeString: String = DateUtil.formatRelativeTime(repoResponse.createAt * 1000)
        val action: String? = repoResponse.redirectKey
        val actionInfo: String? = repoResponse.redirectUrl

        return TradeCardEntity(
            hasRead = isRead,
            id = id,
            title = title,
            messageTime = messageTime,
            messageTimeString = messageTimeString,
            tradeImage = tradeImage,
            totalNum = totalNum,
            tradeNo = tradeNo,
            redirectKey = action,
            redirectUrl = actionInfo
        )
    }

    override fun getDiffCallback(): DiffCallback<TradeCardEntity> {
        return object : DiffCallback<TradeCardEntity>() {
            /**
             * Rows are matched by notice id alone, so a re-fetched notice keeps its existing row.
             */
            override fun areItemsTheSame(oldItem: TradeCardEntity, newItem: TradeCardEntity): Boolean {
                return oldItem.id == newItem.id
            }

            /**
             * Only time, id, order number and read state are compared, so marking a notice read
             * redraws its row. A change in title, image or count alone is not treated as new
             * content.
             */
            override fun areContentsTheSame(oldItem: TradeCardEntity, newItem: TradeCardEntity): Boolean {
                return (oldItem.messageTime == newItem.messageTime && oldItem.id == newItem.id
                        && oldItem.tradeNo == newItem.tradeNo && oldItem.hasRead == newItem.hasRead)
            }
        }
    }

    override fun getViewBinders(): List<IMBaseNotificationViewBinder<TradeCardEntity, *>> {
        return listOf(viewBinder)
    }

    companion object {
        /**
         * The values go into the arguments Bundle so Android restores them when it recreates the
         * fragment.
         */
        fun newInstance(noticeType: Int, title: String): TradeCardFragment {
            val fragment = TradeCardFragment()
            val args = Bundle()
            args.putInt("notice_type", noticeType)
            args.putString("fragment_title", title)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Gson target for the extContent JSON, with each property bound to the snake_case key named in
     * its annotation.
     */
    private data class TradeEntity(
        @SerializedName("order_no")
        var orderNo: String,
        @SerializedName("goods_name")
        var goodsName: String,
        @SerializedName("image_url")
        var imageUrl: String,
        @SerializedName("order_pay")
        var orderPay: Float,
        @SerializedName("goods_count")
        var goodsCount: Int
    )
}
