/*
 * Supplies the rows of the customer-support popup: the constructor builds four items, each with a
 * localized title, an icon and a ready-made intent, and the RecyclerView methods inflate and fill
 * one row per item. The hosting activity reads an item back by position to start its intent, so
 * list order decides which row launches what.
 */
package spark.app.activity.opngo.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import spark.app.parking.R;

public class OpngoSupportAdapter extends RecyclerView.Adapter<OpngoSupportAdapter.VHSupport> {
    private static final String LOG_TAG = "opngoSupportAdapter";

    /**
     * Filled once in the constructor; the capacity of 3 is only a starting size, and the list
     * grows to hold four items.
     */
    private ArrayList<SupportItem> supportItems = new ArrayList<>(3);

    public OpngoSupportAdapter(Context context) {
        initArray(context);
    }

    @Override
    public VHSupport onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // for its layout params.
        return new VHSupport(layoutInflater.inflate(R.layout.item_opngo_support, parent, false));
    }

    @Override
    public void onBindViewHolder(VHSupport holder, int position) {
        holder.bind(supportItems.get(position));
    }

    private void initArray(Context context) {
        String phoneTitle = context.getString(R.string.registration__phone);
        String emailTitle = context.getString(R.string.email);
        String websiteTitle = context.getString(R.string.opngo_services__customer_support_website);
        String faqTitle = context.getString(R.string.opngo_services__customer_support_faq);

        // ACTION_DIAL opens the dialer with the number filled in, without placing a call.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://0100000000"));
        // SENDTO with a mailto URI targets email apps only.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "contact@support.example", null));
        Intent websiteIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.support.example"));
        Intent faqIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://helpdesk.example/hc/fr-fr"));

        // Order sets positions: 0 email, 1 phone, 2 website, 3 FAQ, which is both the order the
        // popup shows and the index onBottomItemClicked receives.
        supportItems.add(new SupportItem(emailTitle,
                R.drawable.email, mailIntent));
        supportItems.add(new SupportItem(phoneTitle,
                R.drawable.phone, phoneIntent));
        supportItems.add(new SupportItem(websiteTitle,
                R.drawable.website, websiteIntent));
        supportItems.add(new SupportItem(faqTitle,
                R.drawable.faq, faqIntent));
    }

    @Override
    public int getItemCount() {
        return supportItems.size();
    }

    public SupportItem getSupportItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to 3.
        return supportItems.get(position);
    }

    public class VHSupport extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView ivIcon;

        public VHSupport(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused each time bind runs.
            tvTitle = itemView.findViewById(R.id.item_support_tv);
            ivIcon = itemView.findViewById(R.id.item_support_iv);
        }


        public void bind(SupportItem item) {
            ivIcon.setImageResource(item.getImageRes());
            tvTitle.setText(item.getTitle());
        }
    }

    /**
     * An inner, non-static class, so each item holds a reference to its adapter; setters change an
     * item without notifying the adapter, so a change shows only when the row is next bound.
     */
    public class SupportItem {
        private int imageRes;
        private String title;
        private Intent action;

        public SupportItem(String title, int imageRes, Intent action) {
            this.action = action;
            this.imageRes = imageRes;
            this.title = title;
        }

        public int getImageRes() {
            return imageRes;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Intent getAction() {
            return action;
        }

        public void setAction(Intent action) {
            this.action = action;
        }
    }
}
