package spark.app.parking;

/**
 * Data-binding variable ids of this module, as the data-binding compiler numbers them: _all first,
 * then the layout variables by name. ParkingRestrictionsFragmentBindingImpl.setVariable reads 1
 * and 2.
 */
public class BR {
  public static final int _all = 0;

  public static final int eventsHandler = 1;

  public static final int viewModel = 2;
}
