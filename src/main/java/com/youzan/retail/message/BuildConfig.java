package com.youzan.retail.message;

public final class BuildConfig {
}
