/*
 * Models one task's record so Gson can map it and Android can pass it in a Parcel. The parcel
 * constructor must read the four fields in the same order writeToParcel writes them: taskId,
 * taskName, taskPerformance, then isFinish.
 */
package com.youzan.retail.shoppingguide.bo

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TaskRecordBO(
        @SerializedName("taskId")
        var taskId: Long? = null,
        @SerializedName("taskName")
        var taskName: String? = null,
        @SerializedName("taskPerformance")
        var taskPerformance: String? = null,
        @SerializedName("isFinish")
        var isFinish: Int? = null
) : Parcelable {
    companion object {
        /**
         * These are the expected values of isFinish, which is a nullable Int and is not checked
         * against them.
         */
        const val FINISH = 1
        const val NOT_FINISH = 0

        @JvmField
        val CREATOR: Parcelable.Creator<TaskRecordBO> = object : Parcelable.Creator<TaskRecordBO> {
            override fun createFromParcel(source: Parcel): TaskRecordBO = TaskRecordBO(source)
            override fun newArray(size: Int): Array<TaskRecordBO?> = arrayOfNulls(size)
        }
    }

    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeValue tags each value with its type, so a null id or flag is written and read back
        // as null.
        writeValue(taskId)
        writeString(taskName)
        writeString(taskPerformance)
        writeValue(isFinish)
    }
}
