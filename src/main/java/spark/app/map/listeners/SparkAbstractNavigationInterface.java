/*
 * Callback contract for navigation: advice visibility with an animation choice, state updates from
 * the latest advice, and a sound-enabled query.
 */
package spark.app.map.listeners;

import spark.app.pojos.local.NavigationAdvice;

public interface SparkAbstractNavigationInterface {
    void onVisualAdviceChanged(boolean show, boolean animateIn, NavigationAdvice advice);

    void onUpdateNavigationState(NavigationAdvice navigationAdvice);

    boolean isSoundEnabled();
}
