/*
 * Asks the server whether a notice is available and records the answer in AppFlagPrefs. doWork
 * starts a NoticeLoader without a progress indicator and reports success at once.
 * handleNoticeResponse sets the update-available flag when the response data is Boolean true.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.helpers.AppFlagPrefs;

import notice.NoticeLoader;

import loader.ApiResponse;
import loader.ErrorResponse;

import utils.CollectionUtils;

import logging.Logger;

public class NoticeWorker extends Worker {
  private Context context;

  public NoticeWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;
  }

  private void handleNoticeResponse(ApiResponse response) {
    try {
      Object entity = response.getData();
      if (entity instanceof ErrorResponse) throw new Exception();
      // Only a true Boolean sets the flag. False or any other data type leaves the stored flag as
      // it was, so the flag is never cleared here.
      if (response.getData() instanceof Boolean) {
        boolean isNoticeAvailable = (Boolean) response.getData();
        if (CollectionUtils.isTrue(isNoticeAvailable)) {
          AppFlagPrefs.setUpdateAvailable(context, true);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public ListenableWorker.Result doWork() {
    Logger.log("doWork in NoticeWorker");
    // check for notice
    NoticeLoader request = new NoticeLoader(context, response -> handleNoticeResponse(response));
    request.setShowProgress(false);
    request.execute();
    return ListenableWorker.Result.success();
  }
}
