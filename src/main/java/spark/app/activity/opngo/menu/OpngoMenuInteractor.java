/*
 * Logs the user out and signals completion through a single callback.
 */
package spark.app.activity.opngo.menu;

public interface OpngoMenuInteractor {
    void logOut(OnLogOutCompleteListener listener);

    interface OnLogOutCompleteListener {
        void onLogOutComplete();
    }
}
