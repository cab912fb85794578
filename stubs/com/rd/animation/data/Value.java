package com.rd.animation.data;

/**
 * Stand-in for PageIndicatorView's animation value (library not served): what an indicator
 * animation reports on each frame.
 */
public interface Value {
}
