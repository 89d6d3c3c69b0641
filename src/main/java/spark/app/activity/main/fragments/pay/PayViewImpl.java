/*
 * Inflates the pay layout as the view's root and keeps a listener that nothing in this class
 * calls. getViewState returns null, so no view state is saved.
 */
package spark.app.activity.main.fragments.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import spark.app.parking.R;

public class PayViewImpl implements PayView {

    private View rootView;
    private PayViewListener listener;

    public PayViewImpl(LayoutInflater layoutInflater, ViewGroup container, Activity activity) {
        // With attachToRoot false, the container only supplies layout params; the caller must add
        // rootView itself.
        rootView = layoutInflater.inflate(R.layout.fragment_pay, container, false);

        ButterKnife.bind(this, activity);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setListener(PayViewListener payViewListener) {
        this.listener = payViewListener;
    }

    @Override
    public Bundle getViewState() {
        return null;
    }
}
