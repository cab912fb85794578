package com.youzan.retail.launch;

public final class BuildConfig {
}
