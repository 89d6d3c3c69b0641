/*
 * Collects a card number, expiry, security code and cardholder name, and validates them as the
 * user types. It then submits them through OpngoAddCardInteractor using the current OpngoUser's
 * contact email and password. OpngoAddCardView reports edits and focus changes through the
 * listener methods here. Each edit re-runs the silent checks to enable or disable the next button,
 * and losing focus runs the same check with errors shown. Submitting shows a loader. The
 * interactor's success or error callback hides it, then either finishes the screen or shows an
 * error dialog. The skip button reuses the success path without submitting anything.
 */
package spark.app.activity.opngo.account.sign.up.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.spark.network.models.opngo.OpngoUser;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import spark.app.activity.opngo.legal.terms.OpngoTermsOfUseActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.dialog.SparkDialog;
import spark.app.dialog.loading_indicator.SPLoadingIndicator;
import spark.app.parking.R;
import spark.app.utils.Formatters;
import spark.app.views.errors.ErrorDialog;

import timber.log.Timber;

public class OpngoAddCardActivity extends BaseActivity
        implements OpngoAddCardView.OpngoAddCardViewListener, OpngoAddCardInteractor.OnAccountFundListener {

    public static final String EXTRA_ADD_TYPE = "OpngoAddType";
    public static final String EXTRA_SHOW_BOOKING_PROMOTION_DIALOG = "ShowBookingPromotionDialog";
    private OpngoAddCardView opngoAddCardView;
    private OpngoAddCardInteractor opngoAddCardInteractor;
    private SPLoadingIndicator dialog;

    /**
     * Parses the expiry text into a Date inside checkExpDate; one instance is reused for every
     * check.
     */
    private Formatters.BaseFormatter expDateFormat = new Formatters.CardExpirationDate();

    /**
     * Mode read from EXTRA_ADD_TYPE; it only decides the top bar image and when the skip button
     * may be shown.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opngo_add_card);

        boolean showBookingPromotionDialog = false;
        Bundle bundle = getIntent().getExtras();
        // Without extras, type keeps its field default of 0, so neither the -1 mapping below nor
        // any switch case applies; only a missing key inside existing extras yields -1 and becomes
        // 2.
        if (bundle != null) {
            type = bundle.getInt(EXTRA_ADD_TYPE, -1);
            showBookingPromotionDialog = bundle.getBoolean(EXTRA_SHOW_BOOKING_PROMOTION_DIALOG, false);
        }

        if (type == -1) {
            type = 2;
        }

        opngoAddCardView = new OpngoAddCardViewImpl(LayoutInflater.from(this), null, this);
        opngoAddCardView.setListener(this);
        opngoAddCardInteractor = new OpngoAddCardInteractorImpl();

        // Starts disabled while the fields are empty; onInputTextChanged enables it once
        // checkInput passes.
        opngoAddCardView.setNextButtonEnabled(false);

        opngoAddCardView.setTermsSpannableText(LinkMovementMethod.getInstance(), getTermsSpannableString());

        // Types 2, 3 and 4 start with the skip button hidden, and type 2 also gets the back image;
        // other values keep the layout defaults.
        switch (type) {
            case 2:
                opngoAddCardView.setTopBarImage(R.drawable.back_white);
                opngoAddCardView.setSkipButtonVisibility(View.GONE);
                break;
            case 3:
            case 4:
                opngoAddCardView.setSkipButtonVisibility(View.GONE);
                break;
        }

        if (showBookingPromotionDialog) {

            new SparkDialog(this, null, new OpngoAddCardDialogListener(this))
                    .setTopImageRes(R.drawable.opngo_logo)
                    .setTitleText(getString(R.string.deep_linking_booking_add_credit_card_title))
                    .setMessageText(getString(R.string.deep_linking_booking_add_credit_card_message))
                    .setNegativeText(getString(R.string.cancel))
                    .setPositiveText(getString(R.string.ok))
                    .show();
        }
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_ADD_CARD;
    }

    /**
     * Builds head + space + tail and makes everything after the head clickable and colored. endTos
     * equals the full string length, so the span covers the space and the whole tail. Example: a
     * 6-char head and 5-char tail give a 12-char string with the span over indices 6 to 12.
     */
    private SpannableStringBuilder getTermsSpannableString() {
        String tos = getResources().getString(R.string.registration__confirm_term_of_use_head);
        String and = getResources().getString(R.string.registration__confirm_term_of_use_tail);
        int tosLength = tos.length();
        String string = tos + " " + and;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

        int endTos = tosLength + 1 + and.length();
        int clickColor = ContextCompat.getColor(this, R.color.color_text_16);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OpngoAddCardActivity.this, OpngoTermsOfUseActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, tosLength, endTos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(clickColor), tosLength, endTos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Creates at most one indicator; calling again while one exists does nothing, and hideLoader
     * nulls the field so the next call makes a fresh one.
     */
    @Override
    public void showLoader() {
        if (dialog == null) {
            dialog = new SPLoadingIndicator(this);
            dialog.show();
        }
    }

    @Override
    public void hideLoader() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        hideLoader();
        super.onDestroy();
    }

    /**
     * Re-checks all fields silently and returns without sending if any fails; the loader is shown
     * only after validation passes, so a failed check leaves nothing to hide.
     */
    private void sendAccountFund() {
        if (!checkInput()) return;
        dismissKeyboard();
        String cardNumber = opngoAddCardView.getCardNumberInput();
        String expirationDate = opngoAddCardView.getExpirationDateInput();
        String cardCode = opngoAddCardView.getCardCodeInput();
        String name = opngoAddCardView.getNameInput();

        showLoader();

        OpngoUser opngoUser = OpngoUser.getInstance();

        opngoAddCardInteractor.addPaymentSource(opngoUser.getContactEmail(), opngoUser.getPassword(),
                cardNumber, expirationDate, cardCode, name, this);
    }

    /**
     * Short-circuits in the order name, code, number, date, so later fields go unchecked once one
     * fails. Each check that passes also clears that field's error, even with showError false.
     */
    private boolean checkInput() {
        return checkName(false) && checkCardCode(false) && checkCardNumber(false) && checkExpDate(false);
    }

    /**
     * Accepts any text of 15 or more characters; no digit or checksum test is made. Empty and
     * too-short input both get the required-field message.
     */
    private boolean checkCardNumber(boolean showError) {
        String cardNumber = opngoAddCardView.getCardNumberInput();

        if (TextUtils.isEmpty(cardNumber)) {
            if (showError) {
                opngoAddCardView.setCardNumberInputError(getString(R.string.registration__required_field));
            }
            return false;
        }

        if (cardNumber.length() < 15) {
            if (showError) {
                opngoAddCardView.setCardNumberInputError(getString(R.string.registration__required_field));
            }
            return false;
        }

        opngoAddCardView.setCardNumberInputError(null);
        return true;
    }

    /**
     * Validates in three stages: the part before the first slash must parse as an integer not
     * above 12, the text must not end in Y, and the parsed date must not be earlier than now.
     * Example: 13/25 fails on the month, while 12 with no slash passes the month test and goes on
     * to the formatter.
     */
    private boolean checkExpDate(boolean showError) {
        String exp = opngoAddCardView.getExpirationDateInput();

        if (TextUtils.isEmpty(exp)) {
            if (showError) {
                opngoAddCardView.setExpirationDateInputError(getString(R.string.registration__required_field));
            }
            return false;
        }

        int month;

        try {
            // Text such as /25 splits into an empty first part and throws NumberFormatException;
            // text made only of slashes splits into an empty array and throws
            // ArrayIndexOutOfBoundsException. Both are reported as an invalid expiry.
            month = Integer.parseInt(exp.split("/")[0]);
        } catch (NumberFormatException e) {
            Timber.e("checkExpDate: NumberFormatException");
            if (showError) {
                opngoAddCardView.setExpirationDateInputError(getString(R.string.registration__credit_card_invalid_exp_date));
            }
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Timber.e("checkExpDate: ArrayIndexOutOfBoundsException");
            if (showError) {
                opngoAddCardView.setExpirationDateInputError(getString(R.string.registration__credit_card_invalid_exp_date));
            }
            return false;
        }

        Timber.e("checkExpDate: exp: %s", exp);

        if (month > 12 || "Y".equals(exp.substring(exp.length() - 1))) {
            Timber.e("checkExpDate: 2");
            if (showError) {
                opngoAddCardView.setExpirationDateInputError(getString(R.string.registration__credit_card_invalid_exp_date));
            }
            return false;
        } else {
            Date date;
            try {
                date = expDateFormat.parse(exp);
                Timber.e("checkExpDate: %s", date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                Timber.e("checkExpDate: C Y: %s", date.getYear());
                Timber.e("checkExpDate: cal: %s", cal.get(Calendar.YEAR));
                Date currentDate = new Date(System.currentTimeMillis());

                // compareTo is positive when now is later than the parsed date, so a past date
                // fails with the invalid-date message rather than the invalid-exp-date one.
                if (currentDate.compareTo(date) > 0) {
                    if (showError) {
                        opngoAddCardView.setExpirationDateInputError(getString(R.string.registration__credit_card_invalid_date));
                    }
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                if (showError) {
                    opngoAddCardView.setExpirationDateInputError(getString(R.string.registration__credit_card_invalid_exp_date));
                }
                return false;
            }

            opngoAddCardView.setExpirationDateInputError(null);
            return true;
        }
    }

    /**
     * Accepts any code of at least 3 characters; no upper limit is checked.
     */
    private boolean checkCardCode(boolean showError) {
        String cardCode = opngoAddCardView.getCardCodeInput();

        if (TextUtils.isEmpty(cardCode)) {
            if (showError) {
                opngoAddCardView.setCardCodeInputError(getResources().getString(R.string.registration__required_field));
            }
            return false;
        }

        if (cardCode.length() < 3) {
            if (showError) {
                opngoAddCardView.setCardCodeInputError(getResources().getString(R.string.registration__required_field));
            }
            return false;
        }
        opngoAddCardView.setCardCodeInputError(null);
        return true;
    }

    private boolean checkName(boolean showError) {
        String name = opngoAddCardView.getNameInput();

        if (TextUtils.isEmpty(name)) {
            if (showError) {
                opngoAddCardView.setNameInputError(getResources().getString(R.string.registration__required_field));
            }
            return false;
        }

        opngoAddCardView.setNameInputError(null);
        return true;
    }

    /**
     * Reports RESULT_CANCELED for both the system back and the top bar back button before handing
     * on to the base behavior.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onCardCodeHelpClick() {

    }

    /**
     * Enables next only when checkInput passes. For types 1 and 4, while the form is invalid, skip
     * is shown only when all four fields are empty and hidden once any has text. A valid form
     * leaves skip visibility as it was.
     */
    @Override
    public void onInputTextChanged() {
        boolean nextEnabled = checkInput();
        opngoAddCardView.setNextButtonEnabled(nextEnabled);

        if (!nextEnabled) {
            if (type == 1 || type == 4) {
                String cardNumber = opngoAddCardView.getCardNumberInput();
                String exp = opngoAddCardView.getExpirationDateInput();
                String code = opngoAddCardView.getCardCodeInput();
                String name = opngoAddCardView.getNameInput();

                if (TextUtils.isEmpty(cardNumber) && TextUtils.isEmpty(exp) && TextUtils.isEmpty(code)
                        && TextUtils.isEmpty(name)) {
                    opngoAddCardView.setSkipButtonVisibility(View.VISIBLE);
                } else {
                    opngoAddCardView.setSkipButtonVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Keeps only digits and dots, then inserts a slash after the first two characters, so typing
     * 1225 becomes 12/25. Text already in that form strips and reformats to itself, and the
     * comparison then skips the rewrite so the setter does not keep re-entering this callback.
     */
    @Override
    public void onExpirationDateTextChanged(CharSequence s) {

        String sText = s.toString().replaceAll("[^\\d.]", "");

        if (sText.length() > 2) {
            sText = String.format("%s/%s", sText.substring(0, 2), sText.substring(2));
        }

        if (!sText.equals(s.toString())) {
            opngoAddCardView.setExpirationDateInputText(sText);
            opngoAddCardView.setExpirationDateInputSelection(sText.length());
        }
    }

    /**
     * Gaining focus clears the name error and losing it runs the check with errors shown; the
     * other three focus handlers follow the same pattern.
     */
    @Override
    public void onNameFocusChange(boolean hasFocus) {
        if (hasFocus) {
            opngoAddCardView.setNameInputError(null);
        } else {
            checkName(true);
        }
    }

    @Override
    public void onCardNumberFocusChange(boolean hasFocus) {
        if (hasFocus) {
            opngoAddCardView.setCardNumberInputError(null);
        } else {
            checkCardNumber(true);
        }
    }

    @Override
    public void onCardCodeFocusChange(boolean hasFocus) {
        if (hasFocus) {
            opngoAddCardView.setCardCodeInputError(null);
        } else {
            checkCardCode(true);
        }
    }

    @Override
    public void onExpirationDateFocusChange(boolean hasFocus) {
        if (hasFocus) {
            opngoAddCardView.setExpirationDateInputError(null);
        } else {
            checkExpDate(true);
        }
    }

    /**
     * Skips adding a card by running the success path, so it also logs the card-added event and
     * finishes.
     */
    @Override
    public void onSkipButtonClick() {
        onAccountFundSuccess();
    }

    @Override
    public void onNextButtonClick() {
        sendAccountFund();
    }

    @Override
    public void onAccountFundSuccess() {

        hideLoader();

        lytics.logEvent("OPNGO_CREDIT_CARD_ADDED");

        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * The loader is hidden before the destroyed check so the field is cleared either way; no
     * dialog is shown on a destroyed activity.
     */
    @Override
    public void onAccountFundError(String error) {
        hideLoader();
        if (isDestroyed()) {
            return;
        }

        ErrorDialog dialog = new ErrorDialog(this, null);
        dialog.setOpngoError(error);
        dialog.show();
    }

    @Override
    public void onActionButtonClick() {

    }
}
