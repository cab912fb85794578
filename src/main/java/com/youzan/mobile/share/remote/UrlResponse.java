/*
 * Gson model for the shortening reply: the JSON response object maps to data, whose short_url
 * field becomes shortUrl.
 */
package com.youzan.mobile.share.remote;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.BaseResponse;

public class UrlResponse extends BaseResponse {

  @SerializedName("response") public Data data;

  public static final class Data {
    @SerializedName("short_url") public String shortUrl;
  }
}
