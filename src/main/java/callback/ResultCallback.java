package callback;

/**
 * The outcome of a ResultCallbackTask, on the main thread.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
