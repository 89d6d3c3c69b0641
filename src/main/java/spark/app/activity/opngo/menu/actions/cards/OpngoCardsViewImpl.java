/*
 * Wires up the cards screen's widgets: a top bar, a vertical card list and an empty-state view.
 * ButterKnife binds them from the activity's current content view, so the activity must have
 * called setContentView first. Back taps from the top bar, taps on the add icon and row taps are
 * forwarded to the listener. Each of these is null-checked because setListener is only called
 * after construction.
 */
package spark.app.activity.opngo.menu.actions.cards;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.activity.opngo.account.CreditCardAdapter;
import spark.app.parking.R;
import spark.app.views.RecyclerItemClickListener;
import spark.app.views.SpacesItemDecoration;
import spark.app.views.TopBarLayout;

public class OpngoCardsViewImpl implements OpngoCardsView, TopBarLayout.TopBarComponentCallback {

    private View rootView;

    private OpngoCardsViewListener listener;

    @BindView(R.id.payment_bar)
    TopBarLayout topBarLayout;

    @BindView(R.id.payment_rv)
    RecyclerView rvList;
    @BindView(R.id.payment_ll_empty_state)
    View emptyState;

    public OpngoCardsViewImpl(LayoutInflater inflater, ViewGroup container, Activity activity) {
        rootView = inflater.inflate(R.layout.activity_opngo_cards, container, false);

        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvList.setItemAnimator(new DefaultItemAnimator());

        // This is about 1.5 dp in pixels from the system density, truncated to an int. At density
        // 2.0 it is 3 px, and setFirstTop then gets 4 × 3 = 12 px.
        int space = (int) (1.5f * Resources.getSystem().getDisplayMetrics().density);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(space, space, space, 0);
        spacesItemDecoration.setFirstTop(space * 4);
        rvList.addItemDecoration(spacesItemDecoration);
        // Row taps arrive as adapter positions, which the activity uses to index its cards list.
        rvList.addOnItemTouchListener(new RecyclerItemClickListener(activity, (view, position) -> {
            if (listener != null) {
                listener.onCreditCardItemClick(position);
            }
        }));
    }

    @Override
    public void setListener(OpngoCardsViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCreditCardsAdapter(CreditCardAdapter adapter) {
        rvList.setAdapter(adapter);
    }

    @Override
    public void setPlaceholderVisibility(int visibility) {
        emptyState.setVisibility(visibility);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Bundle getViewState() {
        // No view state is kept for this screen.
        return null;
    }

    @Override
    public void onBackClick() {
        if (listener != null)
            listener.onBackButtonClick();
    }

    @Override
    public void onActionButtonClick() {

    }

    @OnClick(R.id.payment_iv_add)
    public void onAddCreditCardClick() {
        if (listener != null)
            listener.onAddCreditCardClick();
    }

}
