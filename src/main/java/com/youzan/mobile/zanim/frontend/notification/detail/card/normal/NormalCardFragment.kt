/*
 * Turns notification list items into NormalCardEntity values and lets the shared list fragment
 * base display them. convertResponse maps each raw NotificationListEntity.Item through
 * toNormalCardEntity. initAdapter and getViewBinders hand the one NormalCardViewBinder to the
 * adapter, and getDiffCallback tells the list which rows changed. The viewCache map is filled
 * lazily by findCachedView and emptied in onDestroyView, so it holds only views of the current
 * view hierarchy.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card.normal

import android.os.Bundle
import android.support.v7.recyclerview.extensions.DiffCallback
import android.view.View
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationListFragment
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationViewBinder
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMNotificationListAdapter
import com.youzan.mobile.zanim.frontend.notification.detail.card.NormalCardEntity
import com.youzan.mobile.zanim.frontend.notification.detail.card.NotificationListEntity
import com.youzan.mobile.zanim.util.DateUtil

internal class NormalCardFragment : IMBaseNotificationListFragment<NormalCardEntity>() {

    /**
     * Null until the first findCachedView call; keys are view ids, and a value is null when an id
     * was not found.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val viewBinder = NormalCardViewBinder()

    companion object {

        // Stores the notice type and title in the arguments bundle, which Android restores when it
        // recreates the fragment, instead of passing them as constructor parameters.
        fun newInstance(noticeType: Int, title: String): NormalCardFragment {
            val fragment = NormalCardFragment()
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
        // A null stored for a missing id also lands here, so missing ids are searched again on
        // every call.
        if (cachedView == null) {
            // Before the view exists or after it is gone, there is nothing to search, so null is
            // returned and nothing is cached.
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(id)
            viewCache?.put(id, cachedView)
        }
        return cachedView
    }

    override fun responseCpoy(entity: NormalCardEntity): NormalCardEntity {
        return clearEntity(entity)
    }

    override fun convertResponse(item: NotificationListEntity.Item): NormalCardEntity {
        return toNormalCardEntity(item)
    }

    /**
     * Returns a data class copy with every field unchanged.
     */
    fun clearEntity(item: NormalCardEntity): NormalCardEntity {
        return item.copy()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun initAdapter(adapter: IMNotificationListAdapter<NormalCardEntity>) {
        adapter.register(NormalCardEntity::class.java, viewBinder)
    }

    fun toNormalCardEntity(item: NotificationListEntity.Item): NormalCardEntity {
        // Scales createAt by 1000, so 1600000000 becomes 1600000000000; the same scaled value
        // feeds the relative time string below.
        val messageTime = item.createAt * 1000L
        // Only the value 1 counts as read; 0 or any other number shows as unread.
        val hasRead = item.isRead == 1
        val id = item.noticeId
        // A missing title or content becomes an empty string, so the entity carries no null text.
        val title = item.detailTitle ?: ""
        val content = item.content ?: ""
        val time = DateUtil.formatRelativeTime(item.createAt * 1000)
        val redirectUrl = item.redirectUrl
        val redirectKey = item.redirectKey

        return NormalCardEntity(
                id = id,
                hasRead = hasRead,
                messageTime = messageTime,
                redirectUrl = redirectUrl,
                redirectKey = redirectKey,
                title = title,
                content = content,
                messageTimeString = time)
    }


    /**
     * Rows match by id. Contents compare only content, title, messageTime and hasRead, so a change
     * to redirectUrl, redirectKey or messageTimeString alone does not rebind the row.
     */
    override fun getDiffCallback(): DiffCallback<NormalCardEntity> {
        return object : DiffCallback<NormalCardEntity>(){

            override fun areItemsTheSame(oldItem: NormalCardEntity, newItem: NormalCardEntity): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: NormalCardEntity, newItem: NormalCardEntity): Boolean {
                return oldItem.content == newItem.content
                        && oldItem.title == newItem.title
                        && oldItem.messageTime == newItem.messageTime
                        && oldItem.hasRead == newItem.hasRead
            }

        }
    }

    override fun getViewBinders(): List<IMBaseNotificationViewBinder<NormalCardEntity, *>> {
        return listOf(viewBinder)
    }

    override fun onDestroyView() {
        // Clearing after super drops the references to the destroyed views, so a later view
        // hierarchy gets fresh lookups instead of stale views.
        super.onDestroyView()
        clearViewCache()
    }


}
