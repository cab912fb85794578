/*
 * Describes a task that Gson reads from JSON and that is passed between Android components as a
 * Parcelable. The nullable numbers are written with writeValue and read back with readValue, so a
 * null survives the round trip. The companion constants name the values that taskStatus and
 * canSelect take.
 */
package com.youzan.retail.shoppingguide.bo

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TaskBO(
        @SerializedName("taskId") var taskId: Long? = null,
        @SerializedName("taskName") var taskName: String? = null,
        @SerializedName("taskDesc") var taskDesc: String? = null,
        @SerializedName("taskStatus") var taskStatus: Int? = null,
        @SerializedName("taskStatusDesc") var taskStatusDesc: String? = null,
        @SerializedName("canSelect") var canSelect: Int? = null,
        @SerializedName("message") var message: String? = null): Parcelable {

    companion object {
        /**
         * Values that taskStatus takes.
         */
        const val STATUS_UNSELECTED = 0
        const val STATUS_SELECTED = 1
        /**
         * Values that canSelect takes.
         */
        const val CAN_SELECT = 1
        const val CANNOT_SELECT = 0

        @JvmField
        val CREATOR: Parcelable.Creator<TaskBO> = object : Parcelable.Creator<TaskBO> {
            override fun createFromParcel(source: Parcel): TaskBO = TaskBO(source)
            override fun newArray(size: Int): Array<TaskBO?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads in the same order writeToParcel writes. readValue returns null for a written null, so
     * each result is cast to a nullable type.
     */
    constructor(source: Parcel) : this(
            taskId = source.readValue(Long::class.java.classLoader) as Long?,
            taskName = source.readString(),
            taskDesc = source.readString(),
            taskStatus = source.readValue(Int::class.java.classLoader) as Int?,
            taskStatusDesc = source.readString(),
            canSelect = source.readValue(Int::class.java.classLoader) as Int?,
            message = source.readString()
    )

    override fun describeContents() = 0

    /**
     * The order must match the Parcel constructor, because the fields carry no names in the
     * parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(taskId)
        writeString(taskName)
        writeString(taskDesc)
        writeValue(taskStatus)
        writeString(taskStatusDesc)
        writeValue(canSelect)
        writeString(message)
    }

}
