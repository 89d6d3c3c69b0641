/*
 * Provides fixed-pattern SimpleDateFormat subclasses that can also format Joda DateTime values and
 * raw epoch numbers. Raw numbers are normalised to millisecond precision first. Each subclass only
 * fixes its pattern, and formatting uses SimpleDateFormat's default locale and time zone.
 */
package spark.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Formatters {

    // Scales a timestamp to 13 digits (milliseconds)
    private static long fixWrongTimestampLength(long timestamp) {
        // Zero is returned as is because log10(0) is negative infinity.
        if (timestamp == 0) return timestamp;
        // The digit count is 1 + log10 truncated. A 10-digit seconds value is therefore multiplied
        // by 10 three times, and a 16-digit microseconds value is divided by 10 three times.
        int numDigits = (int) (1 + Math.log10(timestamp));
        for (int i = 0; i < 13 - numDigits; i++) timestamp *= 10;
        for (int i = 0; i < numDigits - 13; i++) timestamp /= 10;
        return timestamp;
    }

    public abstract static class BaseFormatter extends SimpleDateFormat {

        /**
         * Private, so only the nested formatter classes below can supply a pattern.
         */
        private BaseFormatter(String pattern) {
            super(pattern);
        }

        public String format(org.joda.time.DateTime time) {
            return format(time.toDate());
        }

        public String format(long time) {
            // Raw numbers pass through digit scaling first, so values in seconds and in
            // milliseconds both become millisecond dates.
            return format(new Date(fixWrongTimestampLength(time)));
        }
    }

    public static class ClockShort extends BaseFormatter {
        public ClockShort() {
            super("HH:mm");
        }
    }

    public static class ClockFull extends BaseFormatter {
        public ClockFull() {
            super("HH:mm:ss");
        }
    }

    public static class DayOfMonth extends BaseFormatter{
        public DayOfMonth() {
            super("d");
        }
    }

    public static class DayName extends BaseFormatter{
        public DayName() {
            super("EEE");
        }
    }

    public static class MonthName extends BaseFormatter {
        public MonthName() { super("MMM"); }
    }

    public static class CardExpirationDate extends BaseFormatter {
        public CardExpirationDate() { super("MM/yy"); }
    }

    public static class MonthYear extends BaseFormatter {
        public MonthYear() {
            super("MMM yyyy");
        }
    }

    public static class ShortDate extends BaseFormatter {
        public ShortDate() {
            super("dd MMM");
        }
    }

    public static class DateTimeWithMonthName extends BaseFormatter {
        public DateTimeWithMonthName() {
            super("dd MMM HH:mm");
        }
    }

    public static class FullDateTime extends BaseFormatter {
        public FullDateTime() {
            super("yyyy-MM-dd HH:mm");
        }
    }

    public static class DateTime extends BaseFormatter {
        public DateTime() {
            super("dd.MM.yy HH:mm");
        }
    }
}
