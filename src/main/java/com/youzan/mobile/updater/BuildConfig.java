package com.youzan.mobile.updater;

public final class BuildConfig {
}
