/*
 * Shows one saved payment card, chosen by the "CardId" intent extra, and lets the user delete it
 * or make it the default. onCreate looks the card up in the OpngoUser singleton's card list and
 * closes the screen when the card is not found. It then fills OpngoCardView with the expiry date,
 * a short name and an icon parsed from the description, and the default badge. Clicks come back
 * through OpngoCardViewListener. Delete is confirmed in a MessageDialog, and both delete and
 * reorder go through OpngoCardInteractor; the loading indicator is shown before each request and
 * hidden in every callback.
 */
package spark.app.activity.opngo.menu.actions.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.data.OpngoPaymentSource;

import java.util.ArrayList;
import java.util.List;

import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.dialog.MessageDialog;
import spark.app.dialog.loading_indicator.SPLoadingIndicator;
import spark.app.parking.R;
import spark.app.pojos.local.LocalGraphicResource;
import spark.app.utils.Formatters;
import spark.app.utils.ImageUtils;
import spark.app.views.errors.ErrorDialog;
import spark.app.views.factories.ShadowFactory;

public class OpngoCardActivity extends BaseActivity implements OpngoCardView.OpngoCardViewListener, OpngoCardInteractor.OnAccountFundCancelListener, MessageDialog.MessageDialogPositiveButtonListener {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), subtracted from the expiry instant before it
     * is formatted.
     */
    private static final long DAY = 86400000L;
    private OpngoCardView opngoCardView;
    private OpngoCardInteractor opngoCardInteractor;
    /**
     * Current loading indicator, or null when none exists; showLoader and hideLoader keep at most
     * one alive.
     */
    private SPLoadingIndicator dialog;
    private ImageUtils imageUtils;
    private Formatters.BaseFormatter expDateFormat;
    private OpngoPaymentSource creditCard;
    /**
     * Stays 0 when the bundle or the extra is absent, and onCreate treats any value of 0 or less
     * as invalid.
     */
    private int cardId;
    /**
     * Set in onCreate or after a successful reorder; while true, onIsDefaultClick sends nothing.
     */
    private boolean isDefault;

    public OpngoCardActivity() {
        expDateFormat = new Formatters.CardExpirationDate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opngo_card);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            cardId = bundle.getInt("CardId");
        }

        // The view binds its widgets from this activity's content, so setContentView above must
        // run before it is built.
        opngoCardView = new OpngoCardViewImpl(LayoutInflater.from(this), null, this);
        opngoCardView.setListener(this);
        opngoCardInteractor = new OpngoCardInteractorImpl();
        imageUtils = new ImageUtils(this);

        // finish() does not leave onCreate, so the lookup below still runs; the null check after
        // it is what returns early.
        if(cardId <= 0){
            finish();
        }

        creditCard = null;
        // Linear search of the user's cards; the first card with a matching id wins.
        for(OpngoPaymentSource card : OpngoUser.getInstance().getCreditCards()) {
            if(cardId == card.getPaymentSourceID()) {
                creditCard = card;
                break;
            }
        }

        if(creditCard == null){
            finish();
            return;
        }

        OpngoUser opngoUser = OpngoUser.getInstance();

        // -1 when the user has no default card.
        int defaultCardId = opngoUser.getDefaultCard()!=null ? opngoUser.getDefaultCard().getPaymentSourceID():-1;
        if (cardId == defaultCardId) {
            isDefault = true;
        }

        //Set Expiration Date
        long expireTimeSeconds = creditCard.getExpireTime();
        // getExpireTime is in seconds, so it is scaled to milliseconds and moved back by DAY; e.g.
        // 1,700,000,000 s becomes 1,700,000,000,000 − 86,400,000 = 1,699,913,600,000 ms, 24 hours
        // before the stored instant.
        String expDate = getString(R.string.registation__add_credit_card__exp_date) + " " + expDateFormat.format(expireTimeSeconds*1000 - DAY);
        opngoCardView.setExpirationDateText(expDate);

        //Set Delete gone if single card
        if (OpngoUser.getInstance().getCreditCards().size() < 2) {
            // With fewer than two cards the delete action is hidden, so the last card cannot be
            // removed from this screen.
            opngoCardView.setDeleteButtonVisibility(View.GONE);
        }

        String cardName = creditCard.getDescription();
        String cardType = "";
        // The type is the text before the first "X" and the name uses the digits after the last
        // "X": "ABC XXXX1234" gives type "ABC" (indexOf 4) and name "ABC 1234" (lastIndexOf 7,
        // plus 1 = 8).
        if(!TextUtils.isEmpty(cardName)) {
            //Set Card Type
            int start = cardName.indexOf("X");
            // A first "X" at index 0, or no "X" at all (-1), leaves the type empty, and the image
            // lookup gets an empty key.
            if(start > 0){
                cardType =  cardName.substring(0, start).trim();
            }
            opngoCardView.setCreditCardImage(imageUtils.getLocalGraphicResourceDrawable(cardType, LocalGraphicResource.CREDIT_CARD_BIG));

            //Set Card Name
            int shortNameStart = cardName.lastIndexOf("X") + 1;
            // shortNameStart is 0 when there is no "X" and 1 when the only "X" sits at index 0;
            // both cases keep just the type, which may be empty.
            if (shortNameStart > 1) {
                cardName = cardType + " " + cardName.substring(shortNameStart);
            } else {
                cardName = cardType;
            }
            opngoCardView.setCardNameText(cardName);
        }

        //Set Default Text
        if (isDefault) {
            setAsDefault();
        } else {
            setAsNotDefault();
        }

    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_CARD;
    }

    /**
     * Shows the badge as a plain label: a check-mark start icon, a normal text colour and no
     * background.
     */
    private void setAsDefault(){
        opngoCardView.setIsDefaultText(getString(R.string.opngo_services__cradit_card_default));
        opngoCardView.setIsDefaultTextColor(ContextCompat.getColor(OpngoCardActivity.this, R.color.color_text_1));
        opngoCardView.setIsDefaultStartDrawable(R.drawable.ok);
        opngoCardView.setIsDefaultTextBackground(null);
    }

    /**
     * Shows the badge as a tappable action: resource 0 clears the start icon, and a rounded shadow
     * background is built around the badge view itself.
     */
    private void setAsNotDefault(){
        opngoCardView.setIsDefaultText(getString(R.string.opngo_services__set_as_default));
        opngoCardView.setIsDefaultTextColor(ContextCompat.getColor(OpngoCardActivity.this, R.color.color_text_11));
        opngoCardView.setIsDefaultStartDrawable(0);
        opngoCardView.setIsDefaultTextBackground(new ShadowFactory(this)
                .setResShadowColor(R.color.color_back_6)
                .setCornerRadius((int)getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1)
                .create(opngoCardView.getDefaultView()));
    }

    /**
     * Positive button of the delete confirmation; the request carries cardId, and
     * onAccountFundCancelSuccess or onAccountFundCancelError follows.
     */
    @Override
    public void onPositiveBtnPressed() {
        //delete card
        showLoader();
        OpngoUser user = OpngoUser.getInstance();
        opngoCardInteractor.removePaymentSource(user.getContactEmail(), user.getPassword(), cardId, this);
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    /**
     * Builds the label for the dialog title with the same "X" rules as onCreate, but the full
     * description is the fallback. With no "X" the whole text is shown. For "XX12" the first "X"
     * is at 0, so the full text stays, and the suffix after the last "X" is added, giving "XX12
     * 12".
     */
    @Override
    public void onDeleteCreditCardClick() {
        String cardName = creditCard.getDescription();
        String cardType = creditCard.getDescription();
        if(!TextUtils.isEmpty(cardType)) {
            //Set Card Type
            int start = cardType.indexOf("X");
            if (start > 0) {
                cardName = cardType.substring(0, start).trim();
            }

            //Set Card Name
            int shortNameStart = cardType.lastIndexOf("X") + 1;
            if (shortNameStart > 1) {
                cardName += " " + cardType.substring(shortNameStart);
            }
        }
        new MessageDialog(this)
                .setPositiveButtonListener(this)
                .setFullScreen(true)
                .setTitleText(getString(R.string.alert__delete_credit_card_subtitle) +cardName + "?")
                .setMsgText(getString(R.string.opngo_account_alert_caption))
                .setPositiveBackLayers(1)
                .setPositiveColor(R.color.awesome_pink)
                .setPositiveText(getString(R.string.alert__delete_credit_card_first_act_btn))
                .show();
    }

    @Override
    public void onIsDefaultClick() {
        // Already the default, so no request is sent.
        if(isDefault){
            return;
        }

        OpngoUser opngoUser = OpngoUser.getInstance();

        List<OpngoPaymentSource> list = opngoUser.getCreditCards();
        if (list == null){
            return;
        }

        // The same ids with this card moved to the front and the rest kept in list order, e.g.
        // cards [5, 7, 9] with cardId 9 give [9, 5, 7].
        List<Integer> ids = new ArrayList<>(list.size());

        for(OpngoPaymentSource source : list){
            if (source.getPaymentSourceID() == cardId){
                ids.add(0, source.getPaymentSourceID());
            } else {
                ids.add(source.getPaymentSourceID());
            }
        }

        showLoader();
        opngoCardInteractor.reorderPaymentSources(opngoUser.getContactEmail(), opngoUser.getPassword(), ids, new OpngoCardInteractor.OnAccountFundOrderSuccessListener() {
            @Override
            public void onAccountFundOrderSuccess() {
                // By this point the interactor has already replaced the user's card list with the
                // order the server returned.
                hideLoader();
                // The local default is set only after the server accepts the new order.
                opngoUser.setDefaultCard(cardId);
                isDefault = true;
                setAsDefault();
            }
        }, new OpngoCardInteractor.OnAccountFundOrderErrorListener() {
            @Override
            public void onAccountFundOrderError(SparkError error) {
                hideLoader();
                // Skips the dialog when the activity was destroyed while the request ran.
                if (isDestroyed()) {
                    return;
                }
                ErrorDialog dialog = new ErrorDialog(OpngoCardActivity.this, null);
                dialog.fromSparkError(error);
                dialog.show();
            }
        });

    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public void showLoader() {
        // A call while an indicator already exists does nothing, so overlapping requests share one
        // indicator.
        if(dialog == null) {
            dialog = new SPLoadingIndicator(this);
            dialog.show();
        }
    }

    @Override
    public void hideLoader() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when it was not showing, so the next showLoader creates a new indicator.
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismisses any indicator still up so it does not outlive the activity.
        hideLoader();
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onAccountFundCancelSuccess() {
        hideLoader();
        // Updates the local list only after the server confirms, then closes the screen.
        removePaymentSourceById(cardId);
        finish();
    }

    /**
     * The scan runs to the end of the list, so with duplicate ids the last match is removed. An id
     * of 0 or less, a null or empty list, or no match changes nothing.
     */
    private void removePaymentSourceById(int id) {
        if (id <= 0) {
            return;
        }
        List<OpngoPaymentSource> myCreditCards = OpngoUser.getInstance().getCreditCards();
        if (myCreditCards != null && !myCreditCards.isEmpty()) {
            int index = -1;
            for (int i = 0; i < myCreditCards.size(); i++) {
                if (id == myCreditCards.get(i).getPaymentSourceID()) {
                    index = i;
                }
            }
            if (index >= 0) {
                myCreditCards.remove(index);
            }
        }
    }

    @Override
    public void onAccountFundCancelError(String errorStr) {
        hideLoader();
        if (isDestroyed()) {
            return;
        }
        ErrorDialog dialog = new ErrorDialog(OpngoCardActivity.this, null);
        dialog.setOpngoError(errorStr);
        dialog.show();
    }
}
