/*
 * Holds integer ids for the vm and userInfo binding variables.
 */
package com.youzan.retail.member;

public class BR {
    public static final int vmId;
    public static final int userInfoId;

    static {
        vmId = 24;
        userInfoId = 25;
    }
}
