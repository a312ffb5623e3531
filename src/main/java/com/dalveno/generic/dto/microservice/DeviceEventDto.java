/*
 * Wraps the list of device events sent in one upload. Each Event records what happened, when it
 * happened, and the device's state at that moment: GPS, battery saver, mobile data, Wi-Fi, app in
 * foreground, and login or logout. All of an Event's flags are boxed Booleans, so an unset flag is
 * null rather than false.
 */
package com.dalveno.generic.dto.microservice;

import java.io.Serializable;
import java.util.List;

/**
 * Device events sent in one upload; the reply names the events the server took by their ids.
 */
public class DeviceEventDto implements Serializable {
    /**
     * Null until setEvents is called. The getter returns the stored list itself, so changes made
     * through it change this object.
     */
    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public static class Event implements Serializable {
        /**
         * The id the reply uses to name taken events. Each event in an upload needs its own id for
         * a returned id to point at exactly one event.
         */
        private Long id;
        private String event;
        private Boolean gpsOn;
        /**
         * A String whose format is not checked here.
         */
        private String timeOfEvent;
        private Boolean batterySaverOn;
        /**
         * login and logOut are separate flags, so one event may have both, one or neither set.
         */
        private Boolean login;
        private Boolean logOut;
        private Boolean mobileDataON;
        private Boolean wifiON;
        private Boolean appForeground;

        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
        public String getEvent() { return event; }
        public void setEvent(String event) { this.event = event; }
        public Boolean getGpsOn() { return gpsOn; }
        public void setGpsOn(Boolean gpsOn) { this.gpsOn = gpsOn; }
        public String getTimeOfEvent() { return timeOfEvent; }
        public void setTimeOfEvent(String timeOfEvent) { this.timeOfEvent = timeOfEvent; }
        public Boolean getBatterySaverOn() { return batterySaverOn; }
        public void setBatterySaverOn(Boolean batterySaverOn) { this.batterySaverOn = batterySaverOn; }
        public Boolean getLogin() { return login; }
        public void setLogin(Boolean login) { this.login = login; }
        public Boolean getLogOut() { return logOut; }
        public void setLogOut(Boolean logOut) { this.logOut = logOut; }
        public Boolean getMobileDataON() { return mobileDataON; }
        public void setMobileDataON(Boolean mobileDataON) { this.mobileDataON = mobileDataON; }
        public Boolean getWifiON() { return wifiON; }
        public void setWifiON(Boolean wifiON) { this.wifiON = wifiON; }
        public Boolean getAppForeground() { return appForeground; }
        public void setAppForeground(Boolean appForeground) { this.appForeground = appForeground; }
    }
}
