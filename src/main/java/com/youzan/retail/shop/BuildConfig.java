package com.youzan.retail.shop;

public final class BuildConfig {
}
