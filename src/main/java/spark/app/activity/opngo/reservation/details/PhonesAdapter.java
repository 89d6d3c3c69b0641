/*
 * Lists phone numbers in a RecyclerView and marks the selected one with an image. The selection is
 * held as the number's text, not as a position, so every row whose number equals it shows the
 * mark. Each update method replaces its data and rebinds all rows.
 */
package spark.app.activity.opngo.reservation.details;

import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import spark.app.parking.R;
import spark.app.views.factories.ShadowFactory;

public class PhonesAdapter extends RecyclerView.Adapter<PhonesAdapter.PhoneViewHolder> {

    private List<String> phoneNumbers;
    private LayerDrawable shadow;
    private String selectedPhoneNumber = "";

    public PhonesAdapter(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
        // The first number starts out selected.
        if (phoneNumbers.size() > 0) {
            selectedPhoneNumber = phoneNumbers.get(0);
        }
    }

    class PhoneViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_phone_tv_phone) AppCompatTextView tvPhone;
        @BindView(R.id.item_phone_iv_default) AppCompatImageView ivDefault;

        PhoneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One shadow drawable is built by the first holder and set as the background of every
            // later holder too.
            if (shadow == null) {
                shadow = new ShadowFactory(itemView.getContext())
                        .setResShadowColor(R.color.color_back_6)
                        .setLayersSize(4)
                        .setDpPadding(1)
                        .create(itemView);
            }
            itemView.setBackground(shadow);
        }
    }

    @Override
    public PhoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PhoneViewHolder(inflater.inflate(R.layout.item_my_phone, parent, false));
    }

    @Override
    public void onBindViewHolder(PhoneViewHolder holder, int position) {
        String phoneNumber = phoneNumbers.get(position);
        holder.tvPhone.setText(phoneNumber);
        // INVISIBLE rather than GONE keeps the marker's space in the layout whether a row is
        // marked or not.
        holder.ivDefault.setVisibility(selectedPhoneNumber.equals(phoneNumber) ? View.VISIBLE :
                View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return phoneNumbers.size();
    }

    /**
     * The selection is left unchanged, so if the new list lacks that number, no row shows the
     * mark.
     */
    public void updatePhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
        notifyDataSetChanged();
    }

    public void updateSelectedPhoneNumber(String selectedPhoneNumber) {
        this.selectedPhoneNumber = selectedPhoneNumber;
        notifyDataSetChanged();
    }

    /**
     * Positions outside the list are ignored and nothing is redrawn; for example, with three
     * numbers, 3 or -1 changes nothing.
     */
    public void updateSelectedPhoneNumber(int position) {
        if (position >= 0 && position < phoneNumbers.size()) {
            this.selectedPhoneNumber = phoneNumbers.get(position);
            notifyDataSetChanged();
        }
    }
}
