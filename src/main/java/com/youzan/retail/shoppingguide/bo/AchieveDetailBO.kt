/*
 * Carries one month's achievement detail, read from JSON through the Gson names and passed between
 * Android components as a Parcelable. Sales figures are Longs and member counts are Ints.
 * isContinue and isFinish are 0/1 flags that take the companion constants. Three lists hold
 * per-staff StaffItemBO entries. The Parcel constructor and writeToParcel must keep the same field
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.youzan.retail.shoppingguide.bo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class AchieveDetailBO() : Parcelable {

    companion object {
        const val VALUE_Finish_YES: Int = 1
        const val VALUE_Finish_NO: Int = 0
        const val VALUE_CONTINUE_YES: Int = 1       //代表已设置
        const val VALUE_CONTINUE_NO: Int = 0       //代表未设置

        @JvmField
        val CREATOR: Parcelable.Creator<AchieveDetailBO> = object : Parcelable.Creator<AchieveDetailBO> {
            override fun createFromParcel(source: Parcel): AchieveDetailBO {
                return AchieveDetailBO(source)
            }

            override fun newArray(size: Int): Array<AchieveDetailBO?> {
                return arrayOfNulls(size)
            }
        }
    }

    @SerializedName("onlineSales")
    var onlineSales: Long = 0

    @SerializedName("onlineMembers")
    var onlineMembers: Int = 0

    @SerializedName("storeMembers")
    var storeMembers: Int = 0

    @SerializedName("membersTotal")
    var membersTotal: Int = 0

    @SerializedName("salesTotal")
    var salesTotal: Long = 0

    /**
     * Gson builds this class through its no-arg constructor, so the defaults here stay in place
     * when a key is absent.
     */
    @SerializedName("isContinue")
    var isContinue: Int = VALUE_CONTINUE_NO

    @SerializedName("storeSales")
    var storeSales: Long = 0

    @SerializedName("isFinish")
    var isFinish: Int = VALUE_Finish_NO

    @SerializedName("objectiveMonth")
    var objectiveMonth: Long = 0

    @SerializedName("onlineMembersDetail")
    var onlineMembersDetail: List<StaffItemBO>? = null

    @SerializedName("storeSalesDetail")
    var storeSalesDetail: List<StaffItemBO>? = null

    @SerializedName("storeMembersDetail")
    var storeMembersDetail: List<StaffItemBO>? = null


    /**
     * Compares the five totals, storeSales and the three detail lists, using StaffItemBO.isEquals
     * for the lists. isContinue, isFinish and objectiveMonth play no part in the comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) {
            return onlineSales == 0L && onlineMembers == 0 && storeMembers == 0 && membersTotal == 0 && salesTotal == 0L
        }
        if (other !is AchieveDetailBO) return false
        return onlineSales == other.onlineSales
                && onlineMembers == other.onlineMembers
                && storeMembers == other.storeMembers
                && membersTotal == other.membersTotal
                && salesTotal == other.salesTotal
                && storeSales == other.storeSales && StaffItemBO.isEquals(onlineMembersDetail, other.onlineMembersDetail)
                && StaffItemBO.isEquals(storeSalesDetail, other.storeSalesDetail)
                && StaffItemBO.isEquals(storeMembersDetail, other.storeMembersDetail)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: long, three ints, long,
     * int, long, int, long, then the three lists. Moving any one read would shift every later
     * value into the wrong field. A list written as null comes back as null.
     */
    constructor(parcelIn: Parcel) : this() {
        onlineSales = parcelIn.readLong()
        onlineMembers = parcelIn.readInt()
        storeMembers = parcelIn.readInt()
        membersTotal = parcelIn.readInt()
        salesTotal = parcelIn.readLong()
        isContinue = parcelIn.readInt()
        storeSales = parcelIn.readLong()
        isFinish = parcelIn.readInt()
        objectiveMonth = parcelIn.readLong()
        onlineMembersDetail = parcelIn.createTypedArrayList(StaffItemBO.CREATOR)
        storeSalesDetail = parcelIn.createTypedArrayList(StaffItemBO.CREATOR)
        storeMembersDetail = parcelIn.createTypedArrayList(StaffItemBO.CREATOR)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(onlineSales)
        dest.writeInt(onlineMembers)
        dest.writeInt(storeMembers)
        dest.writeInt(membersTotal)
        dest.writeLong(salesTotal)
        dest.writeInt(isContinue)
        dest.writeLong(storeSales)
        dest.writeInt(isFinish)
        dest.writeLong(objectiveMonth)
        dest.writeTypedList(onlineMembersDetail)
        dest.writeTypedList(storeSalesDetail)
        dest.writeTypedList(storeMembersDetail)
    }
}
