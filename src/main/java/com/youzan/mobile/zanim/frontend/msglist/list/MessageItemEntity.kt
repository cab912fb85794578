/*
 * Holds one row of the message list, built from Gson-mapped JSON, a Conversation, a Message or a
 * Parcel, and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, since values are read back by position.
 * applyDisplayFields fills the time string and replaces non-text content in place. Content takes
 * part in equality, so calling it can change how entities compare and hash.
 */
package com.youzan.mobile.zanim.frontend.msglist.list

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.youzan.mobile.zanim.model.Conversation
import com.youzan.mobile.zanim.model.Message
import com.youzan.mobile.zanim.util.DateUtil
import kotlin.jvm.JvmField

/**
 * Keep stops code shrinking from removing or renaming the class and its members, which Gson
 * reflection and the CREATOR lookup rely on.
 */
@Keep
data class MessageItemEntity(
    // 某客对话id
    @SerializedName("conversation_id")
    var conversationId: String = "",
    // 某客昵称
    @SerializedName("nickname")
    var nickname: String? = null,
    // 某客头像
    @SerializedName("avatar")
    var avatar: String? = null,
    // 消息类型
    @SerializedName("msg_type")
    var msgType: String? = null,
    // 消息内容
    @SerializedName("message")
    var content: String? = null,
    // 目标用户类型
    @SerializedName("user_type")
    val userType: String? = null,
    // 未读消息数目
    @SerializedName("unread")
    var unread: Int = 0,
    // 对话是否过期
    @SerializedName("is_expired")
    var isExpired: Boolean = false,
    // 对话是否激活
    @SerializedName("is_active")
    var isActive: Boolean = true,
    @SerializedName("timestamp")
    var lastMessageTimeLong: Long = 0,
    // 消息是否来自自己
    @SerializedName("is_self")
    var isSelf: Boolean = false,
    var lastMessageTimeString: String = "",
    var itemType: MessageItemType = MessageItemType.NORMAL
) : Parcelable {

    /**
     * Reads each value in the order writeToParcel writes it. The flags come back from ints where 1
     * means true. itemType is rebuilt from its ordinal, so an out-of-range ordinal throws.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        1 == source.readInt(),
        1 == source.readInt(),
        source.readLong(),
        1 == source.readInt(),
        source.readString(),
        MessageItemType.values()[source.readInt()]
    )

    /**
     * Fields that the Conversation doesn't supply keep their defaults: isSelf is false, the time
     * string is empty and the item type is NORMAL.
     */
    constructor(conversation: Conversation) : this(
        conversation.conversationId,
        conversation.nickname,
        conversation.avatar,
        conversation.msgType,
        conversation.content,
        conversation.userType,
        conversation.unread,
        conversation.isExpired,
        conversation.isActive,
        conversation.lastMessageTime
    )

    /**
     * A single incoming message counts as one unread, and the conversation is marked as not
     * expired.
     */
    constructor(message: Message) : this(
        message.conversationId,
        message.nickname,
        message.avatar,
        message.msgType,
        message.content,
        message.userType,
        1,
        isExpired = false,
        isActive = message.isActive,
        lastMessageTimeLong = message.timestamp
    )

    override fun describeContents() = 0

    /**
     * Entities are equal when these six fields match, and hashCode uses the same six, so nickname,
     * avatar and flag changes alone never make two entities differ.
     */
    override fun equals(other: Any?): Boolean {
        val e = other as MessageItemEntity
        return e.conversationId == conversationId
                && e.content == content
                && e.lastMessageTimeString == lastMessageTimeString
                && e.lastMessageTimeLong == lastMessageTimeLong
                && e.userType == userType
                && e.unread == unread
    }

    // isActive and isSelf are not part of the hash
    override fun hashCode(): Int {
        var result = conversationId.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (userType?.hashCode() ?: 0)
        result = 31 * result + unread
        result = 31 * result + lastMessageTimeLong.hashCode()
        result = 31 * result + lastMessageTimeString.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(conversationId)
        writeString(nickname)
        writeString(avatar)
        writeString(msgType)
        writeString(content)
        writeString(userType)
        writeInt(unread)
        writeInt((if (isExpired) 1 else 0))
        writeInt((if (isActive) 1 else 0))
        writeLong(lastMessageTimeLong)
        writeInt((if (isSelf) 1 else 0))
        writeString(lastMessageTimeString)
        // The enum is stored by position, so reordering MessageItemType's constants would decode
        // each as the other.
        writeInt(itemType.ordinal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageItemEntity> = object :
            Parcelable.Creator<MessageItemEntity> {
            override fun createFromParcel(source: Parcel): MessageItemEntity =
                MessageItemEntity(source)

            override fun newArray(size: Int): Array<MessageItemEntity?> = arrayOfNulls(size)
        }
    }
}

/**
 * Changes the receiver and returns it for chaining. For example, msgType "image" turns any content
 * into "[图片]". "text" and "persistnotice" keep their content, and a null or unlisted type gives
 * "[未知类型消息]".
 */
fun MessageItemEntity.applyDisplayFields(): MessageItemEntity {
    lastMessageTimeString = DateUtil.formatRelativeTime(lastMessageTimeLong)
    content = when (msgType) {
        "persistnotice" -> this.content
        // 小程序卡片
        "miniprogrampage" -> "[小程序卡片]"
        // 商品卡片
        "card" -> "[商品卡片]"
        // 图文
        "news" -> "[图文]"
        // 文本
        "text" -> this.content
        // 图片
        "image" -> "[图片]"
        // 语音
        "voice" -> "[语音]"
        else -> "[未知类型消息]"
    }

    return this
}
