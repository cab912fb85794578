/*
 * Describes one leave-words field: its name, its type string and three flags held as nullable
 * Ints. The config methods store 1 or 0, and the check methods return true only for 1, so null or
 * any other value reads as false. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.youzan.retail.goods.vo

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

@Keep
data class LeaveWordsVo(
        var name: String? = null,
        var type: String? = null,
        var required: Int? = null,
        var multiple: Int? = null,
        var datetime: Int? = null): Parcelable {

    fun configRequired(isRequired: Boolean) {
        required = if (isRequired) 1 else 0
    }
    
    fun configMultiple(isMultiple: Boolean) {
        multiple = if (isMultiple) 1 else 0
    }

    fun configDateTime(isDateTime: Boolean) {
        datetime = if (isDateTime) 1 else 0
    }
    
    fun checkRequired() = required == 1
    
    fun checkMultiple() = multiple == 1

    fun checkDateTime() = datetime == 1
    
    /**
     * readValue returns null where writeValue wrote null, so an unset flag stays null after
     * parcelling rather than becoming 0.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as? Int,
            source.readValue(Int::class.java.classLoader) as? Int,
            source.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(type)
        writeValue(required)
        writeValue(multiple)
        writeValue(datetime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LeaveWordsVo> {
        override fun createFromParcel(source: Parcel): LeaveWordsVo = LeaveWordsVo(source)
        override fun newArray(size: Int): Array<LeaveWordsVo?> = arrayOfNulls(size)
    }
}
