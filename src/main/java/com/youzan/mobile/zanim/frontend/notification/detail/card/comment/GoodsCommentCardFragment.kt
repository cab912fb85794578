/*
 * Turns goods-comment notifications from the server into list entries and supplies what the base
 * notification list fragment needs to show them. For each server item, parseServerItem reads the
 * JSON in extContent into the private CommentEntity with Gson. It then merges those fields with
 * the item's id, read flag, redirect values and timestamp into a GoodsCommentEntity. A single
 * GoodsCommentViewBinder is used both as the only view binder and as the adapter's registration
 * for that entity class. ListDiffCallBack decides which rows count as the same and which need a
 * rebind. A small id-to-View cache is filled lazily by findCachedView and emptied when the view is
 * destroyed.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card.comment

import android.os.Bundle
import android.support.v7.recyclerview.extensions.DiffCallback
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationListFragment
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationViewBinder
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMNotificationListAdapter
import com.youzan.mobile.zanim.frontend.notification.detail.card.BaseCardEntity
import com.youzan.mobile.zanim.frontend.notification.detail.card.GoodsCommentEntity
import com.youzan.mobile.zanim.frontend.notification.detail.card.NotificationListEntity
import com.youzan.mobile.zanim.util.DateUtil

class GoodsCommentCardFragment : IMBaseNotificationListFragment<GoodsCommentEntity>() {
    private val commentBinder = GoodsCommentViewBinder()

    private val gson: Gson = Factory.getInstance().gson

    override fun getViewBinders(): List<IMBaseNotificationViewBinder<GoodsCommentEntity, out RecyclerView.ViewHolder>> {
        return listOf(commentBinder)
    }

    override fun getDiffCallback(): DiffCallback<GoodsCommentEntity> {
        return ListDiffCallBack()
    }

    override fun convertResponse(responseItem: NotificationListEntity.Item): GoodsCommentEntity {
        return parseServerItem(responseItem)
    }

    /**
     * Delegates to copyGoodsCommentEntity, which returns the entity's copy().
     */
    override fun responseCpoy(mContent: GoodsCommentEntity): GoodsCommentEntity {
        return copyGoodsCommentEntity(mContent)
    }

    fun copyGoodsCommentEntity(item : GoodsCommentEntity): GoodsCommentEntity {
        return item.copy()
    }

    override fun initAdapter(adapter: IMNotificationListAdapter<GoodsCommentEntity>) {
        adapter.register(GoodsCommentEntity::class.java, commentBinder)
    }

    /**
     * The cache must be cleared after the view is torn down, or later lookups would return views
     * from the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Created on the first findCachedView call. A lookup that found nothing is stored as null and
     * is retried on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cacheView = viewCache!![resId]
        if (cacheView == null) {
            // Nothing is cached while the fragment has no view yet
            val root = view ?: return null
            cacheView = root.findViewById(resId)
            viewCache!![resId] = cacheView
        }
        return cacheView
    }

    fun parseServerItem(serverItem: NotificationListEntity.Item): GoodsCommentEntity {
        // The extContent string must hold the goods_name, comment_body and comment_pics keys
        // mapped by CommentEntity.
        val data = gson.fromJson(serverItem.extContent, CommentEntity::class.java)
        // A missing detail title becomes an empty string rather than null.
        val title = serverItem.detailTitle ?: ""
        val goodsName = data.goodsName
        val commentBody = data.commentBody
        val id = serverItem.noticeId
        // Only an isRead value of exactly 1 counts as read. A value of 0 or 2 leaves the entry
        // unread.
        val read = serverItem.isRead == 1
        val goUrl = serverItem.redirectUrl
        val platFormGoUrl = serverItem.redirectKey
        // createAt is scaled by 1000 from seconds to milliseconds, so 1500000000 becomes
        // 1500000000000. The same scaled value is also kept as the sort key.
        val time = DateUtil.formatRelativeTime(serverItem.createAt * 1000)
        val timeSort = serverItem.createAt * 1000
        val pics = data.commentPics
        // The arguments are positional, so their order must match the GoodsCommentEntity
        // constructor.
        return GoodsCommentEntity(id, read, goUrl, platFormGoUrl, title, timeSort, time, pics, goodsName, commentBody)
    }

    private data class CommentEntity(
            @SerializedName("goods_name")
            var goodsName: String,
            @SerializedName("comment_body")
            var commentBody: String,
            @SerializedName("comment_pics")
            var commentPics: List<String>
    )

    /**
     * Two rows are the same item when their ids match. Their contents are equal only when the id,
     * comment, goods title, image list, time string and read flag all match; a change in any other
     * field alone does not trigger a rebind.
     */
    class ListDiffCallBack : DiffCallback<GoodsCommentEntity>() {

        override fun areItemsTheSame(oldItem: GoodsCommentEntity, newItem: GoodsCommentEntity) =
                hasSameId(oldItem, newItem)

        override fun areContentsTheSame(oldItem: GoodsCommentEntity, newItem: GoodsCommentEntity) =
                hasSameContent(oldItem, newItem)

        private fun hasSameId(oldItem: GoodsCommentEntity, newItem: GoodsCommentEntity) =
                oldItem.id == newItem.id

        private fun hasSameContent(oldItem: GoodsCommentEntity, newItem: GoodsCommentEntity) =
                oldItem.id == newItem.id &&
                        oldItem.comment == newItem.comment &&
                        oldItem.goodsTitle == newItem.goodsTitle &&
                        oldItem.goodsImages == newItem.goodsImages &&
                        oldItem.messageTimeString == newItem.messageTimeString &&
                        oldItem.hasRead == newItem.hasRead
    }

    companion object {
        /**
         * Stores the notice type and title in the fragment arguments under the notice_type and
         * fragment_title keys.
         */
        fun newInstance(noticeType: Int, title: String): GoodsCommentCardFragment {
            val fragment = GoodsCommentCardFragment()
            val args = Bundle()
            args.putInt("notice_type", noticeType)
            args.putString("fragment_title", title)
            fragment.arguments = args
            return fragment
        }
    }
}
