/*
 * Base for engines that turn a drag into a progress value between FINISH_HIDE (0) and FINISH_ENTER
 * (1) and animate it to one of them; it holds the last touch points and the listener that receives
 * animated values.
 */
package com.youzan.retail.common.ui.scrollscan.widget.engine;

public abstract class Engine {

    public static final float FINISH_HIDE = 0f;
    public static final float FINISH_ENTER = 1f;
    protected float trackLength;
    protected float startPosition;
    protected float currentPosition;
    protected long animationDuration = 200;
    protected OnValueChangeListener valueListener;

    public abstract float getProgress();

    /**
     * Returns this so the caller can chain getProgress.
     */
    public Engine setTouchPoints(float trackLength, float down, float current) {
        this.trackLength = trackLength;
        startPosition = down;
        currentPosition = current;
        return this;
    }

    public abstract void animateSettle(float currentValue, boolean hide);

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        valueListener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChanged(float value);
    }
}
