/*
 * Binds a parking sticker row holder to its single CheckedTextView. The constructor finds the view
 * by id inside the row, stores it as the holder's titleView and routes debounced clicks on it to
 * the holder's onTitleClick. Unbind clears the field and the listener, and it throws if called a
 * second time.
 */
package spark.app.views.parking.zone;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;

public class ParkingZonesRecyclerViewAdapter$ParkingStickerViewHolder_ViewBinding implements Unbinder {
    private ParkingZonesRecyclerViewAdapter.ParkingStickerViewHolder target;

    private View view7;

    public ParkingZonesRecyclerViewAdapter$ParkingStickerViewHolder_ViewBinding(ParkingZonesRecyclerViewAdapter.ParkingStickerViewHolder target,
                                                                                View source) {
        this.target = target;

        // One lookup serves both the field and the click listener, because they share the same
        // view id; the quoted text names both in any missing-view error.
        view7 = Utils.findRequiredView(source, R.id.recycler_parking_sticker_text, "field 'titleView' and method 'onTitleClick'");
        target.titleView = Utils.castView(view7, R.id.recycler_parking_sticker_text, "field 'titleView'",
                CheckedTextView.class);
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleClick();
            }
        });
    }

    @Override
    public void unbind() {
        ParkingZonesRecyclerViewAdapter.ParkingStickerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;

        view7.setOnClickListener(null);
        view7 = null;
    }
}
