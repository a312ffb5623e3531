/*
 * Worker that runs a token refresh through TokenRefresher on WorkManager's background thread,
 * keeping the constructor's context for that call.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import network.TokenRefresher;

public class RefreshTokenWorker extends Worker {

  private Context context;

  public RefreshTokenWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;
  }

  /**
   * Delegates to TokenRefresher and reports success whatever the refresh outcome.
   */
  @Override
  public ListenableWorker.Result doWork() {
    TokenRefresher.refreshToken(context);
    return ListenableWorker.Result.success();
  }
}
