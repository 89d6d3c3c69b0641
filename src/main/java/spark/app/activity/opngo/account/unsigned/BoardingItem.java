/*
 * Holds the drawable, title and text resource ids that fill one page of the boarding pager.
 */
package spark.app.activity.opngo.account.unsigned;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class BoardingItem {
    @DrawableRes
    public int imageRes;
    @StringRes
    public int titleRes;
    @StringRes
    public int textRes;
}
