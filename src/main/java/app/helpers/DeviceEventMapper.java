/*
 * Captures the device's current state as a DeviceEventData entity and converts such entities into
 * DeviceEventDto.Event objects. createDeviceEvent takes a snapshot of GPS, battery saver, network,
 * login and foreground status at the moment of the call. The two to-DTO methods copy those fields
 * across, formatting the Calendar timestamp as text through DateUtils.
 */
package app.helpers;

import android.content.Context;

import com.dalveno.generic.dto.microservice.DeviceEventDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import entities.DeviceEventData;
import utils.DateUtils;
import util.DeviceInfo;

public class DeviceEventMapper {
    public static DeviceEventDto.Event toDeviceEvent(DeviceEventData deviceEventData) {
        // A null entity maps to null instead of an empty Event.
        DeviceEventDto.Event deviceEvent = null;
        if (deviceEventData != null) {
            deviceEvent = new DeviceEventDto.Event();
            deviceEvent.setId(deviceEventData.getId());
            deviceEvent.setEvent(deviceEventData.getEvent());
            deviceEvent.setGpsOn(deviceEventData.getGpsOn());
            // The DTO holds the time as the string from DateUtils.formatDateTime, not as a
            // Calendar.
            deviceEvent.setTimeOfEvent(DateUtils.formatDateTime(deviceEventData.getTimeOfEvent()));
            deviceEvent.setBatterySaverOn(deviceEventData.getBatterySaverOn());
            deviceEvent.setLogin(deviceEventData.getLogin());
            deviceEvent.setLogOut(deviceEventData.getLogOut());
            deviceEvent.setMobileDataON(deviceEventData.getMobileDataOn());
            deviceEvent.setWifiON(deviceEventData.getWifiOn());
            deviceEvent.setAppForeground(deviceEventData.getAppForeground());
        }
        return deviceEvent;
    }

    public static List<DeviceEventDto.Event> toDeviceEvents(List<DeviceEventData> deviceEventDataList) {
        // A null list gives null, not an empty list. Null elements become null entries, so the
        // output size always equals the input size.
        List<DeviceEventDto.Event> deviceEventList = null;
        if (deviceEventDataList != null) {
            deviceEventList = new ArrayList<>();
            for (DeviceEventData data : deviceEventDataList) {
                deviceEventList.add(toDeviceEvent(data));
            }
        }
        return deviceEventList;
    }

    public static DeviceEventData createDeviceEvent(Context context, String event) {
        DeviceEventData deviceEventData = new DeviceEventData();
        deviceEventData.setEvent(event);
        deviceEventData.setGpsOn(DeviceInfo.isGpsEnabled(context));
        // The event time is the moment of this call, in the default time zone.
        deviceEventData.setTimeOfEvent(Calendar.getInstance());
        deviceEventData.setBatterySaverOn(DeviceInfo.isBatterySaverOn(context));
        // Login and logout are set from the same flag, so exactly one of them is true.
        boolean isLoggedIn = AppPrefs.isLoggedIn(context);
        deviceEventData.setLogin(isLoggedIn);
        deviceEventData.setLogOut(!isLoggedIn);
        deviceEventData.setMobileDataOn(DeviceInfo.isMobileDataOn(context));
        deviceEventData.setWifiOn(DeviceInfo.isWifiOn(context));
        deviceEventData.setAppForeground(AppPrefs.isAppInForeground(context));
        return deviceEventData;
    }
}
