/*
 * Enumerates the kinds of error screen, each bundling title, caption and action-button string
 * resources, an icon drawable and an analytics event key. ErrorView.setErrorType reads these
 * getters to fill in its texts and image.
 */
package spark.app.views.errors;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import spark.app.parking.R;

public enum ErrorType {
    NO_CONNECTION(R.string.error_screen__no_internet_connection_title,
            R.string.error_screen__no_internet_connection_subtitle,
            R.string.error_screen__no_internet_connection_action_button_text,
            R.drawable.no_internet_connection, "ERROR_NETWORK_SHOW"),
    NO_PARKING(R.string.error_screen__no_parking_solution_title,
            R.string.error_screen__no_parking_solution_subtitle,
            R.string.error_screen__no_parking_solution_action_button_text,
            R.drawable.no_parking_solution, "ERROR_ADDRESS_NOT_SUPPORTED_SHOW"),
    NO_RECEPTION(R.string.error_screen__lost_connection_title,
            R.string.error_screen__lost_connection_subtitle,
            R.string.error_screen__lost_connection_action_button_text,
            R.drawable.no_reception, "ERROR_SLOW_INTERNET_CONNECTION_SHOW"),
    NO_RESULTS(R.string.error_screen__no_search_result_title,
            R.string.error_screen__no_search_result_subtitle,
            R.string.error_screen__no_search_result_action_button_text,
            R.drawable.no_search_results, "ERROR_ADDRESS_NOT_FOUND_SHOW"),
    WHOOPS(R.string.error_screen__error_occurred_without_specific_reason_title,
            R.string.error_screen__error_occurred_without_specific_reason_subtitle,
            R.string.error_screen__error_occurred_without_specific_reason_action_button_text,
            R.drawable.not_working, "ERROR_GENERAL_SHOW"),
    /**
     * OPNGO and OPNGO_VEHICLE carry identical resources and the same event key, so they differ
     * only as constants. ErrorDialog picks between them from the response's error code.
     */
    OPNGO(R.string.error_screen__error_occurred_without_specific_reason_title,
            R.string.error_screen__something_went_wrong,
            R.string.error_action_text,
            R.drawable.not_working, "ERROR_OPNGO"),
    OPNGO_VEHICLE(R.string.error_screen__error_occurred_without_specific_reason_title,
            R.string.error_screen__something_went_wrong,
            R.string.error_action_text,
            R.drawable.not_working, "ERROR_OPNGO"),
    /**
     * An icon of -1 means no image, and ErrorView.setImage hides the icon for it.
     * ErrorView.fromSparkError replaces SPARK's texts with those of the error it shows.
     */
    SPARK(R.string.error_screen__error_occurred_without_specific_reason_title,
            R.string.error_screen__something_went_wrong,
            R.string.error_action_text,
            -1, "ERROR_SPARK"),
    NOT_SUPPORTED(R.string.error_screen__error_not_supported_title,
            R.string.error_screen__error_not_supported,
            R.string.error_screen__error_occurred_without_specific_reason_action_button_text,
            R.drawable.not_working, "ERROR_AREA_NOT_SUPPORTED"),
    MISSING_LOCATION(R.string.error_screen__location_is_unavailable_title,
            R.string.error_screen__location_is_unavailable_subtitle,
            R.string.ok,
            R.drawable.location_map, "ERROR_MISSING_LOCATION");


    /**
     * Fields are declared in a different order from the constructor parameters, which run title,
     * caption, action, icon, event key; constants must list their values in parameter order.
     */
    private int action, caption, title, icon;
    private String eventKey;

    ErrorType(@StringRes int title, @StringRes int caption, @StringRes int action, @DrawableRes int icon,
              String eventKey) {
        this.title = title;
        this.caption = caption;
        this.action = action;
        this.icon = icon;
        this.eventKey = eventKey;
    }

    /**
     * Each int getter returns a resource id, not text, and callers resolve it through a Context.
     */
    public int getTitle() {
        return title;
    }

    public int getCaption() {
        return caption;
    }

    public int getAction() {
        return action;
    }

    public int getIcon() {
        return icon;
    }

    public String getEventKey() {
        return eventKey;
    }
}
