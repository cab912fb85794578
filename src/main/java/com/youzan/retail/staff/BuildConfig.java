package com.youzan.retail.staff;

public final class BuildConfig {
}
