/*
 * Lists vehicles in a RecyclerView with name and plate number, and marks the row whose number
 * equals the selected plate. The list is held by reference, and the selection can be set by plate
 * or by position; each change redraws all rows. All holders share one shadow background, built by
 * the first holder.
 */
package spark.app.activity.opngo.account;

import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.spark.network.models.opngo.Vehicle;

import java.util.List;

import spark.app.parking.R;
import spark.app.views.factories.ShadowFactory;

public class VehiclesAdapter extends RecyclerView.Adapter<VehiclesAdapter.VHVehicles> {


    private List<Vehicle> vehicles;
    private LayerDrawable shadow;
    /**
     * Compared with equals against each vehicle number, so it must stay non-null.
     */
    private String selectedCarPlate = "";

    public VehiclesAdapter(String selectedCarPlate, List<Vehicle> vehicles) {
        this.selectedCarPlate = selectedCarPlate;
        this.vehicles = vehicles;
    }

    /**
     * Leaves the selection at its empty default.
     */
    public VehiclesAdapter(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }


    @NonNull
    @Override
    public VHVehicles onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_vehicle, parent, false);
        return new VHVehicles(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VHVehicles holder, int position) {
        Vehicle model = vehicles.get(position);
        holder.tvName.setText(model.getName());
        holder.tvNumber.setText(model.getNumber());
        // INVISIBLE, not GONE, keeps the marker's space, so marked and unmarked rows lay out
        // alike.
        if (selectedCarPlate.equals(model.getNumber())) {
            holder.ivDefault.setVisibility(View.VISIBLE);
        } else {
            holder.ivDefault.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    public void updateVehicles(List<Vehicle> vehicles) {
        // The given list is used as is, without copying.
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }

    public void updateSelectedCarPlate(String selectedCarPlate) {
        this.selectedCarPlate = selectedCarPlate;
        notifyDataSetChanged();
    }

    /**
     * Takes a row position and stores that row's plate; an out-of-range position is ignored.
     */
    public void updateSelectedCarPlate(int defaultCardPosition) {
        if (defaultCardPosition >= 0 && defaultCardPosition < vehicles.size()) {
            selectedCarPlate = vehicles.get(defaultCardPosition).getNumber();
            notifyDataSetChanged();
        }
    }

    public class VHVehicles extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvNumber;
        ImageView ivDefault;

        public VHVehicles(View itemView) {
            super(itemView);

            // Only the first holder builds the drawable; later holders reuse the same instance.
            if (shadow == null) {
                shadow = new ShadowFactory(itemView.getContext()).setResShadowColor(R.color.color_back_6).setLayersSize(4).setDpPadding(1.0f).create(itemView);
            }

            itemView.setBackground(shadow);

            // Views are looked up by id after the background is set; a missing id leaves the field
            // null.
            tvName = itemView.findViewById(R.id.item_vehicle_tv_name);
            tvNumber = itemView.findViewById(R.id.item_vehicle_tv_number);
            ivDefault = itemView.findViewById(R.id.item_vehicle_iv_default);
        }
    }

}
