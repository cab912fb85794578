package com.youzan.mobile.httpdns;

/**
 * Marks a filter over host lookups done by the local resolver instead of HTTP DNS; its
 * implementations add their own rules.
 */
public interface LocalDnsFilter {
}
