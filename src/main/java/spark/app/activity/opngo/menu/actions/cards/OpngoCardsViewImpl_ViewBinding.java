/*
 * Binds OpngoCardsViewImpl's fields to views found by id under a source view, and routes clicks on
 * the add icon to onAddCreditCardClick. unbind reverses all of it and may run only once.
 */
package spark.app.activity.opngo.menu.actions.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class OpngoCardsViewImpl_ViewBinding implements Unbinder {

    private OpngoCardsViewImpl target;

    private View addCreditCardView;

    public OpngoCardsViewImpl_ViewBinding(OpngoCardsViewImpl target, View source) {
        this.target = target;

        // The findRequired lookups throw if an id is missing, and the typed lookup also throws if
        // the view has another class. The quoted text names the field in that error.
        target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.payment_bar, "field 'topBarLayout'",
                TopBarLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.payment_rv, "field 'rvList'", RecyclerView.class);
        target.emptyState = Utils.findRequiredView(source, R.id.payment_ll_empty_state, "field 'emptyState'");

        addCreditCardView = Utils.findRequiredView(source, R.id.payment_iv_add, "method 'onAddCreditCardClick'");
        // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double
        // tap opens the add screen once.
        addCreditCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddCreditCardClick();
            }
        });
    }

    @Override
    public void unbind() {
        OpngoCardsViewImpl target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared first, so a second call to unbind hits the exception above.
        this.target = null;

        target.topBarLayout = null;
        target.rvList = null;
        target.emptyState = null;

        addCreditCardView.setOnClickListener(null);
        addCreditCardView = null;
    }
}
