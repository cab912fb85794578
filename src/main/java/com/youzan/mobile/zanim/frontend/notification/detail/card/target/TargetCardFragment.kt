/*
 * Shows target notices, which carry sales and member figures, in the shared notification-list
 * fragment. convertResponse turns each server item into a TargetCardEntity, parsing its extContent
 * JSON with the app's Gson into the private TargetEntity. The adapter draws entities with a single
 * TargetCardViewBinder, and the diff callback lets list updates redraw only the rows that changed.
 * newInstance passes the notice type and title through the fragment arguments.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card.target

import android.os.Bundle
import android.support.v7.recyclerview.extensions.DiffCallback
import com.google.gson.annotations.SerializedName
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationListFragment
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationViewBinder
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMNotificationListAdapter
import com.youzan.mobile.zanim.frontend.notification.detail.card.NotificationListEntity
import com.youzan.mobile.zanim.frontend.notification.detail.card.TargetCardEntity
import com.youzan.mobile.zanim.util.DateUtil

/**
 * List fragment for target (sales and members) notices; the figures come from the notice's
 * extContent JSON.
 */
class TargetCardFragment : IMBaseNotificationListFragment<TargetCardEntity>() {

    private val viewBinder = TargetCardViewBinder()

    override fun responseCpoy(item: TargetCardEntity): TargetCardEntity {
        return item.copy()
    }

    override fun initAdapter(adapter: IMNotificationListAdapter<TargetCardEntity>) {
        // The same binder instance is registered here and returned by getViewBinders.
        adapter.register(TargetCardEntity::class.java, viewBinder)
    }

    override fun convertResponse(repoResponse: NotificationListEntity.Item): TargetCardEntity {
        // extContent holds snake_case keys, which the SerializedName annotations on TargetEntity
        // map onto its fields.
        val target = Factory.getInstance().gson.fromJson<TargetEntity>(repoResponse.extContent, TargetEntity::class.java)
        // Writing 1000L first keeps messageTime a Long, so 1,700,000,000 s becomes
        // 1,700,000,000,000 ms. isRead 1 means read, and any other value means unread. Missing
        // figures become empty strings, while bossContent may stay null.
        return TargetCardEntity(
            id = repoResponse.noticeId,
            hasRead = 1 == repoResponse.isRead,
            redirectUrl = repoResponse.redirectUrl,
            redirectKey = repoResponse.redirectKey,
            messageTime = 1000L * repoResponse.createAt,
            title = repoResponse.detailTitle ?: "",
            subType = repoResponse.subType,
            messageTimeString = DateUtil.formatRelativeTime(repoResponse.createAt * 1000),
            bossContent = target.bossContent,
            totalSales = target.totalSales ?: "",
            storeSales = target.storeSales ?: "",
            totalMembers = target.totalMembers ?: "",
            onlineMembers = target.onlineMembers ?: "",
            storeMembers = target.storeMembers ?: ""
        )
    }

    override fun getDiffCallback(): DiffCallback<TargetCardEntity> {
        return object : DiffCallback<TargetCardEntity>() {
            override fun areItemsTheSame(oldItem: TargetCardEntity, newItem: TargetCardEntity): Boolean {
                // Rows are the same notice when their ids match. Contents are compared with
                // equals, so any changed field redraws the row.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: TargetCardEntity, newItem: TargetCardEntity): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun getViewBinders(): List<IMBaseNotificationViewBinder<TargetCardEntity, *>> {
        return listOf(viewBinder)
    }

    companion object {
        /**
         * The notice type and title go into the arguments bundle, which survives the fragment
         * being recreated.
         */
        fun newInstance(noticeType: Int, title: String): TargetCardFragment {
            val fragment = TargetCardFragment()
            val args = Bundle()
            args.putInt("notice_type", noticeType)
            args.putString("fragment_title", title)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Every field is nullable because any key may be missing from extContent.
     */
    private data class TargetEntity(
        @SerializedName("boss_content")
        var bossContent: String?,
        @SerializedName("total_sales")
        var totalSales: String?,
        @SerializedName("store_sales")
        var storeSales: String?,
        @SerializedName("total_members")
        var totalMembers: String?,
        @SerializedName("online_members")
        var onlineMembers: String?,
        @SerializedName("store_members")
        var storeMembers: String?
    )
}
