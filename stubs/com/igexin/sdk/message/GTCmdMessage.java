/*
 * Stand-in for the Getui push SDK (com.igexin), which no registry serves: only the members this
 * app uses. There is no push server here: once initialised and turned on, it hands out a fixed
 * local client id; nothing is ever delivered unless a test calls the intent service.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
