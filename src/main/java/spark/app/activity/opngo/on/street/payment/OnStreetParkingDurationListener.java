/*
 * Callback that reports the duration chosen on a given picker tab as a date-time.
 */
package spark.app.activity.opngo.on.street.payment;

import org.joda.time.DateTime;

public interface OnStreetParkingDurationListener {
    void onParkingDurationSelected(int tabIndex, DateTime duration);
}
