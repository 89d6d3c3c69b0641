/*
 * Source-only annotation that limits an int to one of four request states so lint can flag other
 * values; the constants are plain ints with no runtime check.
 */
package spark.app.activity.opngo.on.street.confirm;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({StreetMapStates.NOT_SENT, StreetMapStates.OK, StreetMapStates.ERROR, StreetMapStates.SENT})
public @interface StreetMapStates {

    public static final int NOT_SENT = 1;
    public static final int OK = 2;
    public static final int ERROR = 3;
    public static final int SENT = 4;
}
