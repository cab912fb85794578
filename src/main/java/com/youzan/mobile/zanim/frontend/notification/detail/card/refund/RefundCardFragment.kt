/*
 * Builds RefundCardEntity rows for the shared notification list fragment and adds an order number
 * parsed from each item's extContent JSON. convertResponse routes every raw item through
 * toRefundCardEntity, which uses the single Gson instance and the private ExtContent class to read
 * that number. The RefundViewBinder is registered with the adapter and returned by getViewBinders,
 * and getDiffCallback decides row identity and changes. findCachedView fills viewCache lazily and
 * onDestroyView empties it, which ties the cached views to the current view hierarchy.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card.refund

import android.os.Bundle
import android.support.v7.recyclerview.extensions.DiffCallback
import android.view.View
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationListFragment
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationViewBinder
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMNotificationListAdapter
import com.youzan.mobile.zanim.frontend.notification.detail.card.NotificationListEntity
import com.youzan.mobile.zanim.frontend.notification.detail.card.RefundCardEntity
import com.youzan.mobile.zanim.util.DateUtil

internal class RefundCardFragment : IMBaseNotificationListFragment<RefundCardEntity>() {

    private var viewCache: HashMap<Int, View?>? = null
    private val viewBinder = RefundViewBinder()
    /**
     * One Gson instance is reused for every item rather than one being built per conversion.
     */
    private val gson = Gson()

    companion object {
        // The notice type and title go in the arguments bundle, so Android restores them when it
        // recreates the fragment.
        fun newInstance(noticeType: Int, title: String): RefundCardFragment {
            val fragment = RefundCardFragment()
            val bundle = Bundle()
            bundle.putInt("notice_type", noticeType)
            bundle.putString("fragment_title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Looks up views by id once and keeps them until the view is destroyed
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var cachedView = viewCache?.get(id)
        // A cached null for a missing id also ends up here, so such ids are looked up again on
        // each call.
        if (cachedView == null) {
            // When there is no view yet, or none any more, null is returned and nothing is cached.
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(id)
            viewCache?.put(id, cachedView)
        }
        return cachedView
    }

    override fun responseCpoy(entity: RefundCardEntity): RefundCardEntity {
        return clearEntity(entity)
    }

    override fun convertResponse(item: NotificationListEntity.Item): RefundCardEntity {
        return toRefundCardEntity(item)
    }

    /**
     * Data class copy that keeps every field, including orderNo.
     */
    fun clearEntity(item: RefundCardEntity): RefundCardEntity {
        return item.copy()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun initAdapter(adapter: IMNotificationListAdapter<RefundCardEntity>) {
        adapter.register(RefundCardEntity::class.java, viewBinder)
    }

    fun toRefundCardEntity(item: NotificationListEntity.Item): RefundCardEntity {
        // extContent is parsed as JSON, and only its order_no key is read; Gson ignores any other
        // keys.
        val refundExtContent = gson.fromJson(item.extContent, ExtContent::class.java)
        // createAt times 1000, so 1600000000 gives 1600000000000; this value is used as
        // messageTime and, via the same scaling, for the relative time text.
        val messageTime = item.createAt * 1000L
        // Only the value 1 means read; any other value is unread.
        val hasRead = item.isRead == 1
        val id = item.noticeId
        val title = item.detailTitle ?: ""
        val description = item.content ?: ""
        val time = DateUtil.formatRelativeTime(item.createAt * 1000)
        val orderNo = refundExtContent.orderNo
        val redirectUrl = item.redirectUrl
        val redirectKey = item.redirectKey
        return RefundCardEntity(
                id = id,
                hasRead = hasRead,
                messageTime = messageTime,
                redirectUrl = redirectUrl,
                redirectKey = redirectKey,
                title = title,
                content = description,
                messageTimeString = time,
                orderNo = orderNo)
    }

    override fun getDiffCallback(): DiffCallback<RefundCardEntity> {
        return object : DiffCallback<RefundCardEntity>() {
            /**
             * Identity is messageTime rather than id, so two notices with equal createAt values
             * count as the same row.
             */
            override fun areItemsTheSame(oldItem: RefundCardEntity, newItem: RefundCardEntity): Boolean {
                return oldItem.messageTime == newItem.messageTime
            }

            override fun areContentsTheSame(oldItem: RefundCardEntity, newItem: RefundCardEntity): Boolean {
                // Data class equality compares every constructor property, so any change,
                // including orderNo, the redirect fields or the time string, rebinds the row.
                return oldItem == newItem
            }

        }
    }

    override fun getViewBinders(): List<IMBaseNotificationViewBinder<RefundCardEntity, *>> {
        return listOf(viewBinder)
    }

    override fun onDestroyView() {
        // Clearing after super releases the views of the destroyed hierarchy, so a recreated view
        // is not served stale references.
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Gson fills this by reflection and maps the JSON key order_no onto orderNo.
     */
    private data class ExtContent(
            @SerializedName("order_no")
            val orderNo: String
    )

}
