package com.youzan.scanner.barcodereader;

public final class BuildConfig {
}
