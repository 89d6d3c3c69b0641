/*
 * Inflates the map layout as the results screen's root view, binds fields through Butter Knife and
 * stores a listener; getViewState always returns null.
 */
package spark.app.activity.find.results;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import spark.app.parking.R;

public class ResultsViewImpl implements ResultsView {

    private ResultsViewListener listener;
    private View rootView;

    public ResultsViewImpl(LayoutInflater inflater, ViewGroup container, Activity activity) {
        rootView = inflater.inflate(R.layout.activity_map, container, false);

        // Fields are bound from the activity's view hierarchy, not from the inflated rootView,
        // which inflate(..., false) leaves unattached to container.
        ButterKnife.bind(this, activity);
    }

    @Override
    public void setListener(ResultsViewListener listener) {
        this.listener = listener;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Bundle getViewState() {
        return null;
    }
}
