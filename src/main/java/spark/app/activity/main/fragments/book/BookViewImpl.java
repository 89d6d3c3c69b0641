/*
 * Implements the bookings screen with ButterKnife-bound widgets taken from the inflated root. The
 * constructor binds and configures the list. Add-button and top-bar clicks are forwarded to the
 * listener from setListener, and dropped while none is set. After unbind the bound fields are
 * cleared, so it should be the last call.
 */
package spark.app.activity.main.fragments.book;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import spark.app.dialog.loading_indicator.LoadingIndicatorView;
import spark.app.parking.R;
import spark.app.views.CustomTextView;
import spark.app.views.SpacesItemDecoration;
import spark.app.views.TopBarLayout;

public class BookViewImpl implements BookView, TopBarLayout.TopBarComponentCallback {

    /***********************
     *       LAYOUT:
     ***********************/
    @BindView(R.id.reservations_bar) TopBarLayout topBarLayout;
    @BindView(R.id.reservations_liv) LoadingIndicatorView loadingIndicatorView;
    @BindView(R.id.reservations_rv) RecyclerView reservationsRecyclerView;
    @BindView(R.id.reservations_ll_empty_state) LinearLayout noBookingsPlaceholder;
    @BindView(R.id.reservations_iv_add) FloatingActionButton addReservationFAB;
    @BindView(R.id.fragment_book_background_text) CustomTextView backgroundTextView;

    /***********************
     *     PRIVATE FIELDS:
     ***********************/
    private View rootView;
    private Unbinder unbinder;
    private BookViewListener listener;

    /***********************
     * DEFAULT CONSTRUCTOR:
     ***********************/
    @SuppressWarnings("all")
    public BookViewImpl(View rootView, Activity activity) {
        this.rootView = rootView;
        // Binding must come first; every field used below is filled by this call.
        this.unbinder = ButterKnife.bind(this, rootView);

        this.topBarLayout.setTopBarComponentCallback(this);

        this.loadingIndicatorView.setIndicatorColor(ContextCompat.getColor(activity, R.color.color_text_5));

        reservationsRecyclerView.setHasFixedSize(false);
        reservationsRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        reservationsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The spacing is 1.5 dp converted to pixels with the system density and truncated by the
        // cast. At density 2.0 it is 3 px, and the first item's top gap, six times that, is 18 px.
        // At density 2.625 it is 3 px as well, since 3.9375 is truncated.
        int spacing = (int) (Resources.getSystem().getDisplayMetrics().density * 1.5F);
        // Spacing is passed for three of the four values, and the last is 0.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(spacing, spacing, spacing, 0);
        spacesItemDecoration.setFirstTop(spacing * 6);
        reservationsRecyclerView.addItemDecoration(spacesItemDecoration);
    }

    /***********************
     *      ON CLICKS:
     ***********************/
    @OnClick(R.id.reservations_iv_add)
    public void onAddReservationClick() {
        if (this.listener != null) {
            this.listener.onAddReservationClick();
        }
    }

    /***********************
     *      METHODS:
     ***********************/
    @Override
    public void setListener(BookViewListener bookViewListener) {
        this.listener = bookViewListener;
    }

    @Override
    public void unbind() {
        this.unbinder.unbind();
    }

    @Override
    public void setReservationsAdapter(ReservationsAdapter adapter) {
        reservationsRecyclerView.setAdapter(adapter);
    }

    @Override
    public ReservationsAdapter getReservationsAdapter() {
        return (ReservationsAdapter) reservationsRecyclerView.getAdapter();
    }

    @Override
    public void animateReservationsList(int animationDuration) {
        // The null checks let this run after unbind has cleared the fields. The view is only shown
        // and faded to full alpha; the placeholder is left as it is.
        if (reservationsRecyclerView != null) {
            reservationsRecyclerView.setVisibility(View.VISIBLE);
            reservationsRecyclerView.animate().alpha(1).setDuration(animationDuration).start();
        }
    }

    @Override
    public void animateReservationsPlaceholder(int animationDuration) {
        if(noBookingsPlaceholder !=null){
            noBookingsPlaceholder.setVisibility(View.VISIBLE);
            noBookingsPlaceholder.animate().alpha(1).setDuration(animationDuration).start();
        }
    }

    @Override
    public void setBackgroundText(CharSequence text) {
        backgroundTextView.setText(text);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.topBarLayout.setTitle(String.valueOf(title));
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // VISIBLE shows the loader; any other value, GONE or INVISIBLE, hides it.
        if (visibility == View.VISIBLE) {
            this.loadingIndicatorView.smoothToShow();
        } else if (this.loadingIndicatorView != null) {
            this.loadingIndicatorView.smoothToHide();
        }
    }

    @Override
    public void setNewBookingFABVisibility(int visibility) {
        // Any value other than VISIBLE hides the button.
        if (visibility == View.VISIBLE) {
            addReservationFAB.show();
        } else {
            addReservationFAB.hide();
        }
    }

    @Override
    public void setNewBookingFABEnabled(boolean enabled) {
        // Disabling also swaps the icon and colour so the button looks inactive. The colour
        // variable holds a resolved colour value, not a resource id, and it is applied both as the
        // background and as the tint list.
        this.addReservationFAB.setEnabled(enabled);
        this.addReservationFAB.setImageResource(enabled ? R.drawable.add : R.drawable.add_disabled);
        int backgroundColorResource = ContextCompat.getColor(addReservationFAB.getContext(), (enabled ? R.color.color_walk_yellow : R.color.parking_sign_disabled));
        this.addReservationFAB.setBackgroundColor(backgroundColorResource);
        ViewCompat.setBackgroundTintList(this.addReservationFAB, ColorStateList.valueOf(backgroundColorResource));
    }

    //MvpView:
    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Bundle getViewState() {
        // No view state is kept, so null is returned.
        return null;
    }

    //TopBarLayout:
    @Override
    public void onBackClick() {
        // Top-bar clicks reach the fragment only once setListener has been called.
        if (this.listener != null) {
            this.listener.onBackButtonClick();
        }
    }

    @Override
    public void onActionButtonClick() {
        if (this.listener != null) {
            this.listener.onActionButtonClick();
        }
    }
}
