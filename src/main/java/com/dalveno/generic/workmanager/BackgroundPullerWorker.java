/*
 * Periodic worker whose run clears all app preferences through PrefsReset and always reports
 * success. It logs each run, and WORK_NAME is the unique name it is enqueued under.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.helpers.PrefsReset;

import logging.Logger;

public class BackgroundPullerWorker extends Worker {
  /** The unique periodic work WorkScheduler schedules from HomeActivity. */
  public static final String WORK_NAME = "background_puller";

  private Context context;

  public BackgroundPullerWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;
  }

  @Override
  public ListenableWorker.Result doWork() {
    Logger.log("doWork in BackgroundPullerWorker");
    // work to do in background pulling
    PrefsReset.clearAllPreferences(context);
    return ListenableWorker.Result.success();
  }
}
