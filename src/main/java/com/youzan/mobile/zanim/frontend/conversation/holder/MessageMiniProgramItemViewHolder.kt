/*
 * Binds a chat message that carries a mini-program card to one list row: bind reads title, cover
 * and path from the message's "CONTENT_DATA" meta map and decides from the path whether the card
 * is goods or a trade. That choice fills the source and price lines and builds navigationUrl from
 * a string resource. Images load through the shared Picasso instance, and the send-state views
 * mirror the message's delivery state. Because bind also attaches the content click listener,
 * onClick can only run after bind has set message and navigationUrl; it opens the URL through
 * resolveAppIntent.
 */
package com.youzan.mobile.zanim.frontend.conversation.holder

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageDeliveryState
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import com.youzan.mobile.zanim.util.resolveAppIntent

class MessageMiniProgramItemViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {
  private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
  private val topicImage: ImageView = itemView.findViewById(R.id.iv_topic)
  private val titleText: TextView = itemView.findViewById(R.id.tv_title)
  private val priceText: TextView = itemView.findViewById(R.id.tv_price)
  private val sourceText: TextView = itemView.findViewById(R.id.tv_source)
  private val contentLayout: View = itemView.findViewById(R.id.layout_content)
  private val picasso = Factory.getInstance().picasso
  /**
   * Nullable because findViewById returns null when the inflated layout has no send_state view;
   * bind then returns before touching any delivery-state view.
   */
  private val stateView: View? = itemView.findViewById(R.id.send_state)
  private val stateProgressView: View = itemView.findViewById(R.id.send_state_progress)
  private val stateErrorView: View = itemView.findViewById(R.id.send_warning)
  private lateinit var message: MessageEntity
  private lateinit var navigationUrl: String // for jumping

  init {
    stateErrorView.setOnClickListener(this)
  }

  override fun bind(message: MessageEntity) {
    super.bind(message)
    val context = itemView.context
    this.message = message
    // An unchecked cast: if meta has no "CONTENT_DATA" entry the cast of null throws, and the
    // String value type is not checked at runtime.
    val contentData = this.message.meta["CONTENT_DATA"] as Map<String, String>
    // 商品或订单标题
    val title = contentData[titleKey]
    // 商品或订单的封面
    val cover = contentData[coverKey]
    // 链接地址
    val path = Uri.parse(contentData[pathKey])
    // Holders are reused for other rows, so the URL is cleared first; otherwise a previous card's
    // link would survive a rebind.
    navigationUrl = ""
    // 拆分 URI 中的参数，parse出不同的类型展示
    if (path.path.contains(goodsKey)) {
      // 商品类型
      sourceText.text = context.getString(R.string.zanim_miniprogram_source_goods)
      // Missing query parameters fall back to "0": a goods path whose query holds price=12 but no
      // alias shows price "12" and links with alias "0".
      val price = path.getQueryParameter(priceKey) ?: "0"
      val alias = path.getQueryParameter(aliasKey) ?: "0"
      priceText.text = context.getString(R.string.zanim_price_format, price)
      // navigationUrl is set only in the goods or trade branch; a path matching neither leaves it
      // empty, so tapping the content does nothing.
      navigationUrl = context.getString(R.string.zanim_miniprogram_link_goods, alias)
    } else if (path.path.contains(tradeKey)) {
      // 订单类型
      sourceText.text = context.getString(R.string.zanim_miniprogram_source_trade)
      // The order number feeds both the displayed order info and the trade link, so a missing
      // orderNo yields "0" in both.
      val orderNo = path.getQueryParameter(orderNoKey) ?: "0"
      val num = path.getQueryParameter(numKey) ?: "0"
      priceText.text = context.getString(R.string.zanim_miniprogram_order_info, orderNo, num)
      navigationUrl = context.getString(R.string.zanim_miniprogram_link_trade, orderNo)
    }
    // Title and cover are applied whatever branch ran, including a path that matched neither goods
    // nor trade.
    titleText.text = title
    picasso.load(Uri.parse(cover)).into(topicImage)

    val avatarUrl = message.message.avatar
    val deliveryState = message.deliveryState
    if (!TextUtils.isEmpty(avatarUrl)) {
      picasso.load(Uri.parse(avatarUrl))
        .resizeDimen(R.dimen.message_avatar_size, R.dimen.message_avatar_size)
        .into(avatarView)
    } else {
      // TextUtils.isEmpty treats null and "" alike, so both fall back to the bundled default
      // avatar.
      picasso.load(R.drawable.avatar_default).into(avatarView)
    }
    contentLayout.setOnClickListener(this)
    if (stateView == null) return
    // Reset to VISIBLE because a recycled holder may still be INVISIBLE from an earlier sent
    // message.
    stateView.visibility = View.VISIBLE
    // 1: sent, 2: failed, otherwise still sending
    when (deliveryState) {
      MessageDeliveryState.STATE_SENT -> {
        // INVISIBLE, unlike GONE, still reserves the indicator's space in the layout.
        stateView.visibility = View.INVISIBLE
        stateErrorView.visibility = View.GONE
      }
      MessageDeliveryState.STATE_FAIL -> {
        stateErrorView.visibility = View.VISIBLE
        stateProgressView.visibility = View.GONE
      }
      else -> {
        stateErrorView.visibility = View.GONE
        stateProgressView.visibility = View.VISIBLE
      }
    }
  }

  override fun onClick(v: View) {
    // Only the content area reacts, and only when bind produced a goods or trade link.
    if (v == contentLayout && navigationUrl.isNotEmpty()) {
      val context = v.context
      val uri = Uri.parse(navigationUrl)
      val intent = Intent(Intent.ACTION_VIEW, uri)
      // When resolveAppIntent yields null, no activity is started and the tap is ignored.
      val realIntent = intent.resolveAppIntent(context)
      if (realIntent != null) {
        context.startActivity(realIntent)
      }
    }
  }

  /**
   * These keys index both the CONTENT_DATA map and the path's query. goodsKey and tradeKey are
   * substrings searched in the URI path, and goods is tested first, so a path containing both
   * words is shown as goods.
   */
  companion object {
    private var titleKey = "title"
    private var pathKey = "path"
    private var coverKey = "cover"
    private val appIdKey = "appId"
    private var priceKey = "price"
    private var aliasKey = "alias"
    private var orderNoKey = "orderNo"
    private var numKey = "num"
    private var goodsKey = "goods"
    private var tradeKey = "trade"
  }
}
