/*
 * Runs a ResultChecker's check on a background thread, then reports the outcome to a
 * ResultCallback on the main thread: onSuccess for true and onFailure for false.
 */
package app.task;

import android.os.AsyncTask;

import callback.ResultCallback;
import callback.ResultChecker;

public class ResultCallbackTask extends AsyncTask<Void, Void, Boolean> {

    ResultCallback callback;
    ResultChecker checker;

    public ResultCallbackTask(ResultCallback callback, ResultChecker checker) {
        this.callback = callback;
        this.checker = checker;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return checker.check();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
