/*
 * Contract for a pay screen view that exposes only a listener setter; its listener type declares
 * no callbacks.
 */
package spark.app.activity.main.fragments.pay;

import spark.app.activity.MvpView;

public interface PayView extends MvpView {

    interface PayViewListener {

    }

    void setListener(PayViewListener payViewListener);
}
