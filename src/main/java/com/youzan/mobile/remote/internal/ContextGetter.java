package com.youzan.mobile.remote.internal;

/**
 * Context 获取器
 */
public class ContextGetter {
}
