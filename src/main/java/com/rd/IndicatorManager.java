package com.rd;

import android.support.annotation.Nullable;

import com.rd.animation.AnimationManager;
import com.rd.animation.controller.ValueController;
import com.rd.animation.data.Value;
import com.rd.draw.DrawManager;
import com.rd.draw.data.Indicator;

public class IndicatorManager implements ValueController.UpdateListener {

    private Listener c;
    private DrawManager a;
    private AnimationManager b;

    IndicatorManager(@Nullable Listener listener) {
        this.c = listener;
        this.a = new DrawManager();
        // The draw manager is built first because its indicator goes to the animation manager,
        // which reports updates back here.
        this.b = new AnimationManager(a.a(), this);
    }

    public AnimationManager a() {
        return b;
    }

    @Override
    public void a(@Nullable Value value) {
        // The value reaches the draw manager before the optional listener is notified.
        a.a(value);
        if (c != null) {
            c.a();
        }
    }

    public Indicator b() {
        return a.a();
    }

    public DrawManager c() {
        return a;
    }

    interface Listener {
        void a();
    }
}
