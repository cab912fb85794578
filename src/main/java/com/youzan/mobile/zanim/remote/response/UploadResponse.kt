package com.youzan.mobile.zanim.remote.response

import com.google.gson.annotations.SerializedName
import com.youzan.mobile.remote.response.BaseResponse

/**
 * The upload host's answer: the stored file's full URL and its meta data (a JSON string with
 * width and height of an image, or the audio duration of a voice clip).
 */
class UploadResponse : BaseResponse() {

    /**
     * lateinit: reading data throws if the answer had no "data" for Gson to fill.
     */
    @SerializedName("data")
    lateinit var data: Data

    class Data {
        @SerializedName("attachment_full_url")
        var attachmentFullUrl: String = ""

        /**
         * Stays "" when the answer has no meta.
         */
        @SerializedName("meta")
        var meta: String = ""
    }
}
