/*
 * Starts up to three dashboard summary requests: team presence, order count and visit-and-order
 * summary, each only when the user holds the matching view permission. Every request uses this
 * worker as its ResponseListener and receives the same Calendar, so all of them ask about the same
 * moment. onResponse tells the requests apart by request code and only checks for an
 * ErrorResponse. None of the response data is kept here, and doWork reports success without
 * waiting for the responses.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.helpers.PermissionUtils;

import app.order.OrderCountRequest;
import app.order.VisitOrderSummaryRequest;

import app.team.TeamPresenceRequest;

import java.util.Calendar;

import loader.ApiResponse;
import loader.ErrorResponse;
import loader.ResponseListener;

import enums.ViewPermission;

import utils.CollectionUtils;

public class TeamPresenceSummaryWorker extends Worker implements ResponseListener {
  public Context context;

  public TeamPresenceSummaryWorker(
      Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;
  }

  @Override
  public void onResponse(ApiResponse response) {
    // Each branch turns an ErrorResponse into an exception whose stack trace is printed. A
    // response with any other code is ignored.
    if (CollectionUtils.isSame(response.getRequestCode(), TeamPresenceRequest.REQUEST_ID)) {
      try {
        Object entity = response.getData();
        if (entity instanceof ErrorResponse) throw new Exception();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (CollectionUtils.isSame(response.getRequestCode(), OrderCountRequest.REQUEST_ID)) {
      try {
        Object entity = response.getData();
        if (entity instanceof ErrorResponse) throw new Exception();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (CollectionUtils.isSame(response.getRequestCode(), VisitOrderSummaryRequest.REQUEST_ID)) {
      try {
        Object entity = response.getData();
        if (entity instanceof ErrorResponse) throw new Exception();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public ListenableWorker.Result doWork() {
    // Created once and shared, so all requests use the same current time.
    Calendar calendar = Calendar.getInstance();
    // The permissions are checked independently, so anywhere from zero to three requests may
    // start.
    if (PermissionUtils.hasPermission(context, ViewPermission.APP_DASHBOARD_TEAM_PRESENCE)) {
      TeamPresenceRequest teamPresenceRequest = new TeamPresenceRequest(context, this);
      teamPresenceRequest.execute(calendar);
    }

    if (PermissionUtils.hasPermission(context, ViewPermission.APP_DASH_ORDER_CARD)) {
      OrderCountRequest orderCardRequest = new OrderCountRequest(context, this);
      orderCardRequest.execute(calendar);
    }

    if (PermissionUtils.hasPermission(context, ViewPermission.APP_DASH_VISIT_AND_ORDER_CARD)) {
      VisitOrderSummaryRequest visitAndOrderCardRequest =
          new VisitOrderSummaryRequest(context, this);
      visitAndOrderCardRequest.execute(calendar);
    }
    return ListenableWorker.Result.success();
  }
}
