/*
 * Gives callers a view's root widget and an optional bundle of its view state.
 */
package spark.app.activity;

import android.os.Bundle;
import android.view.View;

public interface MvpView {

    Bundle getViewState();

    View getRootView();

}
