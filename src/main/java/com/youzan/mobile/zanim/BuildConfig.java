package com.youzan.mobile.zanim;

public final class BuildConfig {
}
