/*
 * Copies the book screen's views into the matching fields of a BookViewImpl and routes taps on the
 * add-reservation button to its onAddReservationClick method. The constructor fills every field
 * from the source view, and the ButterKnife lookup helpers fail at once when an id is missing or
 * has the wrong view type. unbind reverses this by nulling those fields and detaching the click
 * listener. It works once per binding, because a second call finds the target already cleared and
 * throws.
 */
package spark.app.activity.main.fragments.book;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import spark.app.dialog.loading_indicator.LoadingIndicatorView;
import spark.app.parking.R;
import spark.app.views.CustomTextView;
import spark.app.views.TopBarLayout;

public class BookViewImpl_ViewBinding implements Unbinder {
  private BookViewImpl target;

  /**
   * The button view is held here apart from the target's field, so unbind can still remove its
   * listener after that field has been nulled.
   */
  private View addReservationFABView;

  public BookViewImpl_ViewBinding(final BookViewImpl target, View source) {
    this.target = target;

    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.reservations_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.backgroundTextView = Utils.findRequiredViewAsType(source, R.id.fragment_book_background_text, "field 'backgroundTextView'", CustomTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.reservations_iv_add, "field 'addReservationFAB' and method 'onAddReservationClick'");
    target.addReservationFAB = Utils.castView(view, R.id.reservations_iv_add, "field 'addReservationFAB'", FloatingActionButton.class);
    addReservationFABView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so a quick double tap starts the add flow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddReservationClick();
      }
    });
    target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.reservations_liv, "field 'loadingIndicatorView'", LoadingIndicatorView.class);
    target.reservationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.reservations_rv, "field 'reservationsRecyclerView'", RecyclerView.class);
    target.noBookingsPlaceholder = Utils.findRequiredViewAsType(source, R.id.reservations_ll_empty_state, "field 'noBookingsPlaceholder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BookViewImpl target = this.target;
    // Calling unbind a second time is a usage error, so it throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.backgroundTextView = null;
    target.addReservationFAB = null;
    target.loadingIndicatorView = null;
    target.reservationsRecyclerView = null;
    target.noBookingsPlaceholder = null;

    // Removing the listener also releases the anonymous listener's hold on the target.
    addReservationFABView.setOnClickListener(null);
    addReservationFABView = null;
  }
}
