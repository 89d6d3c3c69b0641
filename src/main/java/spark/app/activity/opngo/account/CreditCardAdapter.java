/*
 * Shows payment cards in a RecyclerView, one row per payment source, and marks the row whose ID
 * equals the default card ID. The adapter keeps its own copy of the models, and all rows share a
 * single shadow background. Binding parses the card description into a short label and an icon,
 * then formats the expiry. A source with no expiry is fetched again with the cached user's
 * credentials. The reply updates the user's cached source list where present, and the row if its
 * position is still valid.
 */
package spark.app.activity.opngo.account;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.data.OpngoPaymentSource;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoAccountStore;

import java.util.ArrayList;
import java.util.List;

import spark.app.parking.R;
import spark.app.pojos.local.LocalGraphicResource;
import spark.app.utils.Formatters;
import spark.app.utils.ImageUtils;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.VHPayment> {

    /**
     * Turns the millisecond timestamp computed in bind into the expiry text.
     */
    private Formatters.BaseFormatter expDateFormat = new Formatters.CardExpirationDate();
    private List<OpngoPaymentSource> cards = new ArrayList<>();
    /**
     * Built by the first holder created and then set as the background of every row.
     */
    private LayerDrawable shadow;
    /**
     * Holds a payment source ID, not a list position; bind compares it to each model's ID.
     */
    private int defaultCard;
    private OpngoAccountStore opngoAccountStore;
    private ImageUtils imageUtils;

    /**
     * A null model list leaves the adapter empty. Otherwise the entries are copied, so later
     * changes to the caller's list don't show until updateCards.
     */
    public CreditCardAdapter(Context context, List<OpngoPaymentSource> models, int defaultCard) {
        if (models != null) {
            this.cards.addAll(models);
        }
        this.defaultCard = defaultCard;
        opngoAccountStore = StoresModule.provideOpngoAccountStore();
        imageUtils = new ImageUtils(context);
    }

    @NonNull
    @Override
    public VHPayment onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opngo_payment, parent, false);
        return new VHPayment(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VHPayment holder, int position) {
        holder.bind(cards.get(position));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Replaces all rows and the default ID, then redraws every row. Unlike the constructor, this
     * method needs a non-null models list.
     */
    public void updateCards(List<OpngoPaymentSource> models, int defaultCard) {
        this.cards.clear();
        this.cards.addAll(models);
        this.defaultCard = defaultCard;
        notifyDataSetChanged();
    }

    /**
     * Takes a row position, turns it into that row's source ID and redraws; a position outside the
     * list is ignored.
     */
    public void updateSelectedCard(int defaultCardPosition) {
        if (defaultCardPosition >= 0 && defaultCardPosition < cards.size()) {
            defaultCard = cards.get(defaultCardPosition).getPaymentSourceID();
            notifyDataSetChanged();
        }
    }

    public class VHPayment extends RecyclerView.ViewHolder {

        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        private static final long DAY = 86_400_000;

        @BindView(R.id.item_opngo_payment_tv_name)
        TextView tvName;
        @BindView(R.id.item_opngo_payment_tv_exp)
        TextView tvExp;
        @BindView(R.id.item_opngo_payment_iv_icon)
        ImageView ivIcon;
        @BindView(R.id.item_opngo_payment_iv_default)
        ImageView ivDefault;

        public VHPayment(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            if (shadow == null) {
                shadow = new ShadowFactory(itemView.getContext()).setResShadowColor(R.color.color_back_6).setLayersSize(4).setDpPadding(1.0f).create(itemView);
            }

            itemView.setBackground(shadow);
        }

        /**
         * Example: "Brand XXXX1234" has its first X at index 6, so the label is "Brand" and the
         * icon is looked up by that label. The last X is at index 9, so the digits from index 10
         * give "Brand (1234)". With no X, both index checks fail and the name is set to an empty
         * string.
         */
        public void bind(OpngoPaymentSource model) {
            String description = model.getDescription();
            String shortDescription = "";

            if (!TextUtils.isEmpty(description)) {
                int cardNumberIdx = description.indexOf("X");

                if (cardNumberIdx > 0) {
                    shortDescription = description.substring(0, cardNumberIdx).trim();
                }
                int icon = imageUtils.getLocalGraphicResourceDrawable(shortDescription, LocalGraphicResource.CREDIT_CARD_SMALL);
                ivIcon.setImageResource(icon);
                cardNumberIdx = description.lastIndexOf("X") + 1;

                if (cardNumberIdx > 1) {
                    shortDescription += " (" + description.substring(cardNumberIdx) + ")";
                }
                tvName.setText(shortDescription);
            }
            // Expire time is read as seconds. Multiplying by 1000 gives milliseconds, then one day
            // is taken off, so 1,700,000,000 becomes 1,699,913,600,000 before formatting.
            if ( model.getExpireTime() > 0 ) {
                long timestamp = model.getExpireTime() * 1000 - DAY;
                String expDate = expDateFormat.format(timestamp);

                tvExp.setText(expDate);
            } else {
                tvExp.setText("");
                OpngoUser opngoUser = OpngoUser.getInstance();
                opngoAccountStore.getPaymentSource(new SparkCallback<ObjectResponse<OpngoPaymentSource>>() {
                    @Override
                    public void onSuccess(ObjectResponse<OpngoPaymentSource> response) {
                        OpngoUser opngoUser = OpngoUser.getInstance();
                        // remove old payment source
                        if (opngoUser.getParking() != null) {
                            // The refreshed entry takes the place of the one it equals, so the
                            // order (the first is the default) stays.
                            List<OpngoPaymentSource> sources = opngoUser.getParking().getPaymentSourcesList();
                            // The match uses the payment source's equals; a source not found is
                            // appended at the end.
                            int index = sources.indexOf(response.getData());
                            if (index >= 0) {
                                sources.set(index, response.getData());
                            } else {
                                sources.add(response.getData());
                            }
                        }

                        // The holder's position when the reply arrives. NO_POSITION (-1) or an
                        // index past the list skips the row update.
                        int position = getAdapterPosition();
                        if (position >= 0 && position < cards.size()) {
                            OpngoPaymentSource changedModel = response.getData();
                            cards.set(position, changedModel);
                            // Rebinding runs bind again, which fetches once more if the new source
                            // still has no positive expire time.
                            notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(SparkError sparkError) {
                        // Errors and failures are only logged; the row keeps its empty expiry
                        // text.
                        Timber.e("onResponse: ERROR");
                    }

                    @Override
                    public void onFailure(String message) {
                        Timber.e("onResponse: ERROR");
                    }
                }, opngoUser.getContactEmail(), opngoUser.getPassword(), model.getPaymentSourceID());
            }


            boolean isVisible = defaultCard == model.getPaymentSourceID();
            ivDefault.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

}
