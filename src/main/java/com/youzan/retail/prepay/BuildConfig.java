package com.youzan.retail.prepay;

public final class BuildConfig {
}
