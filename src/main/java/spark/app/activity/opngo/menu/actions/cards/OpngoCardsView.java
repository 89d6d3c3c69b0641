/*
 * Contract between the cards activity and its view: the activity hands over the card adapter and
 * toggles the empty placeholder, and the view reports add-card and row clicks through
 * OpngoCardsViewListener.
 */
package spark.app.activity.opngo.menu.actions.cards;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;
import spark.app.activity.opngo.account.CreditCardAdapter;

public interface OpngoCardsView extends MvpView {

    void setListener(OpngoCardsViewListener listener);

    void setCreditCardsAdapter(CreditCardAdapter adapter);

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    void setPlaceholderVisibility(int visibility);

    interface OpngoCardsViewListener extends TopBarLayoutListener {

        void onAddCreditCardClick();

        void onCreditCardItemClick(int position);
    }
}
