package com.youzan.eason;

/**
 * Where tracked events go.
 */
public interface EventDelegate {
    /**
     * Only the event's name is passed here.
     */
    void track(String name);
}
