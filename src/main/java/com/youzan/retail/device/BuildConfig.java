package com.youzan.retail.device;

public final class BuildConfig {
}
