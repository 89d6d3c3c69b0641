/*
 * Resolves data-binding lookups for this module. getDataBinder turns an inflated layout root into
 * its binding object after checking the root's tag. getLayoutId maps a tag back to a layout
 * resource, and convertBrIdToString gives the name of a BR variable id. The internal table numbers
 * each known layout from 1 upward, so a layout missing from it reads 0 and gets no binding.
 * collectDependencies hands back the base-adapters mapper alongside this one.
 */
package spark.app.parking;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import spark.app.parking.databinding.ParkingRestrictionsFragmentBindingImpl;

/**
 * Data-binding mapper of this module: maps the one data-binding layout, parking_restrictions_fragment,
 * to its binding class by the tag its root view carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_PARKINGRESTRICTIONSFRAGMENT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.parking_restrictions_fragment, LAYOUT_PARKINGRESTRICTIONSFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout id from elsewhere falls through
    // to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_PARKINGRESTRICTIONSFRAGMENT: {
          // Only the tag written for this layout's root is accepted; any other tag means the view
          // does not match the layout id the caller named.
          if ("layout/parking_restrictions_fragment_0".equals(tag)) {
            return new ParkingRestrictionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for parking_restrictions_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No merge-rooted data-binding layout in this module.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag that is not in the table reads 0, the same as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Null for any id other than the three BR ids 0 to 2.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.eventsHandler, "eventsHandler");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/parking_restrictions_fragment_0", R.layout.parking_restrictions_fragment);
    }
  }
}
