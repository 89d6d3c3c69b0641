/*
 * Shows the detail of one history entry. It reads an OpngoHistoryItem from the launching intent,
 * builds the item view over its own content layout and copies the entry's fields into the view as
 * text. The type field picks between a car-park icon and title and an on-street zone icon and
 * title. When the item view reports that its data container is ready, the activity asks it to draw
 * the connector lines.
 */
package spark.app.activity.opngo.menu.actions.history.item;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.spark.network.models.opngo.OpngoHistoryItem;

import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.parking.R;

public class OpngoHistoryItemActivity extends BaseActivity implements View.OnClickListener, OpngoHistoryItemView.OpngoHistoryItemViewListener {

    private OpngoHistoryItemView opngoHistoryItemView;
    private OpngoHistoryItem historyData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the view is built, because the view binds its fields from this
        // activity's content.
        setContentView(R.layout.activity_opngo_history_item);
        opngoHistoryItemView = new OpngoHistoryItemViewImpl(LayoutInflater.from(this), null, this);
        // Set before onCreate returns so the view's posted callback finds a listener when it runs.
        opngoHistoryItemView.setListener(this);

        Bundle bundle = getIntent().getExtras();
        // The item is read only when extras exist and hold a value under this key; otherwise
        // historyData stays null.
        if (bundle != null && bundle.getParcelable("OpngoHistoryItem") != null) {
            historyData = bundle.getParcelable("OpngoHistoryItem");
        }

        opngoHistoryItemView.setNameText(historyData.getAddress());

        // "T" selects the car-park icon and title; any other value, including null, takes the
        // on-street zone branch.
        if ("T".equals(historyData.getType())){
            opngoHistoryItemView.setActionTypeIcon(R.drawable.carparkt_list_history);
            opngoHistoryItemView.setActionTypeTitle(getString(R.string.opngo_services__history_car_park));
        } else {
            opngoHistoryItemView.setActionTypeIcon(R.drawable.parking_on_street_list_history);
            opngoHistoryItemView.setActionTypeTitle(getString(R.string.opngo_services__history_zone));
        }
        opngoHistoryItemView.setFromText(historyData.getStartTimeStr());
        opngoHistoryItemView.setToText(historyData.getStopTimeStr());
        opngoHistoryItemView.setVehicleText(historyData.getCarNumber());
        opngoHistoryItemView.setTotalText(historyData.getTotalCost());
        // The three summary lines are formatted from string resources with the cost, the VAT and
        // the total cost as arguments; the total cost is also shown unformatted via setTotalText
        // above.
        String thStr = getString(R.string.opngo_services__history_th, historyData.getCost());
        opngoHistoryItemView.setTHText(thStr);
        String tvaStr = getString(R.string.opngo_services__history_tva, historyData.getVat());
        opngoHistoryItemView.setTVAText(tvaStr);
        String ttcStr = getString(R.string.opngo_services__history_ttc, historyData.getTotalCost());
        opngoHistoryItemView.setTTCText(ttcStr);
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_HISTORY_ITEM;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onDataContainerLayoutFinish() {
        // Reached from the view's posted callback, so the icon positions on screen can be measured
        // by then.
        opngoHistoryItemView.drawLines(this);
    }
}
