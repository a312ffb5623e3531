/*
 * Worker whose doWork only writes a log line and reports success, without starting any request.
 * Its onResponse handles responses whose code matches LeaveAddRequest.KEY and, unless the data is
 * an ErrorResponse, logs the current date formatted by DateUtils.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import leave.LeaveAddRequest;

import java.util.Calendar;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import utils.CollectionUtils;
import utils.DateUtils;

public class TestWorker extends Worker implements ResponseListener {
  private Context context;

  public TestWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;
  }

  @Override
  public void onResponse(ApiResponse response) {
    // A null response, or one with another code, is ignored. An ErrorResponse skips the log by way
    // of the catch.
    if (response == null) return;
    if (CollectionUtils.isSame(response.getRequestCode(), LeaveAddRequest.KEY)) {
      try {
        Object entity = response.getData();
        if (entity instanceof ErrorResponse) throw new Exception();
        String date = DateUtils.formatCalendar(Calendar.getInstance());
        Log.d("asdLeaveAdd", "Leave Added " + date);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public ListenableWorker.Result doWork() {
    Log.d("asdLeave", "Leave added");
    return ListenableWorker.Result.success();
  }
}
