package com.youzan.retail.sale;

public final class BuildConfig {
}
