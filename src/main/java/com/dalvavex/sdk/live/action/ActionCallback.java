package com.dalvavex.sdk.live.action;

import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;
import com.dalvavex.sdk.live.model.ActionError;

import java.util.concurrent.Semaphore;

/**
 * What an action task asks of its user and reports to it. A callback may acquire the semaphore
 * it is given to hold the task until it releases it.
 */
public interface ActionCallback {
    int getActionCount();

    ActionType getActionType(int index);

    ActionDifficult getDifficulty(int index);

    int getStartActionType();

    /** A picture of the user to compare with, or null. */
    byte[] getSelfPhoto();

    int getTimeoutSeconds(int index);

    int getThreshold(int index);

    boolean isStopWhenWrong();

    void onActionReady(int index, Semaphore semaphore);

    void onActionUpdate(int index, int rate);

    void onActionComplete(int index, int nextDifficulty, Semaphore semaphore);

    void onFatalError(int index, int code, Semaphore semaphore);

    void onRetryableError(int index, int code, Semaphore semaphore);

    void onError(int index, ActionError error);

    void onPicture(byte[] data);
}
