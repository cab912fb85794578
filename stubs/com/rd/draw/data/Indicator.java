package com.rd.draw.data;

/**
 * Stand-in for PageIndicatorView's Indicator (library not served): the indicator's drawing state;
 * it holds the last animation value given to it.
 */
public class Indicator {

    public Object value;
}
