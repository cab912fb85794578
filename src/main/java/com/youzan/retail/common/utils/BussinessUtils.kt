/*
 * Builds an ID string by appending the current time in epoch milliseconds to the device OS
 * version.
 */
package com.youzan.retail.common.utils

import com.youzan.retail.common.BaseApp
import com.youzan.retail.common.base.utils.DeviceUtil

fun generateUniqueId(): String {
    return DeviceUtil.getOsVersion(BaseApp.get()) + System.currentTimeMillis()
}
