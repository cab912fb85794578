/*
 * Pairs a date with its list of task records for Gson and Parcel transport. The list is written
 * with writeTypedList and rebuilt through TaskRecordBO.CREATOR, so it depends on that class
 * reading its own fields in order.
 */
package com.youzan.retail.shoppingguide.bo

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TaskRecordsBO(
    @SerializedName("date")
    var date: String? = null,
    @SerializedName("tasks")
    var tasks: List<TaskRecordBO>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskRecordsBO> = object : Parcelable.Creator<TaskRecordsBO> {
            override fun createFromParcel(source: Parcel): TaskRecordsBO = TaskRecordsBO(source)
            override fun newArray(size: Int): Array<TaskRecordsBO?> = arrayOfNulls(size)
        }
    }

    constructor(source: Parcel) : this(
            source.readString(),
            source.createTypedArrayList(TaskRecordBO.CREATOR)
    )
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(date)
        // This is written after date to match the read order in the parcel constructor.
        writeTypedList(tasks)
    }
}
