package com.youzan.zanpush.service;

import com.igexin.sdk.PushService;

/**
 * The app's own Getui push service, which the Getui SDK runs its connection in.
 */
public class GetuiPushMessageService extends PushService {
}
