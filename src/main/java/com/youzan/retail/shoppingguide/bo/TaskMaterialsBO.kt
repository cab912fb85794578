/*
 * Groups a task's id, name, type and finish flag with its list of TaskMaterialBO items, as filled
 * from JSON through Gson and passed between Android components as a Parcelable. Writing and
 * reading use the same field order, and nested materials go through TaskMaterialBO.CREATOR. The
 * companion maps numeric task ids to type strings and sorts those strings into an activity group
 * or a goods group.
 */
package com.youzan.retail.shoppingguide.bo

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

@Keep
data class TaskMaterialsBO(

        @SerializedName("taskId")
        var taskId: Long? = null,

        @SerializedName("taskName")
        var taskName: String? = null,

        @SerializedName("taskType")
        var taskType: String? = null,

        @SerializedName("isFinish")
        var isFinish: Int? = null,

        @SerializedName("materials")
        var materials: List<TaskMaterialBO>

) : Parcelable {

    /**
     * Nullable Long and Int fields use readValue with their type tags, and createTypedArrayList
     * rebuilds the materials with TaskMaterialBO.CREATOR; the order mirrors writeToParcel.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.createTypedArrayList(TaskMaterialBO.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(taskId)
        writeString(taskName)
        writeString(taskType)
        writeValue(isFinish)
        // writeTypedList writes the list size and then each material through its own
        // writeToParcel, which createTypedArrayList reads back.
        writeTypedList(materials)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskMaterialsBO> = object : Parcelable.Creator<TaskMaterialsBO> {
            override fun createFromParcel(source: Parcel): TaskMaterialsBO = TaskMaterialsBO(source)
            override fun newArray(size: Int): Array<TaskMaterialsBO?> = arrayOfNulls(size)
        }

        /* 任务类型 */
        const val TASK_TYPE_NEW_GOODS = "extendNewGoods"

        const val TASK_TYPE_HOT_GOODS = "extendsHotGoods"

        const val TASK_TYPE_ALL_GOODS = "extendsAllGoods"

        const val TASK_TYPE_NEW_MEMBERS = "obtainNewMembers"

        const val TASK_TYPE_LIMIT_REDUCE = "extendLimitReduce"

        const val TASK_TYPE_SECKILL = "extendSeckill"

        const val TASK_TYPE_COUPON = "extendCoupon"

        const val TASK_TYPE_TUAN = "extendTuan"

        /**
         * Maps ids 1 to 8 in order onto the eight type constants, so 6L gives TASK_TYPE_SECKILL;
         * any other id, such as 0 or 9, gives an empty string, which neither method below accepts.
         */
        fun getTaskTypeFromId(taskId : Long) : String {
            return when(taskId) {
                1L -> {
                    TASK_TYPE_NEW_GOODS
                }
                2L -> {
                    TASK_TYPE_HOT_GOODS
                }
                3L -> {
                    TASK_TYPE_ALL_GOODS
                }
                4L -> {
                    TASK_TYPE_NEW_MEMBERS
                }
                5L -> {
                    TASK_TYPE_LIMIT_REDUCE
                }
                6L -> {
                    TASK_TYPE_SECKILL
                }
                7L -> {
                    TASK_TYPE_COUPON
                }
                8L -> {
                    TASK_TYPE_TUAN
                }
                else -> {
                    ""
                }
            }
        }

        /**
         * Returns true only for the four types that ids 5 to 8 map to; with the constant on the
         * left of ==, a null taskType just yields false.
         */
        fun isTaskTypeActivity(taskType : String?) : Boolean {
            return TASK_TYPE_LIMIT_REDUCE == taskType
                    || TASK_TYPE_SECKILL == taskType
                    || TASK_TYPE_COUPON == taskType
                    || TASK_TYPE_TUAN == taskType
        }

        /**
         * Returns true only for the types of ids 1 to 3; TASK_TYPE_NEW_MEMBERS (id 4) is in
         * neither group.
         */
        fun isTaskTypeGoods(taskType: String?) : Boolean {
            return TASK_TYPE_NEW_GOODS == taskType
                    || TASK_TYPE_HOT_GOODS == taskType
                    || TASK_TYPE_ALL_GOODS == taskType
        }
    }
}
