package spark.app.utils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    private static final int MILLIS_PRECISION = 13;

    /**
     * Whole units of the given Calendar field (DAY_OF_YEAR, HOUR_OF_DAY, MINUTE or SECOND) from one
     * time to the other, cut down. Times in seconds are taken as well as times in milliseconds.
     * For example, 10:00 to 11:30 gives 90 in MINUTE and 1 in HOUR_OF_DAY.
     */
    public static int getDiffBetweenTimes(long startTime, long endTime, int calendarField) {
        long diffMillis = toMillis(endTime) - toMillis(startTime);

        switch (calendarField) {
            case Calendar.DAY_OF_YEAR:
            case Calendar.DAY_OF_MONTH:
            case Calendar.DAY_OF_WEEK:
                return (int) TimeUnit.MILLISECONDS.toDays(diffMillis);
            case Calendar.HOUR_OF_DAY:
            case Calendar.HOUR:
                return (int) TimeUnit.MILLISECONDS.toHours(diffMillis);
            case Calendar.MINUTE:
                return (int) TimeUnit.MILLISECONDS.toMinutes(diffMillis);
            case Calendar.SECOND:
                return (int) TimeUnit.MILLISECONDS.toSeconds(diffMillis);
            default:
                return (int) diffMillis;
        }
    }

    /**
     * The time from one moment to the other as a clock, "hh:mm:ss"; for example 1 hour and 5
     * seconds gives "01:00:05". A time already passed gives "00:00:00".
     */
    public static String getClockFullDuration(long startTime, long endTime) {
        long seconds = Math.max(0, TimeUnit.MILLISECONDS.toSeconds(endTime - startTime));
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Now, without its seconds and milliseconds.
     */
    public static long flatCurrentTimeByMinute() {
        return flatTimeByMeasure(System.currentTimeMillis(), Calendar.MINUTE);
    }

    /**
     * The time cut down to the given Calendar field: every smaller field is set to zero. For
     * example, 10:41:27 by MINUTE gives 10:41:00.
     */
    public static long flatTimeByMeasure(long time, int calendarField) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        switch (calendarField) {
            case Calendar.DAY_OF_YEAR:
            case Calendar.DAY_OF_MONTH:
                calendar.set(Calendar.HOUR_OF_DAY, 0);
            case Calendar.HOUR_OF_DAY:
            case Calendar.HOUR:
                calendar.set(Calendar.MINUTE, 0);
            case Calendar.MINUTE:
                calendar.set(Calendar.SECOND, 0);
            case Calendar.SECOND:
                calendar.set(Calendar.MILLISECOND, 0);
            default:
                break;
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Whole minutes, rounded to the nearest; for example 90 seconds give 2.
     */
    public int secondsToMinutes(int seconds) {
        return Math.round(seconds / 60f);
    }

    /**
     * The timestamp with the given number of digits: 10 for seconds, 13 for milliseconds. For
     * example, 1600000000123 to precision 10 gives 1600000000, and 1600000000 to precision 13 gives
     * 1600000000000.
     */
    public long timestampToGivenPrecisionTimestamp(long timestamp, int precision) {
        if (timestamp <= 0) {
            return timestamp;
        }
        int digits = String.valueOf(timestamp).length();
        while (digits > precision) {
            timestamp /= 10;
            digits--;
        }
        while (digits < precision) {
            timestamp *= 10;
            digits++;
        }
        return timestamp;
    }

    private static long toMillis(long timestamp) {
        return new TimeUtils().timestampToGivenPrecisionTimestamp(timestamp, MILLIS_PRECISION);
    }
}
