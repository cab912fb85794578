/*
 * Reads a yes-or-no answer from the remote service. isSuccessful counts the call as passed when
 * either the success or the result field is true, and as failed when the response body is missing.
 */
package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.CarmenResponse;

/**
 * {"response": {"success": bool}} (or {"result": bool}, as the password change answers).
 */
public class SuccessOrNotResponse extends CarmenResponse<SuccessOrNotResponse.SuccessOrNot> {
    public boolean isSuccessful() {
        return response != null && (response.success || response.result);
    }

    public static class SuccessOrNot {
        @SerializedName("success")
        public boolean success;
        @SerializedName("result")
        public boolean result;
    }
}
