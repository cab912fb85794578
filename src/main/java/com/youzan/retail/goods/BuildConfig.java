package com.youzan.retail.goods;

public final class BuildConfig {
}
