/*
 * Integer codes for the mode an account screen opens in; the annotation is kept only in source,
 * not at run time.
 */
package spark.app.activity.opngo.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OpngoAddType {
    public final static int TYPE_FIRST_ADD = 1;
    public final static int TYPE_ADD = 2;
    public final static int TYPE_EDIT = 3;
    public final static int TYPE_LATE_FIRST_ADD = 4;
}
