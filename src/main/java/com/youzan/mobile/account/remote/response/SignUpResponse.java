/*
 * Gson target for the sign-up reply. The payload's user_id key gives the new id, 0 when absent.
 */
package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.CarmenResponse;

/**
 * {"response": {"user_id": id}}: the new account's id.
 */
public class SignUpResponse extends CarmenResponse<SignUpResponse.SignUp> {
    public static class SignUp {
        @SerializedName("user_id")
        public long userId;
    }
}
