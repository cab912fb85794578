package com.rd.animation.controller;

import android.support.annotation.Nullable;

import com.rd.animation.data.Value;

/**
 * Stand-in for PageIndicatorView's ValueController (library not served): only its listener, under
 * the name the shrunk build calls it by.
 */
public class ValueController {

    public interface UpdateListener {
        void a(@Nullable Value value);
    }
}
