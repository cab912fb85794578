/*
 * Links an animation manager to a draw manager. Each animation value update is passed to the draw
 * manager, and then the optional listener is notified. The animation manager is built from the
 * draw manager's a() result, and b() returns drawManager.a() again.
 */
package com.rd;

import android.support.annotation.Nullable;

import com.rd.animation.AnimationManager;
import com.rd.animation.controller.ValueController;
import com.rd.animation.data.Value;
import com.rd.draw.DrawManager;
import com.rd.draw.data.Indicator;

public class IndicatorManager implements ValueController.UpdateListener {

    private Listener listener;
    private DrawManager drawManager;
    private AnimationManager animationManager;

    /**
     * The listener may be null; updates then reach only the draw manager.
     */
    IndicatorManager(@Nullable Listener listener) {
        this.listener = listener;
        this.drawManager = new DrawManager();
        this.animationManager = new AnimationManager(drawManager.a(), this);
    }

    public AnimationManager a() {
        return animationManager;
    }

    /**
     * Called by the animation manager, which receives this object as its update listener. The draw
     * manager gets the value before the listener runs.
     */
    @Override
    public void a(@Nullable Value value) {
        drawManager.a(value);
        if (listener != null) {
            listener.a();
        }
    }

    public Indicator b() {
        return drawManager.a();
    }

    public DrawManager c() {
        return drawManager;
    }

    interface Listener {
        void a();
    }
}
