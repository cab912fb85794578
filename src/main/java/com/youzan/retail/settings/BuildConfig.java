package com.youzan.retail.settings;

public final class BuildConfig {
}
