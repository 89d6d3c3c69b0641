/*
 * Follow modes that are passed to changeMapFollow when a map configuration is applied.
 */
package spark.app.map.spark;

public enum MapUpdatingMode {
    NONE,
    POSITION_ANIMATION,
    ROADVIEW
}
