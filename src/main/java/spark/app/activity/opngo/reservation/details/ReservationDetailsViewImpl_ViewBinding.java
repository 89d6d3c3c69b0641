/*
 * Wires the views of a reservation details screen into a ReservationDetailsViewImpl. The
 * constructor finds each required view in the source hierarchy by resource id, stores it in a
 * field of the target, and attaches debounced click listeners that forward taps to the target's
 * handler methods. The ten clickable views are also kept in this object's own fields so that
 * unbind can detach their listeners later. unbind may run only once after construction. It nulls
 * every bound field on the target and removes the listeners, so the target no longer refers to the
 * view tree.
 */
package spark.app.activity.opngo.reservation.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.dialog.loading_indicator.LoadingIndicatorView;
import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class ReservationDetailsViewImpl_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind runs; a null value here is how unbind detects that the bindings were
   * already cleared.
   */
  private ReservationDetailsViewImpl target;

  /**
   * These ten fields hold only the views that received click listeners, so unbind can remove them.
   * Views bound without a listener are referenced only from the target.
   */
  private View view7f0903ba;

  private View view7f09038d;

  private View view7f09038e;

  private View view7f09038c;

  private View view7f09038f;

  private View view7f090398;

  private View view7f0903a8;

  private View view7f090392;

  private View view7f0903b1;

  private View view7f0903ae;

  public ReservationDetailsViewImpl_ViewBinding(final ReservationDetailsViewImpl target,
      View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is found once, cast into the target
    // field where there is one, stored here, and then given its listener.
    View view;
    // findRequiredViewAsType throws, quoting the field description, when the id is absent or the
    // view is not of the given class. A layout that lacks any of these views therefore stops
    // binding here instead of leaving a null field.
    target.activityLayout = Utils.findRequiredViewAsType(source, R.id.activity_reservation_details, "field 'activityLayout'", RelativeLayout.class);
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.reservation_details_bar, "field 'topBarLayout'", TopBarLayout.class);
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.reservation_details_rl_data, "field 'dataContainer'", RelativeLayout.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.reservation_details_tv_destination, "field 'tvDestination'", TextView.class);
    target.tvCarParkName = Utils.findRequiredViewAsType(source, R.id.reservation_details_tv_carpark, "field 'tvCarParkName'", TextView.class);
    target.tvCarParkAddress = Utils.findRequiredViewAsType(source, R.id.reservation_details_tv_carpark_address, "field 'tvCarParkAddress'", TextView.class);
    target.tvPedestrianCode = Utils.findRequiredViewAsType(source, R.id.reservation_details_tv_pedestrian_code, "field 'tvPedestrianCode'", TextView.class);
    target.tvArrive = Utils.findRequiredViewAsType(source, R.id.reservation_details_tv_arrive, "field 'tvArrive'", TextView.class);
    target.tvUntil = Utils.findRequiredViewAsType(source, R.id.reservation_details_tv_until, "field 'tvUntil'", TextView.class);
    target.tvVehicle = Utils.findRequiredViewAsType(source, R.id.reservation_details_tv_vehicle, "field 'tvVehicle'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.reservation_details_tv_card, "field 'tvCard'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.reservation_details_tv_phone, "field 'tvPhone'", TextView.class);
    // Lookup and cast are split because the same view is needed both as a typed field and as the
    // raw View that gets the listener. The description names both the field and the handler so an
    // error points at either.
    view = Utils.findRequiredView(source, R.id.reservation_details_tv_confirm, "field 'tvConfirm' and method 'onConfirmClick'");
    target.tvConfirm = Utils.castView(view, R.id.reservation_details_tv_confirm, "field 'tvConfirm'", TextView.class);
    view7f0903ba = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click's debounce is
    // still pending, so near-simultaneous taps don't run the handler twice. doClick forwards with
    // no argument, so the handler can't tell which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.reservation_details_tv_payment, "field 'tvTotal'", TextView.class);
    // The four access icons (HOW, QR, BT, ticket) each follow the same find, cast, store and
    // listen steps, and each is bound to its own handler.
    view = Utils.findRequiredView(source, R.id.reservation_details_iv_access_how, "field 'ivHOW' and method 'onHowAccessClick'");
    target.ivHOW = Utils.castView(view, R.id.reservation_details_iv_access_how, "field 'ivHOW'", ImageView.class);
    view7f09038d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHowAccessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reservation_details_iv_access_qr, "field 'ivQR' and method 'onQRAccessClick'");
    target.ivQR = Utils.castView(view, R.id.reservation_details_iv_access_qr, "field 'ivQR'", ImageView.class);
    view7f09038e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQRAccessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reservation_details_iv_access_bt, "field 'ivBT' and method 'onBTAccessClick'");
    target.ivBT = Utils.castView(view, R.id.reservation_details_iv_access_bt, "field 'ivBT'", ImageView.class);
    view7f09038c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBTAccessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reservation_details_iv_access_ticket, "field 'ivTicket' and method 'onTicketAccessClick'");
    target.ivTicket = Utils.castView(view, R.id.reservation_details_iv_access_ticket, "field 'ivTicket'", ImageView.class);
    view7f09038f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTicketAccessClick();
      }
    });
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.reservation_details_liv, "field 'loadingIndicator'", LoadingIndicatorView.class);
    // These containers are bound as plain View with no type check, so the layout may use any view
    // class for them.
    target.llDestContainer = Utils.findRequiredView(source, R.id.reservation_details_ll_dest, "field 'llDestContainer'");
    view = Utils.findRequiredView(source, R.id.reservation_details_iv_vehicle_qr, "field 'ivVehicleQR' and method 'onVehicleQRClick'");
    target.ivVehicleQR = Utils.castView(view, R.id.reservation_details_iv_vehicle_qr, "field 'ivVehicleQR'", ImageView.class);
    view7f090398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVehicleQRClick();
      }
    });
    target.vPaymentTriangle = Utils.findRequiredView(source, R.id.reservation_details_tri2, "field 'vPaymentTriangle'");
    target.vPedestrianCodeContainer = Utils.findRequiredView(source, R.id.reservation_details_rl_pedestrian_code, "field 'vPedestrianCodeContainer'");
    // The card row is stored on the target as a plain View and also kept here because it is
    // clickable.
    view = Utils.findRequiredView(source, R.id.reservation_details_rl_card, "field 'vCreditCardContainer' and method 'onCardClick'");
    target.vCreditCardContainer = view;
    view7f0903a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardClick();
      }
    });
    // The map view lands in the target's vCarParkArrow field, and tapping it calls
    // onCarkparkMapClick.
    view = Utils.findRequiredView(source, R.id.reservation_details_iv_carpark_map, "field 'vCarParkArrow' and method 'onCarkparkMapClick'");
    target.vCarParkArrow = view;
    view7f090392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCarkparkMapClick();
      }
    });
    target.llConfirm = Utils.findRequiredViewAsType(source, R.id.reservation_details_ll_confirm, "field 'llConfirm'", LinearLayout.class);
    target.rlConfirm = Utils.findRequiredViewAsType(source, R.id.reservation_details_rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    target.tvCancelHint = Utils.findRequiredViewAsType(source, R.id.reservation_details_tv_cancel_info, "field 'tvCancelHint'", TextView.class);
    target.timeImageView = Utils.findRequiredViewAsType(source, R.id.reservation_details_iv_time, "field 'timeImageView'", ImageView.class);
    target.carImageView = Utils.findRequiredViewAsType(source, R.id.reservation_details_iv_vehicle, "field 'carImageView'", ImageView.class);
    target.carparkImageView = Utils.findRequiredViewAsType(source, R.id.reservation_details_iv_carpark, "field 'carparkImageView'", ImageView.class);
    target.totalImageView = Utils.findRequiredViewAsType(source, R.id.reservation_details_iv_payment, "field 'totalImageView'", ImageView.class);
    target.destinationImageView = Utils.findRequiredViewAsType(source, R.id.reservation_details_iv_dest, "field 'destinationImageView'", ImageView.class);
    target.cardImageView = Utils.findRequiredViewAsType(source, R.id.reservation_details_iv_card, "field 'cardImageView'", ImageView.class);
    target.phoneImageView = Utils.findRequiredViewAsType(source, R.id.reservation_details_iv_phone, "field 'phoneImageView'", ImageView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.reservation_details_fragment, "field 'fragmentContainer'", ViewGroup.class);
    // The vehicle and phone rows have no field on the target. They are looked up only to attach
    // listeners, so the description mentions just the method, and this object holds the only
    // reference made here.
    view = Utils.findRequiredView(source, R.id.reservation_details_rl_vehicle, "method 'onVehicleClick'");
    view7f0903b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVehicleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reservation_details_rl_phone, "method 'onPhoneClick'");
    view7f0903ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the rest of the method can
    // still clear its views. A second call then finds null and throws.
    ReservationDetailsViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set on the target is nulled, in the same order the constructor
    // bound them.
    target.activityLayout = null;
    target.topBarLayout = null;
    target.dataContainer = null;
    target.tvDestination = null;
    target.tvCarParkName = null;
    target.tvCarParkAddress = null;
    target.tvPedestrianCode = null;
    target.tvArrive = null;
    target.tvUntil = null;
    target.tvVehicle = null;
    target.tvCard = null;
    target.tvPhone = null;
    target.tvConfirm = null;
    target.tvTotal = null;
    target.ivHOW = null;
    target.ivQR = null;
    target.ivBT = null;
    target.ivTicket = null;
    target.loadingIndicator = null;
    target.llDestContainer = null;
    target.ivVehicleQR = null;
    target.vPaymentTriangle = null;
    target.vPedestrianCodeContainer = null;
    target.vCreditCardContainer = null;
    target.vCarParkArrow = null;
    target.llConfirm = null;
    target.rlConfirm = null;
    target.tvCancelHint = null;
    target.timeImageView = null;
    target.carImageView = null;
    target.carparkImageView = null;
    target.totalImageView = null;
    target.destinationImageView = null;
    target.cardImageView = null;
    target.phoneImageView = null;
    target.fragmentContainer = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so leaving them on the views would keep the target reachable from the view tree.
    view7f0903ba.setOnClickListener(null);
    view7f0903ba = null;
    view7f09038d.setOnClickListener(null);
    view7f09038d = null;
    view7f09038e.setOnClickListener(null);
    view7f09038e = null;
    view7f09038c.setOnClickListener(null);
    view7f09038c = null;
    view7f09038f.setOnClickListener(null);
    view7f09038f = null;
    view7f090398.setOnClickListener(null);
    view7f090398 = null;
    view7f0903a8.setOnClickListener(null);
    view7f0903a8 = null;
    view7f090392.setOnClickListener(null);
    view7f090392 = null;
    view7f0903b1.setOnClickListener(null);
    view7f0903b1 = null;
    view7f0903ae.setOnClickListener(null);
    view7f0903ae = null;
  }
}
