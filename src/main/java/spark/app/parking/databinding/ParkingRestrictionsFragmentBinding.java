/*
 * Abstract data-binding class for the parking_restrictions_fragment layout. It holds final
 * references to the layout's views and two bindable variables, an events handler and a view model.
 * Its static inflate and bind factories go through ViewDataBinding and DataBindingUtil.
 * ParkingRestrictionsFragmentBindingImpl fills the view references in its constructor and
 * implements the setters that store the variables and schedule a rebind.
 */
package spark.app.parking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import spark.app.activity.navigation.parking.restrictions.ParkingRestrictionsEventsHandler;
import spark.app.activity.navigation.parking.restrictions.ParkingRestrictionsViewModel;
import spark.app.parking.R;
import spark.app.views.CustomTextView;

public abstract class ParkingRestrictionsFragmentBinding extends ViewDataBinding {
  /**
   * View references are assigned once in the constructor from the mapped view tree and are not
   * reassigned afterwards.
   */
  @NonNull
  public final Space marginSpacer;

  @NonNull
  public final AppCompatImageView parkingRestrictionBottom;

  @NonNull
  public final AppCompatImageView parkingRestrictionBottomLeft;

  @NonNull
  public final AppCompatImageView parkingRestrictionBottomRight;

  @NonNull
  public final CustomTextView parkingRestrictionCaption;

  @NonNull
  public final AppCompatImageView parkingRestrictionLeft;

  @NonNull
  public final ProgressBar parkingRestrictionProgressBar;

  @NonNull
  public final AppCompatImageView parkingRestrictionRight;

  @NonNull
  public final CustomTextView parkingRestrictionText;

  @NonNull
  public final CustomTextView parkingRestrictionTitle;

  @NonNull
  public final AppCompatImageView parkingRestrictionTop;

  @NonNull
  public final AppCompatImageView parkingRestrictionTopLeft;

  @NonNull
  public final AppCompatImageView parkingRestrictionTopRight;

  /**
   * Read by executeBindings in the subclass; setting them through setEventsHandler and
   * setViewModel, not directly, is what marks the dirty flags and requests a rebind.
   */
  @Bindable
  protected ParkingRestrictionsEventsHandler mEventsHandler;

  @Bindable
  protected ParkingRestrictionsViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass passes 3,
   * one per LiveData string of the view model.
   */
  protected ParkingRestrictionsFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Space marginSpacer, AppCompatImageView parkingRestrictionBottom,
      AppCompatImageView parkingRestrictionBottomLeft,
      AppCompatImageView parkingRestrictionBottomRight, CustomTextView parkingRestrictionCaption,
      AppCompatImageView parkingRestrictionLeft, ProgressBar parkingRestrictionProgressBar,
      AppCompatImageView parkingRestrictionRight, CustomTextView parkingRestrictionText,
      CustomTextView parkingRestrictionTitle, AppCompatImageView parkingRestrictionTop,
      AppCompatImageView parkingRestrictionTopLeft, AppCompatImageView parkingRestrictionTopRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.marginSpacer = marginSpacer;
    this.parkingRestrictionBottom = parkingRestrictionBottom;
    this.parkingRestrictionBottomLeft = parkingRestrictionBottomLeft;
    this.parkingRestrictionBottomRight = parkingRestrictionBottomRight;
    this.parkingRestrictionCaption = parkingRestrictionCaption;
    this.parkingRestrictionLeft = parkingRestrictionLeft;
    this.parkingRestrictionProgressBar = parkingRestrictionProgressBar;
    this.parkingRestrictionRight = parkingRestrictionRight;
    this.parkingRestrictionText = parkingRestrictionText;
    this.parkingRestrictionTitle = parkingRestrictionTitle;
    this.parkingRestrictionTop = parkingRestrictionTop;
    this.parkingRestrictionTopLeft = parkingRestrictionTopLeft;
    this.parkingRestrictionTopRight = parkingRestrictionTopRight;
  }

  /**
   * Implementations store the handler and schedule a rebind that updates the back button's click
   * listener; null is accepted.
   */
  public abstract void setEventsHandler(
      @Nullable ParkingRestrictionsEventsHandler eventsHandler);

  @Nullable
  public ParkingRestrictionsEventsHandler getEventsHandler() {
    return mEventsHandler;
  }

  @Nullable
  public ParkingRestrictionsViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable ParkingRestrictionsViewModel viewModel);

  /**
   * Uses the default DataBindingComponent; root and attachToRoot have their usual LayoutInflater
   * meaning.
   */
  @NonNull
  public static ParkingRestrictionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument inflate but with an explicit binding component, passed to
   * inflateInternal together with this layout's resource id.
   */
  @NonNull
  @Deprecated
  public static ParkingRestrictionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ParkingRestrictionsFragmentBinding>inflateInternal(inflater, R.layout.parking_restrictions_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static ParkingRestrictionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as inflate(inflater) but with an explicit binding component.
   */
  @NonNull
  @Deprecated
  public static ParkingRestrictionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ParkingRestrictionsFragmentBinding>inflateInternal(inflater, R.layout.parking_restrictions_fragment, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout instead of inflating a new one, using the
   * default component.
   */
  @NonNull
  public static ParkingRestrictionsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ParkingRestrictionsFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the view having been inflated from parking_restrictions_fragment, which
    // is the layout id passed to bind.
    return (ParkingRestrictionsFragmentBinding)bind(component, view, R.layout.parking_restrictions_fragment);
  }
}
