/*
 * Declares the four tab filter codes, 0 to 3, as an IntDef so lint flags other ints passed where
 * TabFilter is expected; with SOURCE retention they are plain ints at run time.
 */
package spark.app.activity.opngo.menu.actions.history;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        TabFilter.TAB_ALL,
        TabFilter.TAB_BOOKING,
        TabFilter.TAB_ON_STREET,
        TabFilter.TAB_SUBSCRIPTION
})
@Retention(RetentionPolicy.SOURCE)
public @interface TabFilter {

    int TAB_ALL = 0;
    int TAB_BOOKING = 1;
    int TAB_ON_STREET = 2;
    int TAB_SUBSCRIPTION = 3;
}
