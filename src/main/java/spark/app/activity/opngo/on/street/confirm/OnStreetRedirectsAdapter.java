/*
 * Shows a list of parking-provider redirections, one row per item, each with an icon and a "park
 * with" title, and reports row taps to a click listener. Icons are fetched through the interactor
 * and cached on the item itself with setFetchedIcon, so later binds of the same item reuse the
 * bitmap without a new request. A fetch can finish after its row has been recycled for another
 * item, so each callback checks that the holder still shows the same item before touching its
 * views. Row clicks travel from the holder to the adapter through the listener interface the
 * adapter implements.
 */
package spark.app.activity.opngo.on.street.confirm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.spark.network.models.city.PlatformRedirection;

import java.util.ArrayList;
import java.util.List;

import spark.app.parking.R;
import spark.app.views.CustomTextView;

public class OnStreetRedirectsAdapter extends RecyclerView.Adapter<OnStreetRedirectsAdapter.OnStreetRedirectionViewHolder>
        implements OnStreetRedirectionViewHolderListeners {

    /**
     * Supplies strings and drawables, and its isFinishing check makes fetch results that arrive
     * after the activity is closing get ignored.
     */
    private Activity activity;

    private OnStreetRedirectsAdapterInteractor onStreetRedirectsAdapterInteractor;
    /**
     * Never null, because a null list passed to the constructor becomes an empty one; isStillBound
     * compares its items by reference.
     */
    private List<PlatformRedirection> dataSet;

    /**
     * May be null, in which case row taps are dropped.
     */
    private ParkingProviderClickListener parkingProviderClickListener;

    public OnStreetRedirectsAdapter(Activity context, List<PlatformRedirection> dataSet, ParkingProviderClickListener parkingProviderClickListener) {
        activity = context;
        // Glide.with ties the icon requests to the given activity.
        onStreetRedirectsAdapterInteractor = new OnStreetRedirectsAdapterInteractorImpl(Glide.with(context));
        this.dataSet = dataSet == null ? new ArrayList<PlatformRedirection>() : dataSet;
        this.parkingProviderClickListener = parkingProviderClickListener;
    }

    @NonNull
    @Override
    public OnStreetRedirectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_on_street_redirection, parent, false);
        return new OnStreetRedirectionViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(@NonNull final OnStreetRedirectionViewHolder holder, int position) {
        // The item is captured here so the async callbacks below can later check whether the row
        // still shows this same object.
        final PlatformRedirection redirect = dataSet.get(holder.getAdapterPosition());
        // With no cached bitmap, the spinner shows and a fetch starts; otherwise the cached bitmap
        // is shown at once.
        if (redirect.getFetchedIcon() == null) {
            holder.iconProgressBar.setVisibility(View.VISIBLE);
            onStreetRedirectsAdapterInteractor.getOnStreetProviderIcon(redirect.getIcon(),
                                                                       new OnStreetRedirectsAdapterInteractor.GetOnStreetProviderIconListener() {
                                                                           @Override
                                                                           public void onGetOnStreetProviderIconSuccess(Bitmap icon) {
                                                                               if (activity.isFinishing()) {
                                                                                   return;
                                                                               }
                                                                               // The icon is cached on the item even if the row now
                                                                               // shows something else, so the next bind of this
                                                                               // item skips the fetch.
                                                                               redirect.setFetchedIcon(icon);
                                                                               // Example: a row bound to item A at position 2 is
                                                                               // recycled for item C; its position now points at C,
                                                                               // the reference check fails, and A's bitmap is not
                                                                               // drawn into C's row.
                                                                               if (!isStillBound(holder, redirect)) {
                                                                                   return;
                                                                               }
                                                                               holder.iconProgressBar.setVisibility(View.GONE);
                                                                               holder.iconImageView.setImageBitmap(icon);
                                                                           }

                                                                           @Override
                                                                           public void onGetOnStreetProviderIconError(CharSequence errorMsg) {
                                                                               if (activity.isFinishing()) {
                                                                                   return;
                                                                               }
                                                                               // Nothing is cached on error, so a later bind of
                                                                               // this item starts a new fetch.
                                                                               if (!isStillBound(holder, redirect)) {
                                                                                   return;
                                                                               }
                                                                               holder.iconProgressBar.setVisibility(View.GONE);
                                                                               // Activity.getDrawable(int) exists only from API 21,
                                                                               // so older devices go through Resources instead.
                                                                               Drawable errorDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                                                                                                        activity.getDrawable(R.drawable.default_provider) :
                                                                                                        activity.getResources().getDrawable(R.drawable.default_provider);
                                                                               holder.iconImageView.setImageDrawable(errorDrawable);
                                                                           }
                                                                       });
        } else {
            holder.iconProgressBar.setVisibility(View.GONE);
            holder.iconImageView.setImageBitmap(redirect.getFetchedIcon());
        }

        // The title is the localized prefix, one space, then the provider name; for example, a
        // prefix P and name N give "P N".
        holder.titleTextView.setText(String.format("%s %s", activity.getString(R.string.on_street_redirection_park_with), redirect.getName()));
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * True only when the holder still has a valid adapter position inside the data set and the
     * item there is the very object the fetch was started for.
     */
    private boolean isStillBound(OnStreetRedirectionViewHolder holder, PlatformRedirection redirect) {
        int position = holder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION && position < dataSet.size() && dataSet.get(position) == redirect;
    }

    @Override
    public void onRedirectionClick(View v, OnStreetRedirectionViewHolder holder) {
        // Taps on a holder that no longer has an adapter position are dropped, as are all taps
        // when no click listener was given.
        if (parkingProviderClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            parkingProviderClickListener.onParkingProviderClick(dataSet.get(holder.getAdapterPosition()));
        }
    }

    /**
     * Holds a row's views, bound by ButterKnife, and forwards taps anywhere on the row to the
     * adapter.
     */
    static class OnStreetRedirectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.on_street_redirection_title)
        CustomTextView titleTextView;

        @BindView(R.id.on_street_redirection_icon)
        AppCompatImageView iconImageView;

        @BindView(R.id.on_street_redirection_icon_progress_bar)
        ProgressBar iconProgressBar;

        private OnStreetRedirectionViewHolderListeners listeners;

        OnStreetRedirectionViewHolder(View itemView, OnStreetRedirectionViewHolderListeners listeners) {
            super(itemView);
            this.listeners = listeners;
            // Binding must happen here, before onBindViewHolder reads the holder's view fields.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listeners.onRedirectionClick(v, OnStreetRedirectionViewHolder.this);
        }
    }
}
