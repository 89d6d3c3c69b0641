/*
 * Lets a recommendation view report its draggable height to callers.
 */
package spark.app.activity.find.results.info.views;

public interface RecommendedView {

    int getDraggableHeight();

}
