package com.youzan.retail.sub;

public final class BuildConfig {
}
