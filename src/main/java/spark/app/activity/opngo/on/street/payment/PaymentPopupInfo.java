/*
 * A source-retained annotation with three int constants, NONE, CARDS and VEHICLES, valued 1 to 3.
 */
package spark.app.activity.opngo.on.street.payment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PaymentPopupInfo {
  int NONE = 1;
  int CARDS = 2;
  int VEHICLES = 3;
}
