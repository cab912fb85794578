package com.rd.animation;

import com.rd.animation.controller.ValueController;
import com.rd.draw.data.Indicator;

/**
 * Stand-in for PageIndicatorView's AnimationManager (library not served): keeps the indicator and
 * the listener it reports values to; it runs no animation.
 */
public class AnimationManager {

    private final Indicator indicator;
    private final ValueController.UpdateListener listener;

    public AnimationManager(Indicator indicator, ValueController.UpdateListener listener) {
        this.indicator = indicator;
        this.listener = listener;
    }
}
