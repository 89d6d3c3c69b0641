/*
 * Callback pair telling a tab page that it became selected or unselected.
 */
package spark.app.interfaces;

public interface TabFragment {
    void onTabSelected();
    void onTabUnselected();
}
