package com.youzan.retail.scanner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
