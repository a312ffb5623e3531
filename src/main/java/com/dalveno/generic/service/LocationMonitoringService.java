/*
 * Runs as a started service that records the device position while it is alive. onCreate prepares
 * a logger, registers a receiver for location-provider changes, and on Android O and later
 * promotes itself to a foreground service with a notification. It then builds a fused location
 * request only if a location permission is granted. Each fix goes to LastLocation and is then
 * reverse-geocoded through AddressUtils, and the callback stores a point in LocationPointStore.
 * onDestroy removes the updates and unregisters the receiver, and a STOP_SERVICE start command
 * ends the service.
 */
package com.dalveno.generic.service;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.helpers.LastLocation;
import app.helpers.AppPrefs;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.LocationPointDTO;
import com.dalveno.generic.ui.MainActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import receiver.ProviderChangeReceiver;

import logging.AppLogger;

import utils.AddressUtils;
import utils.CollectionUtils;
import utils.DateUtils;
import util.DeviceInfo;

import storage.LocationPointStore;

/**
 * Class to capture location at certain fixed time interval and saves
 * them to location db if relevant.
 */

public class LocationMonitoringService extends Service {

    private static final String TAG = LocationMonitoringService.class.getSimpleName();

    /**
     * Stays null when neither location permission was granted at creation, which is why onDestroy
     * checks it before removing updates.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private long lastUpdateTime = 0;
    private AppLogger logger;

    private ProviderChangeReceiver providerChangeReceiver;

    private Double lastLatitude = 0.0;
    private Double lastLongitude = lastLatitude;

    /**
     * Built once by createLocationRequest and reused by requestLocationUpdates, so it must be
     * created first.
     */
    LocationRequest locationRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        // register logger object
        DalveNoApplication application = (DalveNoApplication) getApplication();
        // Assigned before anything else because every lifecycle method and the location callback
        // log through it.
        this.logger = AppLogger.getInstance(application.getLogDirectory());
        logger.log("Location Monitoring service: onCreate called");
        registerProviderReceiver();
        // Below Android O no channel or foreground notification is created, so the service runs as
        // an ordinary started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_biz_motion_location";
            String channelName = "Location Notification Channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel =
                    new NotificationChannel(channelId, channelName, importance);

            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }

            Intent notificationIntent = new Intent(this, MainActivity.class);
            // Tapping the notification starts MainActivity in a fresh task with any existing task
            // cleared.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // From Android S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // passed there and no flags before.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    notificationIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0
            );

            // Read once when the service is created, so the notification text does not change
            // while the service keeps running.
            String contentText = AppPrefs.isInSubmittedToday(getApplicationContext()) ? "Connected" :
                    "Keep running the app to ensure functionality";

            // Foreground-service notification: title, text, icon, click intent, priority
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.logo_company)
                    .setContentIntent(pendingIntent)
                    .setPriority(0)
                    .setAutoCancel(true);

            // Must be called soon after the service is started in the foreground on Android O and
            // later, which is why it runs in onCreate before tracking begins.
            startForeground(1, builder.build());
        }

        initLocationTracking();
    }

    private void initLocationTracking() {
        // Either fine or coarse permission is enough; with neither, no client or callback is
        // created and the service runs without receiving locations until it is created again.
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // The request and the callback must exist before requestLocationUpdates passes them to
            // the client.
            createLocationRequest();
            createLocationCallback();
            requestLocationUpdates();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        logger.log("Location Monitoring service: onDestroy called");
        if (fusedLocationClient != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
        if (providerChangeReceiver != null) {
            // Set to null after unregistering so the receiver is never unregistered twice.
            unregisterReceiver(providerChangeReceiver);
            providerChangeReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");
        logger.log("Location Monitoring service: onStartCommand called");
        // An explicit stop request ends the service; any other start, including a null intent from
        // a sticky restart, keeps it running.
        if (intent != null && CollectionUtils.isEqual(intent.getAction(), "STOP_SERVICE")) {
            logger.log("Location Monitoring service: Stop service command executed");
            stopForeground(true);
            stopSelf();
            // START_NOT_STICKY keeps the system from restarting the service after this deliberate
            // stop, while START_STICKY below asks it to restart the service if the process is
            // killed.
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        logger.log("Location Monitoring service: onBind called");
        // Binding is not supported; the service is only started.
        return null;
    }

    private void requestLocationUpdates() {
        // Permission is checked again here because the fused client refuses location requests
        // without it.
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED) {
            // Callbacks are delivered on the main thread.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    private void createLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    logger.log("Location Monitoring service: Location result null");
                    return;
                }

                logger.log("Location Monitoring service: Location callback received ");

                // One result can batch several fixes, and each is handled in order.
                for (Location location : locationResult.getLocations()) {

                    String locationStr = location == null ? "null" : location.toString();
                    Log.d(TAG, "AcmeApp onLocationResult(): " + locationStr);

                    LastLocation.updateFromLocation(location);

                    // handleLocation ignores null entries, so only real fixes reach the address
                    // lookup and storage.
                    handleLocation(location);

                }
            }
        };
    }

    private void createLocationRequest() {
        // Asks for high-accuracy fixes about every 20 s, never more often than every 15 s, and
        // only after the device has moved at least 30 m. A device standing still produces no new
        // points, while one that moved 40 m since the last fix gets one at the next interval. The
        // first fix is not held back waiting for better accuracy.
        locationRequest = new LocationRequest.Builder(20000)
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .setMinUpdateIntervalMillis(15000) // Fastest interval
                .setMinUpdateDistanceMeters(30f) // 30 meters
                .setWaitForAccurateLocation(false)
                .build();
    }

    private void handleLocation(Location loc) {

        Context context = getApplicationContext();

        if (loc != null) {

            // The address is fetched asynchronously, and the point is saved only when the lookup
            // calls back with the captured fix and its address.
            AddressUtils.fetchAddress(context, loc.getLatitude(), loc.getLongitude(), (address) -> saveLocation(loc, context, address));
        }
    }

    private void saveLocation(Location loc, Context context, String address) {

        // create point object
        LocationPointDTO.PointDTO point = new LocationPointDTO.PointDTO();
        point.setLatitude(loc.getLatitude());
        point.setLongitude(loc.getLongitude());
        // The fix accuracy is a float in metres and is widened to Double for the point.
        point.setAccuracy(Double.valueOf(loc.getAccuracy()));
        String battery = DeviceInfo.getBatteryStatus(context);
        point.setBatteryStatus(battery);
        String dateStr = DateUtils.formatDateTime(loc.getTime());
        point.setLocationTime(dateStr);

        point.setAddress(address);

        logger.log("Location Monitoring service: Lat =  " +loc.getLatitude()+" & Lon =   "+loc.getLongitude()+"  saved to db");
        AppPrefs.setLastLocationUpdateTime(context, System.currentTimeMillis());
        // save point
        LocationPointStore ls = new LocationPointStore(context);
        // A new store is created for each save, so no store state is kept between points.
        ls.save(point);

    }

    private void registerProviderReceiver() {

        providerChangeReceiver = new ProviderChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction("android.intent.action.PROVIDER_CHANGED");


        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from the system or this app reach it.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(providerChangeReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(providerChangeReceiver, intentFilter);
        }

    }

}
