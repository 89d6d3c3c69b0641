/*
 * Binds the four text views of an on-street session row into a VHOnStreet holder and routes taps
 * on the card to its onCardClick. The card view is kept in a field of its own, because unbind must
 * detach the click listener from it as well as clear the holder's fields.
 */
package spark.app.activity.opngo.on.street.sessions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CountDownTextView;

public class OnStreetAdapter$VHOnStreet_ViewBinding implements Unbinder {

    private OnStreetAdapter.VHOnStreet target;

    private View cardClickView;

    public OnStreetAdapter$VHOnStreet_ViewBinding(final OnStreetAdapter.VHOnStreet target, View source) {
        this.target = target;

        target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.item_session_tv_end_time, "field 'tvCountDown'", CountDownTextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.item_session_tv_address, "field 'tvAddress'", TextView.class);
        target.tvVehicle = Utils.findRequiredViewAsType(source, R.id.item_session_tv_vehicle, "field 'tvVehicle'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.item_session_tv_location, "field 'tvLocation'", TextView.class);
        cardClickView = Utils.findRequiredView(source, R.id.item_session_rl_card, "method 'onCardClick'");
        // DebouncingOnClickListener ignores a rapid second tap, so a double tap calls onCardClick
        // once.
        cardClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardClick();
            }
        });
    }

    @Override
    public void unbind() {
        OnStreetAdapter.VHOnStreet target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCountDown = null;
        target.tvAddress = null;
        target.tvVehicle = null;
        target.tvLocation = null;

        // Removing the listener means the card view no longer holds the holder through the
        // anonymous class.
        cardClickView.setOnClickListener(null);
        cardClickView = null;
    }
}
