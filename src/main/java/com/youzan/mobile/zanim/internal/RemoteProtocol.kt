/*
 * Collects protocol constants as plain vals on nested singleton objects: protocol version and
 * platform, request parameter keys, status codes, event names and token and endpoint keys.
 * StatusMapper looks up a message for a status code in a table filled once, when that object is
 * first used. Public vals are read through the objects, and the @JvmStatic ones also get static
 * getters for Java callers.
 */
package com.youzan.mobile.zanim.internal

import android.util.SparseArray

object RemoteProtocol {
    val protocolVersion = 7
    val platform = "android"

    /**
     * Key strings for message fields; only the public ones can be read outside Param.
     */
    object Param {
        /**
         * 会话ID
         */
        val conversationId = "conversation_id"

        /**
         * 文本消息的唯一ID
         */
        val msgReqId = "msg_req_id"

        /**
         * 消息ID
         */
        val msgId = "msg_id"

        /**
         * 消息内容
         */
        val content = "content"

        /**
         * 发送者ID
         */
        private val senderId = "sender_id"

        /**
         * 发送者昵称
         */
        private val senderNickname = "sender_nickname"

        /**
         * 发送者头像
         */
        private val senderAvatar = "sender_avatar"

        /**
         * 消息类型
         */
        val msgType = "msg_type"

        /**
         * 消息创建时间
         */
        private val createTime = "create_time"

        /**
         * 消息更新时间
         */
        private val operateTime = "operate_time"

        /**
         * 是否为自己发的消息
         */
        private val isSelf = "is_self"

        /**
         * 消息来源
         */
        private val source = "source"

    }

    /**
     * 本地错误码
     */
    object StatusCode {
        /*请求成功*/
        val success = 0
        private val failed = -1
        private val invalid = -2
        private val ok = 1
        /*请求失败*/
        val requestFailed = 1
        /*入参错误*/
        val invalidParam = 2
        /*请求超时*/
        val requestTimeout = 3
        /*用户状态丢失*/
        val userStateLost = 4
        /*未知错误*/
        val unknownError = 8
        /*网络断开*/
        val networkDisconnected = 2000 + 1
        /*本地请求超时错误码*/
        val localRequestTimeout = 2000 + 2

        /*本地入参异常错误码*/
        val localInvalidParam = 2000 + 3
        /**
         * Local codes are 2000 plus an offset, so jsonParseError is 2004 and emptyData is 2005;
         * socketConnectFailed further down evaluates to 1000 * 2 + 901 = 2901.
         */
        val jsonParseError = 2000 + 4
        val emptyData = 2000 + 5
        val socketDisconnected = 2000 + 6
        /*IO异常*/
        val ioError = 2000 + 101
        /*文件上传时，文件为空*/
        val emptyUploadFile = 2000 + 102

        /*Socket连接失败*/
        val socketConnectFailed = 1000 * 2 + 901
    }

    /*状态信息中转*/
    object StatusMapper {
        /**
         * SparseArray maps int codes to messages without boxing the keys.
         */
        private val messages = SparseArray<String>()

        /**
         * Runs once on first use of StatusMapper; reading StatusCode here initializes that object
         * first, so each key is its final value. Thirteen codes get a message, while success (0)
         * and unknownError (8) get none.
         */
        init {
            messages.put(StatusCode.requestFailed, "\u8bf7\u6c42\u5931\u8d25\uff01")
            messages.put(StatusCode.invalidParam, "\u5165\u53c2\u9519\u8bef\uff01")
            messages.put(StatusCode.requestTimeout, "\u8bf7\u6c42\u8d85\u65f6\uff01")
            messages.put(StatusCode.userStateLost, "\u7528\u6237\u72b6\u6001\u4e22\u5931\uff01")
            messages.put(StatusCode.networkDisconnected, "\u7f51\u7edc\u65ad\u5f00\uff01")
            messages.put(StatusCode.localRequestTimeout, "\u672c\u5730\u8bf7\u6c42\u8d85\u65f6\uff01")
            messages.put(StatusCode.localInvalidParam, "\u672c\u5730\u5165\u53c2\u9519\u8bef\uff01")
            messages.put(StatusCode.jsonParseError, "JSON\u89e3\u6790\u9519\u8bef\uff01")
            messages.put(StatusCode.emptyData, "\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a\uff01")
            messages.put(StatusCode.ioError, "\u8bfb\u5199IO\u5f02\u5e38\uff01")
            messages.put(StatusCode.socketConnectFailed, "Socket\u8fde\u63a5\u5931\u8d25\uff01")
            messages.put(StatusCode.socketDisconnected, "Socket\u8fde\u63a5\u88ab\u65ad\u5f00!")
            messages.put(StatusCode.emptyUploadFile, "\u6587\u4ef6\u4e0a\u4f20\u65f6\uff0c\u6587\u4ef6\u4e3a\u7a7a!")
        }

        /**
         * SparseArray.get returns null for a code with no entry, so messageOf(0) or messageOf(8)
         * yields null and callers must handle that; messageOf(1) returns the requestFailed text.
         */
        fun messageOf(code: Int): String? = messages.get(code)
    }

    object MsgType {
        private val textType = "text"
        private val imageType = "image"
        private val voiceType = "voice"
    }

    /**
     * 退出接待
     */
    @JvmStatic
    var quitReceptionEvent = "quitReception"
        private set
    @JvmStatic
    val onlineStatusEvent = "onlineStatusChanged"
    @JvmStatic
    val cleanUnreadEvent = "cleanUnread"
    /**
     * 最大接收量变化
     */
    @JvmStatic
    val maxReceiveEvent = "maxReceiveChanged"
    /**
     * 迁移会话广播
     */
    @JvmStatic
    val transferEvent = "transfer"
    @JvmStatic
    val waitingAddedEvent = "waitingAdded"
    @JvmStatic
    val waitingReducedEvent = "waitingReduced"
    /**
     * Public key strings for the token and the endpoint.
     */
    val tokenKey = "token"
    val endpointKey = "endpoint"
    /**
     * These evaluate to 10000, 15000 and 5000.
     */
    private val timeoutDefault = 1000 * 10
    private val timeoutLong = 1000 * 15
    private val timeoutShort = 1000 * 5


    private val entertain = "entertain"
}
