/*
 * Shows a user's on-street parking sessions in a RecyclerView and retries sessions whose place
 * names have not arrived. Each row's type comes from the session's names and a per-session attempt
 * count. A named session gets a full card. An unnamed one gets a loading row, whose binding counts
 * an attempt and asks the listener for the data. After two attempts it becomes an error row, which
 * resets the count when tapped. Card taps report the session id to the listener.
 */
package spark.app.activity.opngo.on.street.sessions;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.models.opngo.Vehicle;

import java.util.List;

import spark.app.parking.R;
import spark.app.views.CountDownTextView;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

class OnStreetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String LOG_TAG = "OnStreetAdapter";

    public static final int TYPE_DATA = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 3;

    private static final int MAX_ERRORS = 2;

    /**
     * Fetch attempts per session id; ids not in the map count as zero.
     */
    private ArrayMap<Integer, Integer> errorCounter = new ArrayMap<>();

    private Context context;
    /**
     * Kept as given rather than copied: swap clears and refills this very list, so the caller's
     * list changes with it.
     */
    private List<ParkingSession> streetSessions;
    private OnStreetAdapterListener listener;
    private ShadowFactory itemShadowFactory;

    public OnStreetAdapter(Context context, List<ParkingSession> streetSessions, OnStreetAdapterListener listener) {
        this.context = context;
        this.streetSessions = streetSessions;
        this.listener = listener;
        itemShadowFactory = new ShadowFactory(context)
                .setResShadowColor(R.color.color_back_6)
                .setLayersSize(4)
                .setDpPadding(1);
    }

    /**
     * A row counts as loaded when either the asset or the location name is non-empty. Otherwise,
     * with MAX_ERRORS 2, a fresh session has count 0 and gets a loading row; reload raises the
     * count to 1 and calls onMissingData. If the session is still unnamed when rebound, 1 < 2
     * gives another loading row and the count reaches 2. The next rebind sees 2 and shows the
     * error row.
     */
    @Override
    public int getItemViewType(int position) {
        ParkingSession s = streetSessions.get(position);
        if (!TextUtils.isEmpty(s.getAssetName()) || !TextUtils.isEmpty(s.getLocationName())) {
            return TYPE_DATA;
        } else {
            if (getErrorCount(s.getSessionId()) < MAX_ERRORS)
                return TYPE_LOADING;
            else
                return TYPE_ERROR;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_LOADING:
                return new VHLoader(inflater.inflate(R.layout.cell_loading, parent, false));
            case TYPE_ERROR:
                return new VHError(inflater.inflate(R.layout.cell_error, parent, false));
            case TYPE_DATA:
            default:
                return new VHOnStreet(inflater.inflate(R.layout.item_my_session, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Timber.e("onBindViewHolder: pos: " + position);
        // Error rows need no per-position binding; their fixed text and click handler are set when
        // the holder is built.
        if (holder instanceof VHOnStreet) {
            ((VHOnStreet) holder).bind(streetSessions.get(position));
        } else if (holder instanceof VHLoader) {
            ((VHLoader) holder).reload();
        } else if (holder instanceof VHError) {
        }
    }

    @Override
    public int getItemCount() {
        return streetSessions.size();
    }

    /**
     * Refills the held list in place, so the argument must be a different list object: passing the
     * same one would clear it before addAll copies from it. Every row is then rebound, which
     * re-runs the fetch for sessions still unnamed.
     */
    public void swap(List<ParkingSession> streetSessions) {
        this.streetSessions.clear();
        this.streetSessions.addAll(streetSessions);
        notifyDataSetChanged();
    }

    /**
     * Sets the count to 1 rather than 0. After a tap on an error row, the loading row's reload
     * then raises it to 2, so only one further fetch happens before the error row returns.
     */
    private void resetErrorCount(int id) {
        errorCounter.put(id, 1);
    }

    private int getErrorCount(int id) {
        Integer count = errorCounter.get(id);
        if (count == null) {
            return 0;
        }

        return count;
    }

    public class VHOnStreet extends RecyclerView.ViewHolder {

        @BindView(R.id.item_session_tv_end_time) CountDownTextView tvCountDown;
        @BindView(R.id.item_session_tv_address) TextView tvAddress;
        @BindView(R.id.item_session_tv_vehicle) TextView tvVehicle;
        @BindView(R.id.item_session_tv_location) TextView tvLocation;

        VHOnStreet(View v) {
            super(v);
            ButterKnife.bind(this, itemView);
            v.setBackground(itemShadowFactory.create(v));
        }

        public void bind(ParkingSession ps) {
            tvAddress.setText(ps.getAddress());
            // The name and number of the session's vehicle are joined with one space; a vehicle no
            // longer in the account gives an empty title.
            Vehicle v = OpngoUser.getInstance().getVehicle(ps.getSubject());
            String vTitle = v != null ? v.getName() + " " + v.getNumber() : "";
            tvVehicle.setText(vTitle);
            // The asset name is used whenever it is non-empty; a null or empty one falls back to
            // the location name.
            tvLocation.setText(!TextUtils.isEmpty(ps.getAssetName()) ? ps.getAssetName() : ps.getLocationName());
            tvCountDown.setTime(ps.getAnticipatedStopTime() * 1000L);
        }

        @OnClick(R.id.item_session_rl_card)
        public void onCardClick() {
            // A tap can arrive after the row was removed or before layout has placed it; without
            // this check, get(-1) would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            ParkingSession session = streetSessions.get(getAdapterPosition());
            listener.onSessionItemClicked(session.getSessionId());
        }
    }

    public class VHLoader extends RecyclerView.ViewHolder {
        VHLoader(View view) {
            super(view);
            view.setBackground(itemShadowFactory.create(view));
        }

        /**
         * Reads the session at this holder's current position, counts one more attempt and
         * requests the missing data. The row type was chosen from the count before this increment,
         * so the new value only takes effect on the next rebind.
         */
        void reload() {
            ParkingSession session = streetSessions.get(getAdapterPosition());
            int id = session.getSessionId();
            int errorCount = getErrorCount(id) + 1;
            errorCounter.put(id, errorCount);
            Timber.e("onMissingData: id: " + id + " count: " + errorCount);
            listener.onMissingData(id, session.getAssetOwnerUniqueId(), session.getOwnerPartnerId());
        }
    }

    public class VHError extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.cell_error_tv_error1) TextView tvTitle;

        VHError(View view) {
            super(view);
            ButterKnife.bind(this, itemView);

            view.setBackground(itemShadowFactory.create(view));
            // The text is the same for every session, so it is set once here rather than on each
            // bind.
            tvTitle.setText(context.getString(R.string.on_street_payment__fail_to_load_on_street_payment));
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            ParkingSession session = streetSessions.get(position);
            int sessionId = session.getSessionId();
            // Resetting before notifyItemChanged makes the rebind choose a loading row again,
            // whose reload then issues the new request.
            resetErrorCount(sessionId);
            notifyItemChanged(position);
        }
    }

    /**
     * onSessionItemClicked gets the tapped session's id; onMissingData gets the session id
     * together with that session's asset owner unique id and owner partner id.
     */
    public interface OnStreetAdapterListener {
        void onSessionItemClicked(int id);

        void onMissingData(int id, String ownerUniqueId, String partnerId);
    }
}
