/*
 * Stand-in for the Huawei Mobile Services push SDK (HMS), which no registry serves: only the
 * members this app calls. There is no HMS here: a client that connects reports SERVICE_MISSING,
 * which is not resolvable.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {
    public static final Api PUSH_API = new Api("HuaweiPush.API");
    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static class HuaweiPushApi {
        public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
        }

        /** Never reached here (the client never connects); answers with no token. */
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(null);
        }

        public void deleteToken(HuaweiApiClient client, String token) throws PushException {
        }
    }
}
