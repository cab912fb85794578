package com.youzan.retail.asset;

public final class BuildConfig {
}
