package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.CarmenResponse;

/**
 * {"response": {"result": bool}}: whether the SMS code matched.
 */
public class VerifyCaptchaResponse extends CarmenResponse<VerifyCaptchaResponse.VerifyResult> {
    public static class VerifyResult {
        /**
         * A missing key gives false, the same as a code that did not match.
         */
        @SerializedName("result")
        public boolean result;
    }
}
