package com.youzan.retail.member;

public final class BuildConfig {
}
