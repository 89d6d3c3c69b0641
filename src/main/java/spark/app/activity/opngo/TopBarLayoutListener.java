/*
 * Callbacks for the back and action buttons of a screen's top bar.
 */
package spark.app.activity.opngo;

public interface TopBarLayoutListener {

    void onBackButtonClick();

    void onActionButtonClick();

}
