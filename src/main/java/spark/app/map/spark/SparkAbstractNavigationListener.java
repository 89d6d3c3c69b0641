/*
 * Base for navigation listeners that hold their callback interface weakly and can start voice
 * instructions.
 */
package spark.app.map.spark;

import java.lang.ref.WeakReference;

import spark.app.map.listeners.SparkAbstractNavigationInterface;

public abstract class SparkAbstractNavigationListener {
    protected WeakReference<SparkAbstractNavigationInterface> listenerWeakReference;

    public abstract void startVoiceInstructions();
}
