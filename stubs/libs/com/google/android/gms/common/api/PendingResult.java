package com.google.android.gms.common.api;

/**
 * Stand-in for play-services-base's PendingResult: here always already complete, so the callback
 * gets the result at once.
 */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }

    public R await() {
        return result;
    }
}
