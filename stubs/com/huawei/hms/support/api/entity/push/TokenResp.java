/*
 * Stand-in for the Huawei Mobile Services push SDK (HMS), which no registry serves: only the
 * members this app calls. There is no HMS here: a client that connects reports SERVICE_MISSING,
 * which is not resolvable.
 */
package com.huawei.hms.support.api.entity.push;

public class TokenResp {
    private final int retCode;
    private final String token;

    public TokenResp(int retCode, String token) {
        this.retCode = retCode;
        this.token = token;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getToken() {
        return token;
    }
}
