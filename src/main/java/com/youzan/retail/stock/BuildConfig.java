package com.youzan.retail.stock;

public final class BuildConfig {
}
