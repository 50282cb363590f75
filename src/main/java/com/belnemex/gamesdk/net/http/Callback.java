package com.belnemex.gamesdk.net.http;

import com.belnemex.gamesdk.net.utilss.json.JsonUtility;
import com.belnemex.gamesdk.net.utilss.reflection.ReflectionUtils;

import org.json.JSONObject;

/**
 * Receives a request's answer on the main thread, read into the model type: onNext for ret 1,
 * onError with the server's error code ("error", else "ret") and "msg" otherwise, or with -1 and
 * the text when the answer is no JSON (a network error).
 */
public abstract class Callback<T> {
    private final Class<T> type;

    public Callback(Class<T> type) {
        this.type = type;
    }

    public void onAfter(String result) {
        JSONObject json;
        T model;
        try {
            json = new JSONObject(result.trim());
            // Read twice: json for ret, error and msg, model for onNext. Any failure, a null
            // result included, goes to onError(-1, result).
            model = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(type), result);
        } catch (Exception e) {
            onError(-1, result);
            return;
        }
        // A missing ret reads as 0, so only an explicit 1 counts as success.
        if (json.optInt("ret") == 1) {
            onNext(model);
        } else {
            // "error" wins over "ret" when present; a missing msg gives "".
            onError(json.optInt("error", json.optInt("ret")), json.optString("msg"));
        }
    }

    protected abstract void onNext(T result);

    protected abstract void onError(int ret, String msg);
}
