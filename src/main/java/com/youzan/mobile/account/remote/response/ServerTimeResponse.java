/*
 * Gson target for the server time reply. The payload's time key is read as a long, and 0 when
 * absent.
 */
package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.CarmenResponse;

/**
 * {"response": {"time": millis}}: the server's clock.
 */
public class ServerTimeResponse extends CarmenResponse<ServerTimeResponse.ServerTime> {
    public static class ServerTime {
        @SerializedName("time")
        public long time;
    }
}
