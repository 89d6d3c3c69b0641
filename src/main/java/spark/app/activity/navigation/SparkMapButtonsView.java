/*
 * Shows two map buttons, one for the user's location and one for the destination, and forwards
 * their clicks to a single listener. Initialisation inflates the layout into this view and then
 * binds it with ButterKnife, which fills the two image fields and routes clicks to the two public
 * handlers.
 */
package spark.app.activity.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.parking.R;

public class SparkMapButtonsView extends RelativeLayout {

    /**
     * May be null or replaced at any time; the handlers check it on every click, so clicks before
     * setListener are dropped.
     */
    private SparkMapButtonsViewListener listener;

    @BindView(R.id.find_me_btn_in_navigation)
    ImageView myLocationImageView;

    @BindView(R.id.where_my_destination)
    ImageView destinationImageView;


    public SparkMapButtonsView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SparkMapButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SparkMapButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.spark_map_buttons, this, true);
        // Binding must follow inflation, because the bound ids exist only once the layout is
        // attached to this view.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.find_me_btn_in_navigation)
    public void onMyLocationClick() {
        if (listener != null) {
            listener.onMyLocationClick();
        }
    }

    @OnClick(R.id.where_my_destination)
    public void onDestinationClick() {
        if (listener != null) {
            listener.onDestinationClick();
        }
    }

    public void setListener(SparkMapButtonsViewListener listener) {
        this.listener = listener;
    }

    public interface SparkMapButtonsViewListener {

        void onMyLocationClick();
        void onDestinationClick();
    }
}
