/*
 * Picks the vendor navigation listener that matches a given map and forwards
 * startVoiceInstructions to it.
 */
package spark.app.map.spark;

import spark.app.map.listeners.SparkAbstractNavigationInterface;
import spark.app.map.vendors.here.HereMap;
import spark.app.map.vendors.here.HereNavigationListener;
import spark.app.map.vendors.tomtom.TomTomMap;

public class SparkNavigationListenerManager extends SparkAbstractNavigationListener {
    private SparkAbstractNavigationListener navigationListener;

    public SparkNavigationListenerManager(SparkAbstractMap map, SparkAbstractNavigationInterface navigationInterface) {
        // A HereMap gets a HereNavigationListener, while a TomTomMap makes this constructor throw
        // RuntimeException. Any other map leaves navigationListener null.
        if (map instanceof HereMap) {
            navigationListener = new HereNavigationListener((HereMap) map, navigationInterface);
        } else if (map instanceof TomTomMap) {
            throw new RuntimeException("Not implemented");
        }
    }

    @Override
    public void startVoiceInstructions() {
        navigationListener.startVoiceInstructions();
    }
}
