/*
 * Sends card details through an OpngoAccountStore taken once from StoresModule in the constructor.
 * The store's three callback outcomes are mapped onto the activity's two listener calls. On
 * success, the returned card moves to the front of the OpngoUser card list and becomes the default
 * before the listener is told.
 */
package spark.app.activity.opngo.account.sign.up.card;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.data.OpngoPaymentSource;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

public class OpngoAddCardInteractorImpl implements OpngoAddCardInteractor {

    private OpngoAccountStore opngoAccountStore;

    public OpngoAddCardInteractorImpl() {
        opngoAccountStore = StoresModule.provideOpngoAccountStore();
    }

    @Override
    public void addPaymentSource(CharSequence login, CharSequence password,
                                 CharSequence cardNumber, CharSequence expirationDate,
                                 CharSequence cardCode, CharSequence name, final OnAccountFundListener accountFundListener) {
        SparkCallback<ObjectResponse<OpngoPaymentSource>> callback = new SparkCallback<ObjectResponse<OpngoPaymentSource>>() {
            @Override
            public void onSuccess(ObjectResponse<OpngoPaymentSource> response) {

                OpngoPaymentSource newCard = response.getData();

                OpngoUser opngoUser = OpngoUser.getInstance();

                // Removing first keeps an existing entry equal to the returned card from being
                // listed twice; the card is then inserted at index 0 and its id made the default.
                opngoUser.getCreditCards().remove(newCard);

                opngoUser.getCreditCards().add(0, newCard);
                opngoUser.setDefaultCard(newCard.getPaymentSourceID());

                accountFundListener.onAccountFundSuccess();
            }

            @Override
            public void onError(SparkError error) {
                // Only a friendly human message is passed on, as markup. A null error, a missing
                // human part or an unfriendly one all become the fixed text Unknown error.
                if (error != null && error.getHuman() != null && error.getHuman().isFriendly()) {
                    accountFundListener.onAccountFundError(error.getHuman().getMarkup());
                } else {
                    accountFundListener.onAccountFundError("Unknown error");
                }
            }

            @Override
            public void onFailure(String error) {
                accountFundListener.onAccountFundError(error);
            }
        };

        // The store takes the name before the card number, unlike this method's parameter order.
        opngoAccountStore.addPaymentSource(callback, login, password, name, cardNumber, expirationDate, cardCode);
    }

    @Override
    public void removePaymentSource(CharSequence login, CharSequence password) {
        // The outcome is ignored: all three callbacks are empty, and the last argument is null.
        opngoAccountStore.removePaymentSource(
                new SparkCallback<ObjectResponse<OpngoPaymentSource>>() {
                    @Override
                    public void onSuccess(ObjectResponse<OpngoPaymentSource> response) {

                    }

                    @Override
                    public void onError(SparkError error) {

                    }

                    @Override
                    public void onFailure(String error) {

                    }
                },
                login, password, null);
    }
}
