/*
 * Integer rounding to multiples of a factor, and compact number formatting.
 */
package spark.app.utils;

import java.util.Locale;

public class NumberUtils {

    public static int roundDownByFactor(int n, int factor) {
        return (n / factor) * factor;
    }

    public static int roundDownByFactor(double n, int factor) {
        // Truncating the quotient before multiplying rounds down to a multiple of factor, e.g. 7.9 by 5 gives 5.
        return ((int) (n / factor)) * factor;
    }

    public static int roundUpByFactor(int n, int factor) {
        // Adding factor - 1 before rounding down rounds up: 11 by 5 gives 15/5*5 = 15, while 10
        // stays 10.
        return roundDownByFactor(n + factor - 1, factor);
    }

    public static String formatNumber(double number){
        return formatNumber((float)number);
    }

    public static String formatNumber(float number){
        String format;
        // Whole values print with no decimals and others with two, always with a dot because of
        // Locale.US.
        if (number == Math.floor(number))
            format = "%1$.0f";
        else
            format = "%1$.2f";

        return String.format(Locale.US, format, number);
    }
}
