package spark.app.pojos.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

/**
 * When the user means to park: start and end times in milliseconds.
 */
public class ParkingDuration implements Parcelable {
    private static final long DEFAULT_DURATION = TimeUnit.HOURS.toMillis(1);

    private long startTime;
    private long endTime;

    public static final Creator<ParkingDuration> CREATOR = new Creator<ParkingDuration>() {
        @Override
        public ParkingDuration createFromParcel(Parcel in) {
            return new ParkingDuration(in.readLong(), in.readLong());
        }

        @Override
        public ParkingDuration[] newArray(int size) {
            return new ParkingDuration[size];
        }
    };

    /**
     * Parking from now, for one hour.
     */
    public ParkingDuration() {
        this(System.currentTimeMillis(), System.currentTimeMillis() + DEFAULT_DURATION);
    }

    public ParkingDuration(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The time from start to end in hours; for example 90 minutes give 1.5.
     */
    public double getDuration() {
        return (endTime - startTime) / (double) TimeUnit.HOURS.toMillis(1);
    }

    /**
     * Valid when it starts at a set time and ends after it starts.
     */
    public boolean isValid() {
        return startTime > 0 && endTime > startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public String toString() {
        return "ParkingDuration{startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
