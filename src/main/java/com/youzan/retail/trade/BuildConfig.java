package com.youzan.retail.trade;

public final class BuildConfig {
}
