package com.youzan.mobile.zanim.frontend.msglist.list

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.view.BadgeView
import com.youzan.mobile.zanim.frontend.view.ViewUtils
import com.youzan.mobile.zanim.frontend.view.round.RoundedImageView
import com.youzan.mobile.zaninput.ZanInputTextView
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds one conversation row; tap and long-press report the bound entity, and long-press also gets
 * the raw screen position of the touch that started it.
 */
class MessageItemViewBinder(
        val itemClick: (MessageItemEntity) -> Unit,
        val itemLongClick: (View, MessageItemEntity, Float, Float) -> Unit)
    : ItemViewBinder<MessageItemEntity, MessageItemViewBinder.ViewHolder>() {

    /**
     * Shared by every holder of this binder; only the latest ACTION_DOWN on any row is kept, which
     * is the row being long-pressed.
     */
    private var touchX : Float = 0f
    private var touchY : Float = 0f

    private val picasso: Picasso = Factory.getInstance().picasso


    /**
     * Picasso resizes to this pixel size, so the decoded bitmap matches the 44dp avatar rather
     * than the full image.
     */
    private val avatarHeight = ViewUtils.dp2px(Factory.getInstance().context, 44f)
    private val avatarWidth = ViewUtils.dp2px(Factory.getInstance().context, 44f)

    /**
     * A null type hides the label, but any other unknown value leaves the visibility, text and
     * colours from the previously bound item.
     */
    private fun bindLabel(view: TextView, labelRes: String?) {
        when {
            null == labelRes -> {
                view.visibility = View.GONE
            }
            labelRes == "youzan" -> {
                view.visibility = View.VISIBLE
                view.text = "微商城"
                view.setBackgroundResource(R.drawable.label_wsc)
                view.setTextColor(ContextCompat.getColor(view.context, R.color.label_wsc))
            }
            labelRes == "weixin" -> {
                view.visibility = View.VISIBLE
                view.text = "公众号"
                view.setBackgroundResource(R.drawable.label_official_account)
                view.setTextColor(ContextCompat.getColor(view.context, R.color.label_official_account))
            }
            // Matched by prefix, so every "mmp_"-prefixed type shows the same label.
            labelRes.startsWith("mmp_") -> {
                view.visibility = View.VISIBLE
                view.text = "小程序"
                view.setBackgroundResource(R.drawable.label_miniapp)
                view.setTextColor(ContextCompat.getColor(view.context, R.color.label_miniapp))
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_message_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MessageItemEntity) {
        // An empty or null avatar loads the default drawable directly, so a reused row never keeps
        // the previous user's picture.
        if (TextUtils.isEmpty(item.avatar)) {
            picasso.load(R.drawable.avatar_default).resize(avatarWidth, avatarHeight).into(holder.avatarView)
        } else {
            picasso.load(item.avatar).resize(avatarWidth, avatarHeight).placeholder(R.drawable.avatar_default).into(holder.avatarView)
        }
        // Must be refreshed on every bind because the holder is recycled and the click handlers
        // read this field.
        holder.setItem(item)
        holder.nicknameView.text = item.nickname ?: ""
        holder.contentView.setText(item.content ?: "")
        // Any non-zero count, negative included, shows the badge.
        holder.unreadBadge.visibility = if (item.unread == 0) View.GONE else View.VISIBLE
        holder.unreadBadge.badgeCount = item.unread
        holder.timeView.text = item.lastMessageTimeString

        holder.expiredView.visibility = if (item.isExpired) View.VISIBLE else View.GONE
        // The touch listener returns false, so clicks and long-clicks still reach the listeners
        // set on itemView.
        holder.rootLayout.setOnTouchListener(holder)
        bindLabel(holder.labelView, item.userType)
    }

    inner class ViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        val avatarView: RoundedImageView = itemView.findViewById(R.id.head_icon)
        val nicknameView: TextView = itemView.findViewById(R.id.title)
        val contentView: ZanInputTextView = itemView.findViewById(R.id.content)
        val labelView: TextView = itemView.findViewById(R.id.label)
        val timeView: TextView = itemView.findViewById(R.id.time)
        val unreadBadge: BadgeView = itemView.findViewById(R.id.unread_num)
        val expiredView: View = itemView.findViewById(R.id.expired_view)

        val rootLayout: View = itemView.findViewById(R.id.root_layout)

        private var item: MessageItemEntity? = null

        fun setItem(item: MessageItemEntity?) {
            this.item = item
        }

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        /**
         * A holder not yet bound ignores the tap.
         */
        override fun onClick(view: View?) = item?.let {
            itemClick(it)
        } ?: Unit

        override fun onLongClick(view: View?): Boolean {
            item?.let {
                itemLongClick(view!!, it, touchX, touchY)
            }

            // Always consumes the long-press, so a normal click does not follow it on release.
            return true
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Remember where the finger went down so the long-click callback gets the position.
            when (event!!.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = event.rawX
                    touchY = event.rawY
                }
            }

            return false
        }
    }
}
