package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import network.TokenManager;

public class RefreshTokenWorker extends Worker {

  private Context context;

  public RefreshTokenWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;
  }

  /**
   * Delegates to TokenManager and reports success whatever the refresh outcome.
   */
  @Override
  public ListenableWorker.Result doWork() {
    TokenManager.refreshToken(context, false);
    return ListenableWorker.Result.success();
  }
}
