/*
 * Parcelable request envelope whose fields Gson maps by their SerializedName keys; the parcel
 * constructor and writeToParcel mirror each other field by field.
 */
package com.youzan.mobile.zanim

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Request(
        @SerializedName("version") private val version: Int,
        @SerializedName("reqType") private val reqType: Int,
        @SerializedName("reqId") private val reqId: String,
        @SerializedName("requestChannel") private val requestChannel: String? = null,
        @SerializedName("body") private val body: String? = null
) : Parcelable {

    /**
     * Reads in the exact order writeToParcel writes: two ints, then reqId, requestChannel and
     * body; swapping any two strings would silently exchange their values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(version)
        parcel.writeInt(reqType)
        parcel.writeString(reqId)
        parcel.writeString(requestChannel)
        parcel.writeString(body)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the platform finds it as the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<Request> {
        override fun createFromParcel(parcel: Parcel): Request = Request(parcel)

        override fun newArray(size: Int): Array<Request?> = arrayOfNulls(size)
    }
}
