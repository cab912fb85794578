/*
 * Package-private final LocalDnsFilter implementation that declares no members of its own.
 */
package com.youzan.mobile.zannet.internal;

import com.youzan.mobile.httpdns.LocalDnsFilter;

final class DefaultLocalDnsFilter implements LocalDnsFilter {
}
