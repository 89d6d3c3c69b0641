/*
 * Callback for a click on a redirect row, giving the clicked view and its holder.
 */
package spark.app.activity.opngo.on.street.confirm;

import android.view.View;

interface OnStreetRedirectionViewHolderListeners {
    void onRedirectionClick(View clickView, OnStreetRedirectsAdapter.OnStreetRedirectionViewHolder holder);
}
