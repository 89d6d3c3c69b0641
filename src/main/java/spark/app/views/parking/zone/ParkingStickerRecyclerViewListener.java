/*
 * Package-private callback for a click on a sticker row's title; it passes the checked text view
 * and that row's view holder.
 */
package spark.app.views.parking.zone;

import android.widget.CheckedTextView;

interface ParkingStickerRecyclerViewListener {

    void onTitleClick(CheckedTextView view, ParkingZonesRecyclerViewAdapter.ParkingStickerViewHolder holder);
}
