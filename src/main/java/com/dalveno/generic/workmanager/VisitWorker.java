package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.google.gson.Gson;

import java.util.List;

import app.api.EngagementApi;
import app.helpers.ApiServiceFactory;
import app.sync.EngagementRepository;
import offline.OfflineEngagement;
import retrofit2.Response;

/**
 * Sends the visits queued on the device (EngagementRepository), oldest first. A visit the server
 * stores (status 200 with an id) leaves the queue; one that cannot be read is dropped. Any other
 * reply or a network failure keeps the rest queued and asks WorkManager to retry.
 */
public class VisitWorker extends Worker {

    public VisitWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        EngagementRepository repository = new EngagementRepository(context);
        List<OfflineEngagement> queued = repository.getAll();
        if (queued.isEmpty()) {
            return Result.success();
        }
        EngagementApi api = ApiServiceFactory.createFmcgwsService(context).create(EngagementApi.class);
        Gson gson = new Gson();
        for (OfflineEngagement item : queued) {
            EngagementDTO engagement;
            try {
                engagement = gson.fromJson(item.getData(), EngagementDTO.class);
            } catch (RuntimeException e) {
                engagement = null;
            }
            if (engagement == null) {
                repository.delete(item);
                continue;
            }
            // How long the visit waited on the device, in seconds, counted from its check-out.
            if (item.getTime() != null) {
                engagement.setAgeBeforeRequest(Math.max(0L, (System.currentTimeMillis() - item.getTime()) / 1000));
            }
            if (engagement.getVisitFor() == null) {
                engagement.setVisitFor(item.getType());
            }
            try {
                Response<BaseAddResponse> response = api.save(engagement).execute();
                BaseAddResponse body = response.body();
                if (!response.isSuccessful() || body == null || body.getStatusCode() != 200
                        || body.getData() == null || body.getData().getId() == null) {
                    return Result.retry();
                }
                repository.delete(item);
            } catch (Exception e) {
                return Result.retry();
            }
        }
        return Result.success();
    }
}
