package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.helpers.DeviceEventMapper;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.ui.BlankActivity;

import repositories.DeviceEventStore;
import util.DeviceInfo;

/**
 * On a location provider change, stores a device event (GPS_ON / GPS_OFF) for DeviceEventWorker,
 * and when GPS is off opens BlankActivity's "GPS turned off" warning.
 */
public class ProviderChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean gpsOn = DeviceInfo.isGpsEnabled(context);
        DalveNoApplication app = (DalveNoApplication) context.getApplicationContext();
        DeviceEventStore.getInstance(app.getDatabase())
                .save(DeviceEventMapper.createDeviceEvent(context, gpsOn ? "GPS_ON" : "GPS_OFF"));
        if (!gpsOn) {
            Intent warning = new Intent(context, BlankActivity.class);
            warning.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(warning);
        }
    }
}
