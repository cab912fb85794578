/*
 * Renders one goods-comment notification row and a horizontal strip of its comment pictures.
 * onCreateViewHolder inflates the row layout, and the ViewHolder looks up its views once and wires
 * a dedicated ImageAdapter into the nested RecyclerView. onBindViewHolder writes the texts and
 * hides the strip when there are no pictures. It then passes the picture URLs to that holder's
 * ImageAdapter and recolours the row by read state. ImageAdapter loads each URL through the shared
 * Picasso instance, resized to a fixed 50dp square, and falls back to a default drawable when a
 * URL is empty.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card.comment

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationViewBinder
import com.youzan.mobile.zanim.frontend.notification.detail.card.GoodsCommentEntity
import com.youzan.mobile.zanim.frontend.view.NoAlphaItemAnimator
import com.youzan.mobile.zanim.frontend.view.ViewUtils

class GoodsCommentViewBinder : IMBaseNotificationViewBinder<GoodsCommentEntity, GoodsCommentViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_goods_comment_notification, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: GoodsCommentEntity) {
        super.onBindViewHolder(holder, item)

        val context = holder.titleView.context

        holder.titleView.text = item.title
        holder.commentView.text = item.comment
        holder.goodsTitleView.text = item.goodsTitle
        holder.timeView.text = item.messageTimeString

        // The strip is GONE for a null or empty list. A null list leaves the adapter's old URLs in
        // place, but they stay hidden.
        holder.imageList.visibility = if (item.goodsImages.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.imageAdapter.setImageUrls(item.goodsImages)

        // Both branches set a colour on every bind because holders are recycled. Read rows get a
        // grey background with tip-coloured titles; unread rows get white with black titles.
        holder.rootView.setBackgroundColor(ContextCompat.getColor(context, if (item.hasRead) R.color.grey_background else R.color.white))
        holder.titleView.setTextColor(ContextCompat.getColor(context, if (item.hasRead) R.color.tip_color else R.color.black))
        holder.goodsTitleView.setTextColor(ContextCompat.getColor(context, if (item.hasRead) R.color.tip_color else R.color.black))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: LinearLayout = itemView.findViewById(R.id.root_view)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val goodsTitleView: TextView = itemView.findViewById(R.id.goods_title)
        val commentView: TextView = itemView.findViewById(R.id.comment)
        val imageList: RecyclerView = itemView.findViewById(R.id.recyclerview)
        val timeView: TextView = itemView.findViewById(R.id.time)
        /**
         * Each row holder owns its own image adapter, so rows never share picture lists.
         */
        val imageAdapter = ImageAdapter(itemView.context)

        init {
            imageList.itemAnimator = NoAlphaItemAnimator()
            // Pictures scroll horizontally in their normal order, not reversed.
            imageList.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            imageList.adapter = imageAdapter
        }
    }

    class ImageAdapter(context: Context) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {
        private val picasso = Factory.getInstance().picasso
        /**
         * The width and height are converted from 50dp to pixels once per adapter and reused for
         * every image.
         */
        private val imageHeight = ViewUtils.dp2px(context, 50f)
        private val imageWidth = ViewUtils.dp2px(context, 50f)
        val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
        /**
         * Starts empty, so the strip has zero items until setImageUrls is called.
         */
        private var imageUrls = emptyList<String>()

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            val root = inflater.inflate(R.layout.item_goods_comment_image_item, parent, false)
            return ViewHolder(root)
        }

        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
            bindImage(holder, position)
        }

        private fun bindImage(holder: ViewHolder?, position: Int) {
            // An empty URL loads the default drawable directly. Otherwise the URL is loaded with
            // the same drawable as its placeholder while it downloads.
            if (TextUtils.isEmpty(imageUrls[position])) {
                picasso.load(R.drawable.ic_comment_default)
                        .resize(imageWidth, imageHeight)
                        .into(holder!!.imageView)
            } else {
                picasso
                        .load(imageUrls[position])
                        .resize(imageWidth, imageHeight)
                        .placeholder(R.drawable.ic_comment_default)
                        .into(holder!!.imageView)
            }
        }

        /**
         * A null list is ignored. Any other list replaces the current one and triggers a full
         * rebind.
         */
        fun setImageUrls(imageUrls: List<String>?) {
            if (imageUrls == null) return
            this.imageUrls = imageUrls
            notifyDataSetChanged()
        }

        override fun getItemCount() = imageUrls.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The image view is the view with the root_layout id in the picture item layout.
             */
            val imageView: ImageView = itemView.findViewById(R.id.root_layout)
        }
    }
}
