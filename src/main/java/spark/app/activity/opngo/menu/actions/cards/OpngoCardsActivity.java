/*
 * Shows the saved payment cards of the user held by the OpngoUser singleton, with a placeholder
 * when there are none. onCreate must call setContentView before building OpngoCardsViewImpl,
 * because that view binds its widgets from the activity's current content. The view then reports
 * clicks back to this activity as its listener. onResume reloads the cards and the default card
 * each time the screen comes back, so cards added from the add-card screen appear, and the cards
 * field it fills is what row clicks index into.
 */
package spark.app.activity.opngo.menu.actions.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.data.OpngoPaymentSource;

import java.util.ArrayList;
import java.util.List;

import spark.app.activity.opngo.account.CreditCardAdapter;
import spark.app.activity.opngo.account.sign.up.card.OpngoAddCardActivity;
import spark.app.activity.opngo.menu.actions.card.OpngoCardActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.parking.R;

import timber.log.Timber;

public class OpngoCardsActivity extends BaseActivity implements OpngoCardsView.OpngoCardsViewListener {

    private OpngoCardsView opngoCardsView;

    private CreditCardAdapter adapter;
    /**
     * Filled in onResume and read by onCreditCardItemClick; list positions line up with it because
     * the adapter is given this same list.
     */
    private List<OpngoPaymentSource> cards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_opngo_cards);
        opngoCardsView = new OpngoCardsViewImpl(LayoutInflater.from(this), null, this);
        opngoCardsView.setListener(this);

        final OpngoUser opngoUser = OpngoUser.getInstance();
        adapter = new CreditCardAdapter(this, opngoUser.getCreditCards(), opngoUser.getDefaultCardId());
        opngoCardsView.setCreditCardsAdapter(adapter);

    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_CARDS;
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.e("onResume");
        final OpngoUser opngoUser = OpngoUser.getInstance();
        cards = opngoUser.getCreditCards();
        // A null or an empty list both show the placeholder and give the adapter a fresh empty
        // list with -1 as the default id, so there are no rows to click.
        if (cards == null || cards.size() <= 0) {
            opngoCardsView.setPlaceholderVisibility(View.VISIBLE);
            adapter.updateCards(new ArrayList<OpngoPaymentSource>(), -1);
        } else {
            opngoCardsView.setPlaceholderVisibility(View.GONE);
            // -1 is passed as the default id when no default card is set.
            adapter.updateCards(cards, opngoUser.getDefaultCard() != null ? opngoUser.getDefaultCard().getPaymentSourceID() : -1);
        }

    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public void onAddCreditCardClick() {
        Intent addCardIntent = new Intent(this, OpngoAddCardActivity.class);
        addCardIntent.putExtra("OpngoAddType", 2);
        startActivity(addCardIntent);
    }

    @Override
    public void onCreditCardItemClick(int position) {
        // position comes from the list's item click listener and indexes the cards loaded by the
        // last onResume.
        OpngoPaymentSource card = cards.get(position);
        Intent cardIntent = new Intent(this, OpngoCardActivity.class);
        cardIntent.putExtra("CardId", card.getPaymentSourceID());
        startActivity(cardIntent);
    }

}
