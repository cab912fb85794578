/*
 * Holds one staff entry that Gson reads from JSON and that is passed between Android components as
 * a Parcelable. Identity rests on adminId alone, so equals, hashCode and the indexOf lookup in
 * isEquals all match entries by adminId. isEquals then compares objective for each matched pair.
 * deepCopy builds new objects field by field, so changing selected or objective on a copy leaves
 * the source list as it was.
 */
package com.youzan.retail.shoppingguide.bo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 导购员BO
 */
data class StaffItemBO(
        @SerializedName("adminId") var adminId: Long = 0,
        @SerializedName("roleId") var roleId: Long = 0,
        @SerializedName("name") var name: String? = null,
        @SerializedName("avator") var avatar: String? = null,
        @SerializedName("mobile") var mobile: String? = null,
        var selected: Boolean = false,
        var isSelf: Boolean = false,
        @SerializedName("objective") var objective: Long = INVALID_VALUE

) : Parcelable, Comparable<StaffItemBO> {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StaffItemBO> = object : Parcelable.Creator<StaffItemBO> {
            override fun createFromParcel(source: Parcel): StaffItemBO = StaffItemBO(source)
            override fun newArray(size: Int): Array<StaffItemBO?> = arrayOfNulls(size)
        }
        /**
         * Default for objective when the constructor is given no value for it.
         */
        const val INVALID_VALUE: Long = -1L

        /**
         * Returns null for a null list and an empty list for an empty one; each item becomes a new
         * StaffItemBO with all eight fields copied.
         */
        fun deepCopy(src: List<StaffItemBO>?): List<StaffItemBO>? {
            src ?: return null

            return ArrayList<StaffItemBO>(src.size).apply {
                src.forEach { item ->
                    val s = StaffItemBO()
                    s.objective = item.objective
                    s.selected = item.selected
                    s.name = item.name
                    s.adminId = item.adminId
                    s.isSelf = item.isSelf
                    s.avatar = item.avatar
                    s.roleId = item.roleId
                    s.mobile = item.mobile
                    this@apply.add(s)
                }
            }
        }

        /**
         * Lists match when both are null, or when they have the same size and each entry of a has
         * an entry in b with the same adminId and the same objective; for example, adminId 1 with
         * objective 5 against adminId 1 with objective 7 gives false.
         */
        fun isEquals(a: List<StaffItemBO>?, b: List<StaffItemBO>?): Boolean {
            if (a == null && b == null) {
                return true
            }
            return if (a == null || b == null) {
                false
            } else if (a.size != b.size) {
                false
            } else {
                a.forEach { item ->
                    val index = b.indexOf(item)
                    if (index != -1) {
                        if (item.objective != b[index].objective) {
                            return false
                        }
                    } else {
                        return false
                    }
                }
                true
            }
        }
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; a stored int of 1 means true.
     */
    constructor(source: Parcel) : this(
            adminId = source.readLong(),
            roleId = source.readLong(),
            name = source.readString(),
            avatar = source.readString(),
            mobile = source.readString(),
            selected = 1 == source.readInt(),
            isSelf = 1 == source.readInt(),
            objective = source.readLong()
    )

    /**
     * Sorts by objective in descending order: when this has 10 and other has 3, the result is 3 -
     * 10 = -7, so this comes first.
     */
    override fun compareTo(other: StaffItemBO): Int {
        return (other.objective - this.objective).toInt()
    }

    override fun describeContents() = 0

    /**
     * Only adminId is compared, so two entries with different names or objectives but the same
     * adminId are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        return if (other is StaffItemBO) {
            this.adminId == other.adminId
        } else false
    }

    override fun hashCode(): Int {
        // Equal adminIds give equal hashes, which keeps this consistent with equals.
        return this.adminId.toInt()
    }

    override fun toString(): String {
        return "StaffItemBO(adminId=$adminId, roleId=$roleId, name=$name, avatar=$avatar, mobile=$mobile, selected=$selected, isSelf=$isSelf, objective=$objective)"
    }

    /**
     * Field order must match the Parcel constructor, or values are read into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(adminId)
        writeLong(roleId)
        writeString(name)
        writeString(avatar)
        writeString(mobile)
        writeInt((if (selected) 1 else 0))
        writeInt((if (isSelf) 1 else 0))
        writeLong(objective)
    }
}
