/*
 * Implements the card screen view with ButterKnife-bound widgets. Each setter goes straight to its
 * widget, and badge, delete and top-bar back clicks are relayed to the listener given to
 * setListener.
 */
package spark.app.activity.opngo.menu.actions.card;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class OpngoCardViewImpl implements OpngoCardView, TopBarLayout.TopBarComponentCallback {
    private View rootView;
    @BindView(R.id.credit_details_tv_card_number)
    TextView tvCardName;
    @BindView(R.id.credit_details_tv_exp_date)
    TextView tvCardExp;
    @BindView(R.id.credit_details_tv_default)
    TextView tvDefault;
    @BindView(R.id.credit_details_iv)
    ImageView ivCardImage;
    @BindView(R.id.credit_details_ll_delete)
    View llDelete;
    @BindView(R.id.credit_details_bar)
    TopBarLayout topBarLayout;

    private OpngoCardView.OpngoCardViewListener listener;

    /**
     * rootView is a separate inflation that getRootView returns. The bound fields come from the
     * activity's own content through ButterKnife.bind(this, activity), so the activity must set
     * its layout first or the required-view lookups fail.
     */
    public OpngoCardViewImpl(LayoutInflater inflater, ViewGroup container, Activity activity) {
        rootView = inflater.inflate(R.layout.activity_opngo_card, container, false);
        ButterKnife.bind(this, activity);
        // Top bar back clicks then arrive in onBackClick.
        topBarLayout.setTopBarComponentCallback(this);
    }

    @Override
    public void setListener(OpngoCardView.OpngoCardViewListener listener){
        this.listener = listener;
    }

    @Override
    public void setExpirationDateText(CharSequence text) {
        tvCardExp.setText(text);
    }

    @Override
    public void setCardNameText(CharSequence text) {
        tvCardName.setText(text);
    }

    @Override
    public void setDeleteButtonVisibility(int visibility) {
        llDelete.setVisibility(visibility);
    }

    @Override
    public void setCreditCardImage(int resId) {
        ivCardImage.setImageResource(resId);
    }

    @Override
    public void setIsDefaultText(CharSequence text) {
        tvDefault.setText(text);
    }

    @Override
    public void setIsDefaultTextColor(int color) {
        tvDefault.setTextColor(color);
    }

    @Override
    public void setIsDefaultTextBackground(Drawable background) {
        tvDefault.setBackground(background);
    }

    @Override
    public void setIsDefaultStartDrawable(int drawable) {
        // Sets only the start (relative) drawable; 0 clears it, and top, end and bottom are always
        // cleared.
        tvDefault.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    @Override
    public View getDefaultView(){
        // Exposed so the activity can build its shadow background for this view.
        return tvDefault;
    }

    @Override
    @NonNull
    public View getRootView() {
        return rootView;
    }

    @OnClick(R.id.credit_details_ll_delete)
    public void onDeleteCreditCardClick() {
        // Clicks that come before setListener is called are dropped.
        if(listener != null) {
            listener.onDeleteCreditCardClick();
        }
    }

    @OnClick(R.id.credit_details_tv_default)
    public void onIsDefaultClick() {
        if(listener != null) {
            listener.onIsDefaultClick();
        }
    }

    @Override
    public void onBackClick() {
        if(listener != null) {
            listener.onBackButtonClick();
        }
    }

    /**
     * The top bar action button has no behaviour on this screen.
     */
    @Override
    public void onActionButtonClick() {

    }

    @Nullable
    @Override
    public Bundle getViewState() {
        return null;
    }
}
