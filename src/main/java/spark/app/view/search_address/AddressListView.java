/*
 * Shows a list of places in one of three modes (recently used, suggestions or search results) and
 * reports the user's picks to an AddressPressedListener. setListType switches the mode: it
 * restyles the header and the bottom select bar, and loads recent rows from SharedManager. In
 * results mode it also posts showMap, which animates the root's height down and then highlights
 * the first row. setAddresses fills the shared addresses list that the inner adapter reads, and
 * the current listType picks the holder class for every row. Taps arrive through a
 * RecyclerItemClickListener at onItemClick.
 */
package spark.app.view.search_address;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.models.Place;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Locale;

import spark.app.analytics.Lytics;
import spark.app.misc.SharedManager;
import spark.app.parking.R;
import spark.app.views.RecyclerItemClickListener;
import spark.app.views.animations.HeightAnimation;
import spark.app.views.errors.ErrorType;
import spark.app.views.errors.ErrorView;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class AddressListView extends RelativeLayout implements RecyclerItemClickListener.OnItemClickListener {
    /**
     * The three mode values double as RecyclerView view types, because the adapter returns
     * listType from getItemViewType.
     */
    public static final int TYPE_RECENT = 10;
    public static final int TYPE_SUGGESTIONS = 20;
    public static final int TYPE_RESULTS = 30;

    @BindView(R.id.address_list_rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.address_list_rl_base)
    RelativeLayout rlBase;
    @BindView(R.id.address_list_ll_title)
    LinearLayout llTitle;

    @BindView(R.id.address_list_tv_title)
    TextView tvTitle;
    @BindView(R.id.address_list_ll_select)
    LinearLayout llSelect;
    @BindView(R.id.address_list_rv_addresses)
    RecyclerView rvAddresses;
    @BindView(R.id.address_list_fixed_location)
    LinearLayout llSetFixed;

    @BindView(R.id.address_list_ll_center)
    View center;

    /**
     * Backing rows for the adapter. The list is created only outside edit mode, so in a layout
     * preview it stays null.
     */
    private ArrayList<Place> addresses;
    /**
     * Starts at 0, which matches none of the modes, until setListType is first called.
     */
    private int listType;
    private Location userLocation;
    /**
     * Position of the highlighted result row, or -1 for none. onItemClick moves it, and
     * VHResultAddress.bind reads it to choose the selected look.
     */
    private int selectedAddressIndex;

    private AddressPressedListener addressListener;
    private AddressListViewListener mapCenterListener;
    private ErrorView.ErrorListener errorListener;

    /**
     * Height of one row in pixels, taken from a dimension resource. showMap sizes the visible list
     * area in multiples of it.
     */
    private int oneCellHeight;
    /**
     * Sum of the title, list-area and select-bar heights computed by showMap. hideMap uses it as
     * its start height, so it is 0 if hideMap runs before any showMap.
     */
    private int animationHeight;
    /**
     * Held in one field so setListType can cancel exactly this pending post with removeCallbacks.
     */
    private final Runnable showMapRunnable = this::showMap;
    private Drawable shadowTop;
    /**
     * Query substring that suggestion rows render in bold. Null or empty turns highlighting off.
     */
    private String searchedText;
    private Lytics lytics;

    /**
     * Source-only marker used on getTitleByType's parameter. It lists no allowed values, so it
     * does not restrict which ints are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
    }

    public AddressListView(Context context) {
        super(context);
        init(context);
    }


    public AddressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor ends here. Inflation and binding also run in the layout editor, but the
     * list, adapter, listeners and cell height are set up only at run time.
     */
    private void init(Context context) {
        lytics = new Lytics(context);
        LayoutInflater.from(getContext()).inflate(R.layout.component_address_list, this, true);
        ButterKnife.bind(this);

        if (!isInEditMode()) {
            addresses = new ArrayList<>();
            rvAddresses.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rvAddresses.setLayoutManager(layoutManager);
            rvAddresses.setItemAnimator(new DefaultItemAnimator());

            rvAddresses.setAdapter(new AddressesAdapter(getContext()));
            // Any scroll state change hides the soft keyboard for the list's window.
            rvAddresses.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                    }
                }
            });
            // Row taps are detected by this touch listener and delivered to onItemClick with the
            // tapped adapter position.
            rvAddresses.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), this));

            llSelect.setBackground(new ShadowFactory(getContext())
                    .setDpPaddingUp(1)
                    .setLayersSize(5)
                    .setResShadowColor(R.color.color_back_6)
                    .setResBackColor(R.color.color_back_6)
                    .create(llSelect));

            oneCellHeight = (int) getResources().getDimension(R.dimen.search_address_item_h);
            selectedAddressIndex = -1;
        }
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setTitleTextColor(@ColorRes int colorRes) {
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public void onItemClick(View childView, int position) {
        // Taps are ignored when no listener is set or the position is out of range. showMap's end
        // callback also calls this with a null view and position 0, which this check turns into a
        // no-op on an empty list.
        if (addressListener == null) {
            return;
        }
        if (addresses == null || position < 0 || position >= addresses.size()) {
            return;
        }
        Place address = addresses.get(position);
        Timber.e("onItemClick: %s", address);

        // Recent and suggestion taps log where the pick came from and select the place at once.
        // Result taps only show the place on the map and move the highlight; the choice is
        // confirmed through onSelectAddressClick. A mode of 0 matches no case and does nothing.
        switch (listType) {
            case TYPE_SUGGESTIONS:
            case TYPE_RECENT:
                lytics.logEvent(listType == TYPE_RECENT ? "FIND_DESTINATION_SELECTED_FROM_RECENT_DESTINATIONS" : "FIND_DESTINATION_SELECTED_FROM_SUGGESTIONS");
                addressListener.onAddressSelected(address);
                break;
            case TYPE_RESULTS:
                addressListener.onShowAddressOnMap(address);
                // Tapping the already highlighted row stops after the map call, so no row is
                // redrawn.
                if (selectedAddressIndex == position) {
                    return;
                }
                // Both the old and the new row are redrawn so that bind can swap their looks. For
                // example, moving from row 2 to row 5 refreshes rows 2 and 5 only.
                int prevSelectedIndex = selectedAddressIndex;
                if (prevSelectedIndex >= 0) {
                    rvAddresses.getAdapter().notifyItemChanged(prevSelectedIndex);
                }
                selectedAddressIndex = position;
                rvAddresses.getAdapter().notifyItemChanged(selectedAddressIndex);
        }

    }

    @OnClick(R.id.address_list_ll_pin_your_destination)
    public void onPinYourDestinationClick() {
        llSelect.requestFocus();

        if (addressListener != null) {
            addressListener.onSelectLocationOnMapClick();
        }
    }

    @OnClick(R.id.address_list_ll_select_btn)
    public void onSelectAddressClick() {
        // Confirmation works only in results mode, and only while the highlighted index still
        // falls inside the current list.
        if (addressListener == null || listType != TYPE_RESULTS) {
            return;
        }
        if (selectedAddressIndex < 0 || selectedAddressIndex >= addresses.size()) {
            return;
        }
        lytics.logEvent("FIND_DESTINATION_SELECTED_FROM_RESULTS");
        Place selectedAddress = addresses.get(selectedAddressIndex);
        addressListener.onAddressSelected(selectedAddress);
    }

    /**
     * Suggestion and result rows compute their distance from this location when they are bound, so
     * every row is rebound.
     */
    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
        rvAddresses.getAdapter().notifyDataSetChanged();
    }

    public void setAddresses(ArrayList<Place> addressList) {
        // In results mode with an error listener set, an empty list is reported as NO_RESULTS and
        // the old rows stay on screen. Otherwise the rows are replaced, and a null list empties
        // them and logs. A non-empty list puts its count before the mode title: 4 places give "4 "
        // plus the results header.
        if (listType == TYPE_RESULTS && addressList != null && addressList.isEmpty() && errorListener != null) {
            errorListener.onError(ErrorView.ErrorListener.COMPONENT, ErrorType.NO_RESULTS, null);
            return;
        }
        addresses.clear();

        if (addressList != null) {
            addresses.addAll(addressList);

            if (addressList.size() > 0) {
                setTitleText(addressList.size() + " " + getTitleByType(listType));
            }
        } else {
            Timber.e("setAddresses null list");
        }

        if (rvAddresses != null) {
            rvAddresses.getAdapter().notifyDataSetChanged();
        }
    }

    public void setListType(int listType) {
        Timber.e("setListType old: %s", this.listType);
        Timber.e("setListType new: %s", listType);

        // Leaving recent mode clears its rows. Leaving results mode cancels a pending showMap and
        // animates the root back. The new mode then sets the visibility of the fixed-location row
        // and the select bar, plus the title's colors.
        if (this.listType == TYPE_RECENT) {//recently used
            addresses.clear();
            rvAddresses.getAdapter().notifyDataSetChanged();
        } else if (this.listType == TYPE_RESULTS) {
            //from map
            rlRoot.removeCallbacks(showMapRunnable);
            hideMap();
        }
        //to
        switch (listType) {
            case TYPE_RECENT:
                llSetFixed.setVisibility(View.VISIBLE);
                llSelect.setVisibility(View.GONE);
                setTitleTextColor(R.color.color_text_4);
                llTitle.setBackgroundResource(R.color.color_back_1);
                // Rows come from shared storage. listType is assigned before this call, so
                // setAddresses sees the new mode.
                this.listType = listType;
                setAddresses(SharedManager.getInstance().getAddresses());
                break;
            case TYPE_SUGGESTIONS:
                llSetFixed.setVisibility(View.GONE);
                llSelect.setVisibility(View.GONE);
                setTitleTextColor(R.color.color_text_4);
                llTitle.setBackgroundResource(R.color.color_back_1);
                this.listType = listType;
                break;
            case TYPE_RESULTS:
                llSetFixed.setVisibility(View.GONE);
                llSelect.setVisibility(View.VISIBLE);
                setTitleTextColor(R.color.color_text_2);

                // Removes any click listener from the root, so taps on the root itself do nothing
                // in this mode.
                rlRoot.setOnClickListener(null);

                // The shadow drawable is loaded once and reused on later switches into results
                // mode.
                if (shadowTop == null) {
                    shadowTop = ContextCompat.getDrawable(getContext(), R.drawable.white_bottom_separator_top_shadow);
                }
                llTitle.setBackground(shadowTop);

                this.listType = listType;
                // showMap runs 100 ms later and reads the measured heights at that point.
                // Switching mode again before then removes it through removeCallbacks.
                rlRoot.postDelayed(showMapRunnable, 100);
        }

        // In recent mode this overwrites the counted title that setAddresses just set, so the
        // count prefix does not survive the switch.
        setTitleText(getTitleByType(listType));
    }

    private String getTitleByType(@ListType int type) {
        switch (type) {
            case TYPE_RECENT:
                return getContext().getString(R.string.search_address_screen_recently_address_list_header);
            case TYPE_SUGGESTIONS:
                return getContext().getString(R.string.search_address_screen_suggestion_list_head);
            case TYPE_RESULTS:
                return getContext().getString(R.string.search_address_screen__search_result_list_header);
        }
        // Unknown types, including 0, fall back to the recent header.
        return getContext().getString(R.string.search_address_screen_recently_address_list_header);
    }

    public void setAddressPressedListener(AddressPressedListener listener) {
        addressListener = listener;
    }

    private void showMap() {
        // shrink the root by the height of title, visible list cells and select bar
        int newHeight;
        // Example: with oneCellHeight 100 and 5 rows the list area is 260. With a title of 50 and
        // a select bar of 60 the total is 370, so a root of 1000 animates to 630. Fewer than three
        // rows use exactly two cells, 200.
        if (addresses.size() < 3) {
            newHeight = oneCellHeight * 2;
        } else {
            newHeight = (int) (oneCellHeight * 2.6);
        }

        int[] lists = new int[3];
        lists[0] = llTitle.getMeasuredHeight();
        lists[1] = newHeight;
        lists[2] = llSelect.getMeasuredHeight();

        int allHeight = rlRoot.getMeasuredHeight();
        int all = lists[0] + lists[1] + lists[2];
        animationHeight = all;

        int oldHeight = allHeight - animationHeight;
        HeightAnimation animation = new HeightAnimation(rlRoot, allHeight, oldHeight);
        // After the animation, the center view's on-screen position goes to mapCenterListener. A
        // synthetic tap at position 0 then shows the first row on the map and, while still in
        // results mode, highlights it.
        animation.setOnAnimationEnd(() -> {
            if (center == null) {
                return;
            }
            int[] location = new int[2];
            center.getLocationOnScreen(location);
            PointF pointF = new PointF(location[0], location[1]);
            Timber.e("showMap: onAnimationEnd: %s", pointF);

            if (mapCenterListener != null) {
                mapCenterListener.onShowMapAnimationEnd(pointF);
            }

            onItemClick(null, 0);
        });

        startAnimation(animation);
    }

    public void hideMap() {
        Timber.e("hideMap ");

        // Starts from the total saved by the last showMap. For example, 370 with a base of 300
        // animates from 370 to 70.
        int baseHeight = rlBase.getMeasuredHeight();
        int oldHeight = animationHeight - baseHeight;
        HeightAnimation animation = new HeightAnimation(rlRoot, animationHeight, oldHeight);
        startAnimation(animation);
    }

    public void setMapCenterListener(AddressListViewListener mapCenterListener) {
        this.mapCenterListener = mapCenterListener;
    }

    public interface AddressPressedListener {
        void onAddressSelected(Place place);

        void onSelectLocationOnMapClick();

        void onShowAddressOnMap(Place place);
    }

    /**
     * Rows, mode, selection, location and query are all read straight from the outer view. Every
     * row therefore uses the holder class for the current listType.
     */
    public class AddressesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        AddressesAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            return listType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // All three holders inflate the same row layout. Unknown view types, including 0, get
            // the recent holder.
            switch (viewType) {
                case TYPE_RESULTS:
                    return new VHResultAddress(inflater.inflate(R.layout.item_address, parent, false));
                case TYPE_SUGGESTIONS:
                    return new VHSuggestionAddress(inflater.inflate(R.layout.item_address, parent, false));
            }
            return new VHRecentAddress(inflater.inflate(R.layout.item_address, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Place address = addresses.get(position);
            if (holder instanceof VHRecentAddress) {
                VHRecentAddress vhRecentAddress = (VHRecentAddress) holder;
                vhRecentAddress.bind(address);
            } else if (holder instanceof VHSuggestionAddress) {
                VHSuggestionAddress vhSuggestionAddress = (VHSuggestionAddress) holder;
                vhSuggestionAddress.bind(address);
            } else if (holder instanceof VHResultAddress) {
                VHResultAddress vhResultAddress = (VHResultAddress) holder;
                vhResultAddress.bind(address);
            }
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }

        public class VHRecentAddress extends RecyclerView.ViewHolder {
            @BindView(R.id.item_address_tv_street)
            TextView tvAddress;
            @BindView(R.id.item_address_tv_city)
            TextView tvCity;
            @BindView(R.id.item_address_iv_pic)
            ImageView ivPic;
            @BindView(R.id.item_address_ll_dist_container)
            ViewGroup distanceContainer;

            /**
             * Recent rows always show a clock icon and hide the distance block, so they never use
             * userLocation.
             */
            VHRecentAddress(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                ivPic.setImageResource(R.drawable.clock);
                tvAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_6));
                distanceContainer.setVisibility(GONE);
            }

            public void bind(Place address) {

                // A place with a positive affair id gets a pale yellow background, anything else
                // the separator drawable. Both branches set the background, so a reused holder
                // never keeps the previous row's look.
                if (address.getAffairId() > 0) {
                    itemView.setBackgroundColor(getContext().getResources().getColor(R.color.very_pale_yellow));
                } else {
                    itemView.setBackground(getContext().getResources().getDrawable(R.drawable.white_back_bottom_separator));
                }

                tvAddress.setText(address.getDisplayName());
                tvCity.setText(address.getShortAddress());
            }
        }

        public class VHSuggestionAddress extends RecyclerView.ViewHolder {
            @BindView(R.id.item_address_tv_street)
            TextView tvAddress;
            @BindView(R.id.item_address_tv_city)
            TextView tvCity;
            @BindView(R.id.item_address_iv_pic)
            ImageView ivPic;
            @BindView(R.id.item_address_tv_dist_num)
            TextView tvDist;
            @BindView(R.id.item_address_tv_dist_text)
            TextView tvDistText;

            private int boldColor;

            VHSuggestionAddress(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                ivPic.setImageResource(R.drawable.address_unselected);
                tvAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_2));
                // Resolved once per holder for the highlight span.
                boldColor = ContextCompat.getColor(getContext(), R.color.color_text_1);
            }

            public void bind(Place address) {

                if (address.getAffairId() > 0) {
                    itemView.setBackgroundColor(getContext().getResources().getColor(R.color.very_pale_yellow));
                    ivPic.setImageResource(R.drawable.affair_unselected);
                } else {
                    itemView.setBackground(getContext().getResources().getDrawable(R.drawable.white_back_bottom_separator));
                    ivPic.setImageResource(R.drawable.address_unselected);
                }

                tvCity.setText(address.getShortAddress());
                // The distance is cut to a whole number before formatting, so 999.7 becomes 999
                // and stays in the meters branch of setDistanceText.
                int distance = (int) address.getDistanceFromUser(userLocation);
                setDistanceText(tvDist, tvDistText, distance);

                String displayName = address.getDisplayName();
                // Only the first case-sensitive occurrence of the query is bolded and recolored:
                // "Main" in "12 Main St" spans indexes 3 to 7. With no match, or an empty query or
                // name, plain text is set, which also drops spans from an earlier bind.
                if (!TextUtils.isEmpty(searchedText) && !TextUtils.isEmpty(displayName)) {
                    int index = displayName.indexOf(searchedText);
                    if (index > -1) {
                        int countChar = searchedText.length();
                        SpannableStringBuilder builder = new SpannableStringBuilder(displayName);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), index, index + countChar, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(boldColor), index, index + countChar, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        tvAddress.setText(builder, TextView.BufferType.SPANNABLE);
                        return;
                    }
                }

                tvAddress.setText(displayName);
            }
        }

        public class VHResultAddress extends RecyclerView.ViewHolder {
            @BindView(R.id.item_address_tv_street)
            TextView tvAddress;
            @BindView(R.id.item_address_tv_city)
            TextView tvCity;
            @BindView(R.id.item_address_iv_pic)
            ImageView ivPic;
            @BindView(R.id.item_address_tv_dist_num)
            TextView tvDist;
            @BindView(R.id.item_address_tv_dist_text)
            TextView tvDistText;

            VHResultAddress(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);


                tvAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_6));
            }

            public void bind(Place address) {
                // The adapter position is compared with selectedAddressIndex to pick one of four
                // looks: selected or not, crossed with affair or plain address.
                int adapterPosition = getAdapterPosition();
                if (address.getAffairId() > 0) {
                    if (adapterPosition == selectedAddressIndex) {
                        ivPic.setImageResource(R.drawable.affair_selected);
                        itemView.setBackgroundResource(R.color.color_back_2);
                    } else {
                        ivPic.setImageResource(R.drawable.affair_unselected);

                        itemView.setBackgroundResource(R.color.very_pale_yellow);
                    }
                } else {
                    if (adapterPosition == selectedAddressIndex) {
                        ivPic.setImageResource(R.drawable.address_selected);
                        itemView.setBackgroundResource(R.color.color_back_2);
                    } else {
                        ivPic.setImageResource(R.drawable.address_unselected);

                        itemView.setBackgroundResource(R.drawable.white_back_bottom_separator);
                    }
                }

                tvAddress.setText(address.getDisplayName());
                tvCity.setText(address.getShortAddress());
                int distance = (int) address.getDistanceFromUser(userLocation);
                setDistanceText(tvDist, tvDistText, distance);
            }
        }
    }

    private void setDistanceText(TextView tvDist, TextView tvDistUnit, int distance) {
        // Zero or negative distances hide both views but keep their space. From 1000 up the value
        // is shown in kilometers, with no decimal when whole and one decimal otherwise: 2000 gives
        // "2", 1500 gives "1.5" and 1049 gives "1.0". Below 1000 the meter count is shown as is.
        // Decimal separators follow the default locale.
        if (distance <= 0) {
            tvDist.setVisibility(INVISIBLE);
            tvDistUnit.setVisibility(INVISIBLE);
        } else {
            tvDist.setVisibility(VISIBLE);
            tvDistUnit.setVisibility(VISIBLE);
            if (distance > 999) {// kilometers
                double distKm = distance / 1000d;
                int intDist = (int) distKm;
                if (intDist == distKm) {
                    tvDist.setText(String.format(Locale.getDefault(), "%1$.0f", distKm));
                } else {
                    tvDist.setText(String.format(Locale.getDefault(), "%1$.1f", distKm));
                }
                tvDistUnit.setText(getResources().getString(R.string.kilometers_km));
            } else { // meters
                tvDist.setText(String.valueOf(distance));
                tvDistUnit.setText(getResources().getString(R.string.meters_full));
            }
        }
    }

    /**
     * Takes effect only when suggestion rows are next bound. This setter does not refresh the list
     * itself.
     */
    public void setSearchedText(String searchedText) {
        this.searchedText = searchedText;
    }

    public void setErrorListener(ErrorView.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public int getListType() {
        return listType;
    }
}
