package com.quaralia.core.net;

import com.google.gson.JsonObject;

/**
 * Result of a request: the envelope's data as T, or its failure code and message. Callers override
 * either name of each pair.
 */
public interface NetCallback<T> {
    default void onResponse(T data) {
        onSuccess(data);
    }

    default void onSuccess(T data) {
    }

    default void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
        onFail(errorCode, errorMsg, errorData);
    }

    default void onFail(int errorCode, String errorMsg, JsonObject errorData) {
    }
}
