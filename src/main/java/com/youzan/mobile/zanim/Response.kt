/*
 * Parcelable response envelope laid out like Request plus a trailing int status; Gson maps fields
 * by their SerializedName keys, and only version stays private.
 */
package com.youzan.mobile.zanim

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Response(
        @SerializedName("version") private val version: Int,
        @SerializedName("reqType") val reqType: Int,
        @SerializedName("reqId") val reqId: String,
        @SerializedName("requestChannel") val requestChannel: String,
        @SerializedName("body") val body: String,
        @SerializedName("status") val status: Int
) : Parcelable {

    /**
     * Order must match writeToParcel: version, reqType, three strings, then status; a mismatch
     * shifts every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(version)
        parcel.writeInt(reqType)
        parcel.writeString(reqId)
        parcel.writeString(requestChannel)
        parcel.writeString(body)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Response> {
        override fun createFromParcel(parcel: Parcel): Response = Response(parcel)

        override fun newArray(size: Int): Array<Response?> = arrayOfNulls(size)
    }
}
