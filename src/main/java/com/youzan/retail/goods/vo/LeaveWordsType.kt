/*
 * Lists the kinds of leave-words field, pairing each with a title string resource and the type
 * string it maps to.
 */
package com.youzan.retail.goods.vo

import android.support.annotation.StringRes
import com.youzan.retail.goods.R

enum class LeaveWordsType(@StringRes private val titleRes: Int, private val type: String) {
    TEXT(R.string.leave_words_text, "text"),
    /**
     * The type string differs from the constant's name here.
     */
    NUMBER(R.string.leave_words_number, "tel"),
    EMAIL(R.string.leave_words_email, "email"),
    DATE(R.string.leave_words_date, "date"),
    TIME(R.string.leave_words_time, "time"),
    ID_NO(R.string.leave_words_id_no, "id_no"),
    IMAGE(R.string.leave_words_image, "image"),
    ;

    companion object
}
