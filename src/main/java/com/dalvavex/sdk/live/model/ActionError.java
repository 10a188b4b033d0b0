package com.dalvavex.sdk.live.model;

/**
 * Why an action failed: the step and the engine's or the task's code.
 */
public class ActionError {
    public final String msg;
    public final int code;

    public ActionError(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }
}
