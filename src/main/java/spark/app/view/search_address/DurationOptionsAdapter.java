/*
 * Supplies a RecyclerView with a fixed two-item list of duration choices, leaving now and setting
 * a desired time, each shown in an inflated item_duration_option row. The list is built once in
 * the constructor from string resources, so the count is always two and positions 0 and 1 keep
 * that order. onBindViewHolder hands the option at a position to its holder, which writes the
 * title into the row.
 */
package spark.app.view.search_address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import spark.app.parking.R;

import timber.log.Timber;

public class DurationOptionsAdapter extends RecyclerView.Adapter<DurationOptionsAdapter.VHOption> {
    private static String LOG_TAG = "DurationOptionsAdapter";

    private ArrayList<DurationOption> options = new ArrayList<>();

    /**
     * The Context is used only to resolve the two strings. The constructor takes text before
     * title, so the empty string becomes the text and the resource string the title.
     */
    public DurationOptionsAdapter(Context context) {
        DurationOption option;
        option = new DurationOption("", context.getString(R.string.search_address_screen__leave_now));
        options.add(option);
        option = new DurationOption("", context.getString(R.string.search_address_screen__set_desired_time));
        options.add(option);
    }

    public class DurationOption {
        private String title;
        private String text;

        public DurationOption(String text, String title) {
            this.text = text;
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "DurationOption{" +
                    "title='" + title + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

    @Override
    public VHOption onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while
        // passing parent still applies the row's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duration_option, parent, false);
        return new VHOption(view);
    }

    @Override
    public void onBindViewHolder(VHOption holder, int position) {
        holder.bind(options.get(position));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class VHOption extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvText;

        public VHOption(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_duration_option_title);
            tvText = itemView.findViewById(R.id.item_duration_option_text);
        }

        /**
         * Holders are reused across positions, so bind must overwrite the title on every call
         * rather than rely on earlier content.
         */
        public void bind(DurationOption durationOption) {
            Timber.e("bind: " + durationOption);
            tvTitle.setText(durationOption.getTitle());
        }
    }
}
