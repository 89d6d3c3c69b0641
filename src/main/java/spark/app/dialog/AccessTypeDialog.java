/*
 * Shows a full-screen dialog with no title that pages through onboarding cards, one card per
 * parking access type. The constructor turns the given integer codes into an ordered list of
 * OpngoAccessType entries and drops codes it does not know. The inner pager adapter inflates one
 * card per list entry, in list order. Tapping the outer container dismisses the dialog, and the
 * next and previous arrows on each card move the shared ViewPager by one page. show and dismiss
 * bracket the time the dialog is visible with two timed Lytics events.
 */
package spark.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.spark.network.models.opngo.OpngoAccessType;

import java.util.ArrayList;

import spark.app.analytics.Lytics;
import spark.app.parking.R;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class AccessTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * Created per dialog in the constructor; show starts its two timed events and dismiss ends
     * them.
     */
    private Lytics lytics;

    /**
     * Assigned in onCreate and read by onClick to step between pages.
     */
    private ViewPager viewPager;

    private int firstType;
    /**
     * Ordered cards built once in the constructor; its size is the page count, and it also decides
     * which arrows the adapter hides.
     */
    private ArrayList<OpngoAccessType> accessTypes;

    /**
     * The window feature and transparent background are set here, before onCreate calls
     * setContentView, so the dialog shows no default frame around the layout. Example: codes [1,
     * 7, 5] give two cards, hands-on-wheel then e-ticket, because 7 maps to null and is skipped.
     */
    public AccessTypeDialog(Context context, ArrayList<Integer> accessTypInts) {
        super(context);
        lytics = new Lytics(context);
        firstType = 1;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        int size = accessTypInts.size();
        // The input size is an upper bound, since each code yields at most one entry.
        accessTypes = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            OpngoAccessType accessType = getAccessType(accessTypInts.get(i));
            // Unknown codes return null and are left out, so the list can be shorter than the
            // input and can be empty.
            if (accessType != null) {
                accessTypes.add(accessType);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain both the container and the pager ids; findViewById returns null
        // for a missing id and the next call would then fail.
        setContentView(R.layout.view_pager);
        View pagerContainer = findViewById(R.id.pager_container);
        // A tap on the backdrop reaches onClick, which dismisses the dialog for this id.
        pagerContainer.setOnClickListener(this);
        viewPager = findViewById(R.id.pager_vp_container);
        // The adapter reads accessTypes from this dialog directly, so the list must be complete
        // before this point.
        AccessTypePagerAdapter adapter = new AccessTypePagerAdapter(getContext());
        viewPager.setAdapter(adapter);
    }

    /**
     * Builds a fresh entry with main image, title icon, title and text for a known code, and
     * returns null for any other code. It reads strings through getContext, so it can run in the
     * constructor only after super(context).
     */
    private OpngoAccessType getAccessType(int type) {
        OpngoAccessType accessType = null;
        switch (type){
            case 1:
                accessType = new OpngoAccessType(1);
                accessType.setMainRes(R.drawable.hands_on_wheel);
                accessType.setTitleRes(R.drawable.access_automatic_gate_icon);
                accessType.setTitle(getContext().getString(R.string.on_board__hands_on_wheel_title));
                accessType.setText(getContext().getString(R.string.on_board__hands_on_wheel_subtitle));
                break;
            case 2:
                accessType = new OpngoAccessType(2);
                accessType.setMainRes(R.drawable.qr_code);
                accessType.setTitleRes(R.drawable.scan_qr_code_icon);
                accessType.setTitle(getContext().getString(R.string.on_board__qr_code_title));
                accessType.setText(getContext().getString(R.string.on_board__qr_code_subtitle));
                break;
            case 3:
                accessType = new OpngoAccessType(3);
                accessType.setMainRes(R.drawable.bluetooth_explanation);
                accessType.setTitleRes(R.drawable.access_bluetooth_icon);
                accessType.setTitle(getContext().getString(R.string.on_board__bluetooth_title));
                accessType.setText(getContext().getString(R.string.on_board__bluetooth_subtitle));
                break;
            // Codes 4 and 5 fall through to the same e-ticket entry, created with type 5, so input
            // [4, 5] produces two identical e-ticket cards.
            case 4:
            case 5:
                accessType = new OpngoAccessType(5);
                accessType.setMainRes(R.drawable.voucher_or_e_ticket_image);
                accessType.setTitleRes(R.drawable.access_voucher_icon);
                accessType.setTitle(getContext().getString(R.string.on_board__eticket_title));
                accessType.setText(getContext().getString(R.string.on_board__eticket_subtitle));
                break;
        }
        return accessType;
    }

    /**
     * Non-static inner class, so it can read the outer accessTypes and register the outer dialog
     * as the arrow click listener.
     */
    public class AccessTypePagerAdapter extends PagerAdapter {

        private Context context;

        public AccessTypePagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Inflates without attaching, then adds the view to the container itself and returns the
         * same view as the page key; isViewFromObject matches views to pages by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.access_type_component, container, false);
            View card = layout.findViewById(R.id.access_type_rl_card);
            // Gives the card a ShadowFactory background with 7 layers, 1 dp padding and the
            // spark_radius dimension truncated to an int.
            card.setBackground(new ShadowFactory(getContext()).setLayersSize(7)
                    .setDpPadding(1).setCornerRadius((int) getContext().getResources().getDimension(R.dimen.spark_radius)).create(card));

            TextView tvTitle = layout.findViewById(R.id.access_type_tv_title);
            TextView tvText = layout.findViewById(R.id.access_type_tv_text);
            ImageView ivTitle = layout.findViewById(R.id.access_type_iv_title);
            ImageView ivMain = layout.findViewById(R.id.access_type_iv_main);
            ImageView ivNext = layout.findViewById(R.id.access_type_iv_next);
            ImageView ivPrev = layout.findViewById(R.id.access_type_iv_prev);
            // With three cards, page 0 hides prev, page 2 hides next and page 1 keeps both. A
            // single card hides both, so the arrows can never step outside the page range.
            if (position == 0) {
                ivPrev.setVisibility(View.GONE);
            }
            if (position == accessTypes.size() - 1) {
                ivNext.setVisibility(View.GONE);
            }
            // Every page's arrows share the same ids and route to the outer onClick, which moves
            // relative to the pager's current item, not to the page that owns the arrow.
            ivNext.setOnClickListener(AccessTypeDialog.this);
            ivPrev.setOnClickListener(AccessTypeDialog.this);
            OpngoAccessType accessType = accessTypes.get(position);
            tvTitle.setText(accessType.getTitle());
            tvText.setText(accessType.getText());
            ivMain.setImageResource(accessType.getMainRes());
            ivTitle.setImageResource(accessType.getTitleRes());
            // The view must be added before it is returned, or the pager would keep a key with
            // nothing on screen.
            container.addView(layout);
            return layout;

        }

        /**
         * Removes exactly the view that instantiateItem returned for this page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Fixed after construction; an empty list gives zero pages.
         */
        @Override
        public int getCount() {
            return accessTypes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Copies the current window attributes and overrides only width and height to fill the screen,
     * keeping every other attribute.
     */
    public void setFullScreen() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * setFullScreen runs after super.show, once the window is showing. Both timed events start on
     * every show.
     */
    @Override
    public void show() {
        super.show();
        setFullScreen();
        lytics.startTimeEvent("SUBSCREEN_CAR_PARK_ACCESS_TYPE");
        lytics.startTimeEvent("FG_PARKING_ACCESS_TYPE_ON_BOARDING");
    }

    /**
     * The timed events are ended before the window goes away. Back presses also end here, because
     * Dialog routes cancel through dismiss.
     */
    @Override
    public void dismiss() {
        lytics.endTimeEvent("SUBSCREEN_CAR_PARK_ACCESS_TYPE");
        lytics.endTimeEvent("FG_PARKING_ACCESS_TYPE_ON_BOARDING");
        super.dismiss();
    }

    /**
     * Outside touches dismiss the dialog, but the event is still passed on to the default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Timber.e("onTouchEvent");
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
            Timber.e("onTouchEvent: ACTION_OUTSIDE");
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        Timber.e("onClick");
        // The container and both arrows share this listener, so the view id decides the action.
        switch (v.getId()){
            case R.id.pager_container : {
                Timber.e("onClick: container");
                dismiss();
                break;
            }
            case R.id.access_type_iv_next : {
                // smoothScroll true animates the change; the hidden end arrows keep current item +
                // 1 within range.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                break;
            }
            case R.id.access_type_iv_prev : {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                break;
            }
        }
    }

    public void setFirstType(int firstType) {
        this.firstType = firstType;
    }
}
