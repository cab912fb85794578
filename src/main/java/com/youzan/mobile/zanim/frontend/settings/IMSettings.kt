/*
 * Stores three on/off user preferences as booleans in one private SharedPreferences file. Each
 * preference has a getter and a setter keyed by a fixed string, and every getter falls back to
 * true when nothing has been stored yet.
 */
package com.youzan.mobile.zanim.frontend.settings

import android.content.Context

class IMSettings(private val context: Context) {

    /**
     * The file name is this literal text and is not taken from the class, so all three flags share
     * one preferences file.
     */
    private val prefsName = "javaClass"
    private val newMessageKey = "new_message"
    private val wechatAutoReplyKey = "wechat_auto_reply"
    private val wechatCustomerOperationKey = "wechat_customer_operation"

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so a getter
     * called right after sees the new value.
     */
    fun setNewMessageEnabled(enabled: Boolean) {
        context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(newMessageKey, enabled)
                .apply()
    }

    /**
     * Returns true until a value has been stored, so on a fresh install each flag reads as
     * enabled.
     */
    fun isNewMessageEnabled(): Boolean {
        return context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getBoolean(newMessageKey, true)
    }

    fun setWechatAutoReplyEnabled(enabled: Boolean) {
        context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(wechatAutoReplyKey, enabled)
                .apply()
    }

    fun isWechatAutoReplyEnabled(): Boolean {
        return context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getBoolean(wechatAutoReplyKey, true)
    }

    fun setWechatCustomerOperationEnabled(enabled: Boolean) {
        context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(wechatCustomerOperationKey, enabled)
                .apply()
    }

    fun isWechatCustomerOperationEnabled(): Boolean {
        return context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getBoolean(wechatCustomerOperationKey, true)
    }
}
