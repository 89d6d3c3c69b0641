/*
 * Wires the vehicles screen's widgets: a top bar, a vertical RecyclerView, an empty-state view and
 * an add button, all bound by ButterKnife against the activity's content. User input is turned
 * into listener calls. The add button goes through the binding's click handler, item taps through
 * a touch listener that reports the position, and the top bar's back action through
 * TopBarComponentCallback. Each forward is dropped while no listener is set.
 */
package spark.app.activity.opngo.menu.actions.vehicles;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.activity.opngo.account.VehiclesAdapter;
import spark.app.parking.R;
import spark.app.views.RecyclerItemClickListener;
import spark.app.views.SpacesItemDecoration;
import spark.app.views.TopBarLayout;

public class OpngoVehiclesViewImpl implements OpngoVehiclesView, TopBarLayout.TopBarComponentCallback {

    private View rootView;

    @BindView(R.id.vehicles_bar)
    TopBarLayout topBarLayout;
    @BindView(R.id.vehicles_rv)
    RecyclerView rvList;
    @BindView(R.id.vehicles_ll_empty_state)
    View emptyState;
    @BindView(R.id.vehicles_iv_add)
    View add;

    private OpngoVehiclesViewListener listener;

    @OnClick(R.id.vehicles_iv_add)
    public void onAddVehicleClick(){
        if(listener != null){
            listener.onAddVehicleClick();
        }
    }

    public OpngoVehiclesViewImpl(LayoutInflater inflater,
                                 ViewGroup container,
                                 Activity activity) {
        // This root is inflated separately and never attached; it is only returned from
        // getRootView, while the bound fields come from the activity.
        rootView = inflater.inflate(R.layout.activity_opngo_vehicles, container, false);
        // The activity's content must already contain the bound ids, so its layout has to be set
        // before this constructor runs; otherwise the required-view lookups throw.
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);

        // recycler view setup
        rvList.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());

        // 1.5 dp is converted to pixels with the system density and truncated: density 2.0 gives 3
        // px, and density 3.0 gives 4 px (4.5 truncated).
        int margin = (int) (1.5F * Resources.getSystem().getDisplayMetrics().density);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(margin, margin, margin, 0);
        // The first item gets six times the margin on top, for example 18 px at density 2.0.
        itemDecoration.setFirstTop(margin * 6);
        rvList.addItemDecoration(itemDecoration);

        // The position reported here is used by the activity as an index into its vehicles list.
        rvList.addOnItemTouchListener(new RecyclerItemClickListener(activity, (view, position) -> {
            if(listener != null){
                listener.onVehicleItemClick(position);
            }
        }));
    }


    @Override
    public void setListener(OpngoVehiclesViewListener opngoVehiclesViewListener) {
        this.listener = opngoVehiclesViewListener;
    }

    @Override
    public void setVehiclesAdapter(VehiclesAdapter adapter) {
        rvList.setAdapter(adapter);
    }

    @Override
    public void setVehiclesListVisibility(int visibility) {
        rvList.setVisibility(visibility);
    }

    @Override
    public void setPlaceholderVisibility(int visibilty) {
        emptyState.setVisibility(visibilty);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public void onBackClick() {
        if(listener != null){
            listener.onBackButtonClick();
        }
    }

    @Override
    public Bundle getViewState() {
        return null;
    }
}
