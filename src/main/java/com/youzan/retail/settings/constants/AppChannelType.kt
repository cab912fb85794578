/*
 * Pairs each Android app channel with its integer code, 201 or 202.
 */
package com.youzan.retail.settings.constants

enum class AppChannelType(val channel: Int) {
    ANDROID_APP(201),
    ANDROID_PAD(202)
}
