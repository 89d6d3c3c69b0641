/*
 * Contract between the vehicles activity and its view. The activity pushes in the adapter and the
 * visibility of the list and placeholder, and the view reports back, add and item taps through the
 * nested listener.
 */
package spark.app.activity.opngo.menu.actions.vehicles;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.account.VehiclesAdapter;

public interface OpngoVehiclesView extends MvpView{

    void setListener(OpngoVehiclesViewListener opngoVehiclesViewListener);
    void setVehiclesAdapter(VehiclesAdapter adapter);
    /**
     * Both visibility setters take View constants such as VISIBLE or GONE.
     */
    void setVehiclesListVisibility(int visibility);
    void setPlaceholderVisibility(int visibilty);


    interface OpngoVehiclesViewListener{
        void onBackButtonClick();
        void onAddVehicleClick();
        void onVehicleItemClick(int position);
    }
}
