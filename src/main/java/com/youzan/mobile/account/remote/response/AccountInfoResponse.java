/*
 * Gson target for the account info reply. The inner payload type given to CarmenResponse maps its
 * account_info key onto AccountInfoModel.
 */
package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.account.model.AccountInfoModel;
import com.youzan.mobile.remote.response.CarmenResponse;

/**
 * {"response": {"account_info": {...}}}.
 */
public class AccountInfoResponse extends CarmenResponse<AccountInfoResponse.AccountInfo> {
    public static class AccountInfo {
        @SerializedName("account_info")
        public AccountInfoModel accountInfo;
    }
}
