package com.youzan.mobile.growinganalytics;

public final class R {
    public static final class string {
        public static final int app_name=0x7f090087;
    }
}
