/*
 * Wraps a Retrofit call that returns a raw body: call enqueues it, every outcome is posted to the
 * main thread, and deliver sorts it into onResponse or onFailure on the NetCallback. The
 * envelope's data is converted to the callback's declared type argument, read by reflection from
 * the callback's class. Each instance runs its call once, since a Retrofit call cannot be enqueued
 * twice.
 */
package com.quaralia.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a call off the main thread and reads the envelope {"code":0,"msg":"","data":...}: code 0
 * hands data, as the callback's type, to onResponse on the main thread; any other code, an HTTP
 * error or a network error reaches onFailure.
 */
public class SimpleRequest<T> {
    /**
     * Shared by all requests so every callback runs on the main looper, where views may be
     * touched.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Call<ResponseBody> call;
    private final NetCallback<T> callback;

    public SimpleRequest(Call<ResponseBody> call, NetCallback<T> callback) {
        this.call = call;
        this.callback = callback;
    }

    public SimpleRequest(Context context, Call<ResponseBody> call, NetCallback<T> callback) {
        this(call, callback);
    }

    public void call() {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, final Response<ResponseBody> response) {
                // Retrofit reports HTTP error statuses here too, not in onFailure, so deliver
                // checks isSuccessful first.
                MAIN.post(() -> deliver(response));
            }

            @Override
            public void onFailure(Call<ResponseBody> c, final Throwable t) {
                // Network and I/O failures map to code -1; the message may be null.
                MAIN.post(() -> callback.onFailure(-1, t.getMessage(), null));
            }
        });
    }

    private void deliver(Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            // A non-2xx status passes its HTTP code and reason, such as 404 and its message, with
            // no data.
            callback.onFailure(response.code(), response.message(), null);
            return;
        }
        int code;
        String msg;
        JsonElement data;
        T result = null;
        try {
            // A body that is not a JSON object, or has no code, throws here and is reported as -1
            // below.
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            code = body.get("code").getAsInt();
            msg = body.has("msg") ? body.get("msg").getAsString() : "";
            data = body.get("data");
            // Data is converted only on success, so a failure's data reaches onFailure still as
            // JSON.
            if (code == 0) {
                result = convert(data);
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // failing.
            callback.onFailure(-1, String.valueOf(e.getMessage()), null);
            return;
        }
        if (code == 0) {
            callback.onResponse(result);
        } else {
            // Example: {"code":5,"msg":"x","data":{}} gives onFailure(5, "x", that empty object);
            // array or primitive data is passed as null.
            callback.onFailure(code, msg, data != null && data.isJsonObject() ? data.getAsJsonObject() : null);
        }
    }

    @SuppressWarnings("unchecked")
    private T convert(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // Used when the callback's class declares no parameterized interface, in which case the
        // raw JsonElement is returned.
        Type type = JsonElement.class;
        // Only the callback's own class is inspected, so an anonymous
        // NetCallback<List<ModuleBean>> yields List<ModuleBean>; if several parameterized
        // interfaces are declared, the last one wins.
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType) {
                type = ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        // When the data already is the target class, such as a JsonObject payload for JsonObject,
        // it is passed through without Gson.
        if (type instanceof Class && ((Class<?>) type).isInstance(data)) {
            return (T) data;
        }
        return new Gson().fromJson(data, type);
    }
}
