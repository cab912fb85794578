package com.youzan.retail.common.base.utils;

/**
 * Memory leak utility
 */
public class MemoryLeakUtil {
}
