package com.youzan.retail.verify;

public final class BuildConfig {
}
