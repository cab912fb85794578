package com.youzan.retail.shoppingguide;

public final class BuildConfig {
}
