/*
 * Turns raw notification list items into delivery card entities and supplies the base list
 * fragment with the adapter setup, copy step, diff rules and view binders it needs. Each item's
 * extContent JSON is parsed with Gson into ExtContent, whose fields join the item's own fields in
 * one DeliveryCardEntity. A single DeliveryCardViewBinder instance is both registered with the
 * adapter and returned from getViewBinders.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card.delivery

import android.os.Bundle
import android.support.v7.recyclerview.extensions.DiffCallback
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationListFragment
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationViewBinder
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMNotificationListAdapter
import com.youzan.mobile.zanim.frontend.notification.detail.card.DeliveryCardEntity
import com.youzan.mobile.zanim.frontend.notification.detail.card.NotificationListEntity
import com.youzan.mobile.zanim.util.DateUtil

class DeliveryCardFragment : IMBaseNotificationListFragment<DeliveryCardEntity>() {

    companion object {
        /**
         * Stores type and title in the arguments bundle under the keys "notice_type" and
         * "fragment_title".
         */
        fun newInstance(type: Int, title: String): DeliveryCardFragment {
            return DeliveryCardFragment().apply {
                arguments = Bundle().apply {
                    putInt("notice_type", type)
                    putString("fragment_title", title)
                }
            }
        }
    }

    /**
     * Gson instance taken from the shared Factory singleton.
     */
    private val gson: Gson = Factory.getInstance().gson

    /**
     * Kept as a field so initAdapter and getViewBinders hand out the same binder object.
     */
    private val viewBinder = DeliveryCardViewBinder()

    /**
     * Treats createAt as seconds and scales it to milliseconds, so 1,500 becomes 1,500,000 for
     * both the stored time and the relative-time text. Only an isRead of exactly 1 counts as read.
     * JSON keys missing from extContent parse to null and become "" through orEmpty.
     */
    override fun convertResponse(item: NotificationListEntity.Item): DeliveryCardEntity {
        val extContentMsg = gson.fromJson(item.extContent, ExtContent::class.java)
        return DeliveryCardEntity(
                item.noticeId,
                item.isRead == 1,
                item.redirectUrl,
                item.redirectKey,
                item.detailTitle.orEmpty(),
                item.createAt.toLong() * 1000L,
                item.subType,
                DateUtil.formatRelativeTime(item.createAt * 1000L),
                item.content.orEmpty(),
                extContentMsg.tradeNo.orEmpty(),
                extContentMsg.deliveryTime.orEmpty(),
                extContentMsg.period.orEmpty(),
                extContentMsg.goodsName.orEmpty()
        )
    }

    /**
     * Data-class copy: a new entity with the same field values, not a deep copy.
     */
    override fun responseCpoy(item: DeliveryCardEntity): DeliveryCardEntity {
        return item.copy()
    }

    override fun initAdapter(adapter: IMNotificationListAdapter<DeliveryCardEntity>) {
        adapter.register(DeliveryCardEntity::class.java, viewBinder)
    }

    /**
     * Rows match on id. Contents match only when every data-class field is equal, so a change such
     * as the read flag rebinds the row.
     */
    override fun getDiffCallback(): DiffCallback<DeliveryCardEntity>
        = object : DiffCallback<DeliveryCardEntity>() {
            override fun areItemsTheSame(oldItem: DeliveryCardEntity, newItem: DeliveryCardEntity): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: DeliveryCardEntity, newItem: DeliveryCardEntity): Boolean {
                return oldItem == newItem
            }

        }

    override fun getViewBinders(): List<IMBaseNotificationViewBinder<DeliveryCardEntity, *>>
        = listOf(viewBinder)


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Maps the snake_case keys in extContent to nullable fields, so absent keys do not fail
     * parsing.
     */
    private data class ExtContent(
            @SerializedName("order_no") val tradeNo: String?,
            @SerializedName("delivery_time") val deliveryTime: String?,
            @SerializedName("period") val period: String?,
            @SerializedName("goods_name") val goodsName: String?
    )
}
