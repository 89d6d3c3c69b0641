/*
 * Defines the contract between OnStreetSessionFragment and its view. The view shows end time,
 * vehicle, info, cost and a loader, runs a countdown timer, and displays extension choices. It
 * reports stop, extend, top bar and extension picker actions through its listener.
 */
package spark.app.activity.opngo.on.street.session;

import com.spark.network.models.opngo.PriceQuote;

import java.util.List;

import org.joda.time.DateTime;

import spark.app.activity.MvpView;
import spark.app.view.popup.ExtendStreetParkingBP;
import spark.app.views.TopBarLayout;

public interface OnStreetSessionView extends MvpView {
  void setListener(OnStreetSessionViewListener onStreetSessionViewListener);

  void setEndTime(String time);

  void setVehicleName(String vehicleName);

  /**
   * The fragment passes milliseconds, the session's seconds times 1000.
   */
  void setTimerTime(long time);

  void stopTimer();

  void setInfo(String info);

  void setCanExtend(boolean canExtend, boolean animate);

  /**
   * Called from onDestroyView. The fragment drops its reference to the view afterwards.
   */
  void unbind();

  void setCostPerHourText(PriceQuote priceQuote);

  void setLoaderVisibility(int visibility);

  /**
   * Both lists come from the asset's on-street options for the session's available stop time.
   */
  void showExtensionOptions(List<DateTime> extendDays, List<DateTime> extendHours);

  void hideExtendConf();

  boolean areExtendOptionsShown();

  interface OnStreetSessionViewListener extends TopBarLayout.TopBarComponentCallback,
                                                ExtendStreetParkingBP.ExtendListener {
    void onStopPressed();

    void onExtendPressed();
  }
}
