package com.youzan.usbcomm;

public final class BuildConfig {

}
