/*
 * Uploads locally stored device events and deletes the ones the server acknowledges. doWork gets
 * the application database from DalveNoApplication. On an RxJava io thread it loads every
 * DeviceEventData row and hands the rows to a DeviceEventUploader. The uploader's response goes to
 * handleDeviceEventResponse, which deletes events by id through DeviceEventStore only when the
 * server reports success.
 */
package com.dalveno.generic.workmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.microservice.DeviceEventDto;

import repositories.DeviceEventStore;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import loader.ApiResponse;
import loader.ErrorResponse;

import deviceevent.DeviceEventUploader;

import utils.CollectionUtils;

import models.SuccessfulResponse;

import entities.DeviceEventData;

import io.reactivex.schedulers.Schedulers;

import logging.Logger;

public class DeviceEventWorker extends Worker {

  private Context context;

  public DeviceEventWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;
  }

  private void uploadEvents(List<DeviceEventData> data, AppDatabase source) {
    DeviceEventUploader uploader =
        new DeviceEventUploader(context, response -> handleDeviceEventResponse(source, response));
    uploader.setShowProgress(false);
    uploader.upload(data);
  }

  /**
   * Both arguments are the same database instance, because doWork emits db itself through
   * Observable.just. source is the one later used to delete acknowledged events.
   */
  private void loadEvents(AppDatabase source, AppDatabase db) {
    List<DeviceEventData> data = db.deviceEventDao().getAll();
    uploadEvents(data, source);
  }

  private static void logError(Throwable e) {
    Log.d("asd", "Error -> " + e.getMessage());
  }

  /**
   * Deletes only the ids the server lists back in the DeviceEventDto, not every row that was
   * uploaded, so rows missing from the response stay stored. Example: three rows are sent and the
   * response lists ids 4 and 7 with success true, so only 4 and 7 are deleted. An ErrorResponse,
   * any other data type or a false success leaves all rows in place.
   */
  private void handleDeviceEventResponse(final AppDatabase db, ApiResponse response) {
    try {
      Object entity = response.getData();
      if (entity instanceof ErrorResponse) throw new Exception();
      if (response.getData() instanceof SuccessfulResponse) {
        SuccessfulResponse sr = (SuccessfulResponse) response.getData();
        if (sr != null && sr.getData() instanceof DeviceEventDto) {
          DeviceEventDto de = (DeviceEventDto) sr.getData();
          if (de != null && CollectionUtils.isNotEmpty(de.getEvents())) {
            List<Long> values = new ArrayList<>();
            for (DeviceEventDto.Event event : de.getEvents()) {
              values.add(event.getId());
            }
            if (CollectionUtils.isTrue(sr.getSuccess())) {
              acknowledgeEvents(values, DeviceEventStore.getInstance(db));
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @SuppressLint("CheckResult")
  @Override
  public ListenableWorker.Result doWork() {
    Logger.log("doWork in DeviceEventWorker");
    Log.d("asdw", "Device event worker");
    // Requires the application class to be DalveNoApplication, because the cast throws otherwise.
    final AppDatabase db = ((DalveNoApplication) context.getApplicationContext()).getDatabase();
    // get data from source db
    Observable.just(db)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(_db -> loadEvents(db, _db), e -> logError(e));
    // Returned without waiting for the io-thread work. Outcomes of loading and uploading are only
    // logged and are not reflected in this result.
    return ListenableWorker.Result.success();
  }

  public void acknowledgeEvents(List<Long> list, DeviceEventStore store) {
    store.deleteByIds(list);
  }
}
