// Stand-in for the Play services wake-lock event (no jar is served): a parcelable record of one
// wake-lock event.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WakeLockEvent implements Parcelable {

    private long timeMillis;
    private int eventType;
    private String wakeLockName;
    private int wakeLockType;
    private List<String> callingPackages;
    private String eventKey;
    private long elapsedRealtime;
    private int deviceState;
    private String secondaryWakeLockName;
    private String hostPackage;
    private float batteryPercent;
    private long timeout;

    public WakeLockEvent(long timeMillis, int eventType, String wakeLockName, int wakeLockType, List<String> callingPackages, String eventKey, long elapsedRealtime, int deviceState, String secondaryWakeLockName, String hostPackage, float batteryPercent, long timeout) {
        this.timeMillis = timeMillis;
        this.eventType = eventType;
        this.wakeLockName = wakeLockName;
        this.wakeLockType = wakeLockType;
        this.callingPackages = callingPackages;
        this.eventKey = eventKey;
        this.elapsedRealtime = elapsedRealtime;
        this.deviceState = deviceState;
        this.secondaryWakeLockName = secondaryWakeLockName;
        this.hostPackage = hostPackage;
        this.batteryPercent = batteryPercent;
        this.timeout = timeout;
    }

    public int getEventType() {
        return eventType;
    }

    public String getWakeLockName() {
        return wakeLockName;
    }

    public String getEventKey() {
        return eventKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(timeMillis);
        out.writeInt(eventType);
        out.writeString(wakeLockName);
        out.writeInt(wakeLockType);
        out.writeStringList(callingPackages);
        out.writeString(eventKey);
        out.writeLong(elapsedRealtime);
        out.writeInt(deviceState);
        out.writeString(secondaryWakeLockName);
        out.writeString(hostPackage);
        out.writeFloat(batteryPercent);
        out.writeLong(timeout);
    }

    public static final Parcelable.Creator<WakeLockEvent> CREATOR = new Parcelable.Creator<WakeLockEvent>() {
        @Override
        public WakeLockEvent createFromParcel(Parcel in) {
            return new WakeLockEvent(in.readLong(), in.readInt(), in.readString(), in.readInt(), in.createStringArrayList(), in.readString(), in.readLong(), in.readInt(), in.readString(), in.readString(), in.readFloat(), in.readLong());
        }

        @Override
        public WakeLockEvent[] newArray(int size) {
            return new WakeLockEvent[size];
        }
    };
}
