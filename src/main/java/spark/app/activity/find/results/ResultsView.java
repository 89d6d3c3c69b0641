/*
 * Contract for the results screen: an MvpView that accepts a listener whose interface declares no
 * methods.
 */
package spark.app.activity.find.results;

import spark.app.activity.MvpView;

public interface ResultsView extends MvpView {

    interface ResultsViewListener {

    }

    void setListener(ResultsViewListener listener);
}
