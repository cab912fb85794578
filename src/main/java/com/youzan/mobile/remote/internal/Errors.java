package com.youzan.mobile.remote.internal;

/**
 * 错误解析类
 */
public class Errors {
}
