/*
 * A Room row for one device event. It holds the event text, its time and the on/off state of GPS,
 * battery saver, mobile data, Wi-Fi, login, logout and app foreground when the event happened.
 * DeviceEventUploader maps a list of these through DeviceEventMapper for upload.
 */
package entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

/**
 * A device event (GPS, battery saver, data, login state at the time) kept until the server has
 * acknowledged it.
 */
@Entity(tableName = "device_events")
public class DeviceEventData {
    /**
     * Generated by Room on insert, so a new, unsaved row has a null id.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String event;
    /**
     * Boolean wrappers let each flag be null, which Room writes as NULL.
     */
    private Boolean gpsOn;
    /**
     * Room doesn't store Calendar by itself, so a registered type converter must exist for this
     * column.
     */
    private Calendar timeOfEvent;
    private Boolean batterySaverOn;
    private Boolean login;
    private Boolean logOut;
    private Boolean mobileDataOn;
    private Boolean wifiOn;
    private Boolean appForeground;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
    public Boolean getGpsOn() { return gpsOn; }
    public void setGpsOn(Boolean gpsOn) { this.gpsOn = gpsOn; }
    public Calendar getTimeOfEvent() { return timeOfEvent; }
    public void setTimeOfEvent(Calendar timeOfEvent) { this.timeOfEvent = timeOfEvent; }
    public Boolean getBatterySaverOn() { return batterySaverOn; }
    public void setBatterySaverOn(Boolean batterySaverOn) { this.batterySaverOn = batterySaverOn; }
    public Boolean getLogin() { return login; }
    public void setLogin(Boolean login) { this.login = login; }
    public Boolean getLogOut() { return logOut; }
    public void setLogOut(Boolean logOut) { this.logOut = logOut; }
    public Boolean getMobileDataOn() { return mobileDataOn; }
    public void setMobileDataOn(Boolean mobileDataOn) { this.mobileDataOn = mobileDataOn; }
    public Boolean getWifiOn() { return wifiOn; }
    public void setWifiOn(Boolean wifiOn) { this.wifiOn = wifiOn; }
    public Boolean getAppForeground() { return appForeground; }
    public void setAppForeground(Boolean appForeground) { this.appForeground = appForeground; }
}
