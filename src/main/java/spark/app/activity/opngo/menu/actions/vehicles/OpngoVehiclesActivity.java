/*
 * Shows the vehicles held by the OpngoUser singleton, switching between the list and an
 * empty-state placeholder. The activity builds an OpngoVehiclesViewImpl, registers itself as its
 * listener and gives it an adapter that starts empty. The list is re-read from the user on every
 * resume. Taps on the view come back through the listener methods, and item positions index into
 * the vehicles field captured in onResume.
 */
package spark.app.activity.opngo.menu.actions.vehicles;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.Vehicle;

import java.util.ArrayList;
import java.util.List;

import spark.app.activity.opngo.account.VehiclesAdapter;
import spark.app.activity.opngo.account.sign.up.vehicle.OpngoAddVehicleActivity;
import spark.app.activity.opngo.menu.actions.vehicle.OpngoVehicleActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.parking.R;

public class OpngoVehiclesActivity extends BaseActivity implements OpngoVehiclesView.OpngoVehiclesViewListener {

    private OpngoVehiclesView opngoVehiclesView;
    private OpngoVehiclesInteractor opngoVehiclesInteractor;
    private VehiclesAdapter adapter;
    private List<Vehicle> vehicles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opngo_vehicles);
        // The view binds its widgets against this activity's content, so setContentView must run
        // first. The null container leaves the view's own inflated root unattached.
        opngoVehiclesView = new OpngoVehiclesViewImpl(LayoutInflater.from(this), null, this);
        opngoVehiclesView.setListener(this);
        opngoVehiclesInteractor = new OpngoVehiclesInteractorImpl();

        // The adapter starts with an empty list, and real data is pushed into it in onResume.
        adapter = new VehiclesAdapter(new ArrayList<>());
        opngoVehiclesView.setVehiclesAdapter(adapter);
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_VEHICLES;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the list again on each resume picks up changes made while another screen was in
        // front; a null or empty list shows the placeholder instead.
        vehicles = OpngoUser.getInstance().getVehicles();
        if (vehicles != null && vehicles.size() > 0) {
            opngoVehiclesView.setVehiclesListVisibility(View.VISIBLE);
            opngoVehiclesView.setPlaceholderVisibility(View.GONE);
            adapter.updateVehicles(vehicles);
            // The first vehicle's plate is marked as selected; with plates [A, B], A is
            // highlighted.
            adapter.updateSelectedCarPlate(vehicles.get(0).getNumber());
        } else {
            opngoVehiclesView.setVehiclesListVisibility(View.GONE);
            opngoVehiclesView.setPlaceholderVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onAddVehicleClick() {
        Intent intent = new Intent(this, OpngoAddVehicleActivity.class);
        intent.putExtra("OpngoAddType", 2);
        startActivity(intent);
    }

    @Override
    public void onVehicleItemClick(int position) {
        // The vehicle is looked up again on the user by plate, and if the user no longer holds it
        // the tap does nothing.
        final Vehicle vehicle = vehicles.get(position);
        final Vehicle vehicleFromUser = OpngoUser.getInstance().getVehicle(vehicle.getNumber());

        if (vehicleFromUser == null) {
            return;
        }
        Intent intent = new Intent(this, OpngoVehicleActivity.class);
        intent.putExtra("PlateNumber", vehicle.getNumber());
        startActivity(intent);
    }

}
