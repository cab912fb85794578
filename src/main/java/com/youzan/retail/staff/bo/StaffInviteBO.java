/*
 * Holds a single invite-link url and has no other fields or behavior.
 */
package com.youzan.retail.staff.bo;

/**
 * desc: 邀请连接
 */

public class StaffInviteBO {
    public String url;
}
