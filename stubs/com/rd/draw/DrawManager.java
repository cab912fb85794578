package com.rd.draw;

import android.support.annotation.Nullable;

import com.rd.animation.data.Value;
import com.rd.draw.data.Indicator;

/**
 * Stand-in for PageIndicatorView's DrawManager (library not served), under the names the shrunk
 * build calls: a() gives the indicator, a(Value) hands it the next animation value.
 */
public class DrawManager {

    private final Indicator indicator = new Indicator();

    public Indicator a() {
        return indicator;
    }

    public void a(@Nullable Value value) {
        indicator.value = value;
    }
}
