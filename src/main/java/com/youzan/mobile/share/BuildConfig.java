package com.youzan.mobile.share;

public final class BuildConfig {
}
