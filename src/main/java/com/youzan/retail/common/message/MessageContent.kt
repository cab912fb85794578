/*
 * Carries one message's fields, named for Gson by @SerializedName and passed between Android
 * components as a Parcelable. Every field defaults to an empty string.
 */
package com.youzan.retail.common.message

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MessageContent(

        @SerializedName("content")
        var content: String = "",

        @SerializedName("bizType")
        var bizType: String = "",

        @SerializedName("operateType")
        var operateType: String = "",

        @SerializedName("biz")
        var biz: String = "",

        @SerializedName("uniqueKey")
        var uniqueKey: String = "",

        @SerializedName("role")
        var role: String = ""
) : Parcelable {

  /**
   * Reads the fields in the same order writeToParcel writes them. Reordering either side would
   * shift values into the wrong properties.
   */
  constructor(parcel: Parcel) : this(
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(content)
    parcel.writeString(bizType)
    parcel.writeString(operateType)
    parcel.writeString(biz)
    parcel.writeString(uniqueKey)
    parcel.writeString(role)
  }

  /**
   * No file descriptors are written, so no special content flags are reported.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Named CREATOR so the Android Parcelable machinery can find it. createFromParcel delegates to
   * the Parcel constructor, and newArray returns an all-null array of the requested size.
   */
  companion object CREATOR : Parcelable.Creator<MessageContent> {
    override fun createFromParcel(parcel: Parcel): MessageContent {
      return MessageContent(parcel)
    }

    override fun newArray(size: Int): Array<MessageContent?> {
      return arrayOfNulls(size)
    }
  }
}
