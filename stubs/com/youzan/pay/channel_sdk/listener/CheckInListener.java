/*
 * Stand-in for the payment channel SDK of the card terminals, which no registry serves. Only the members the app calls, under the names it calls them by.
 */
package com.youzan.pay.channel_sdk.listener;

import java.util.Map;

public interface CheckInListener {
    /** onCheckIn: "result" (Boolean) and "info" */
    void a(Map<String, Object> checkInResult);
}
