package androidx.databinding;

/**
 * The mapper DataBindingUtil creates at start-up: merges the app module's mapper, which brings in
 * the data-binding adapters' mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new spark.app.parking.DataBinderMapperImpl());
  }
}
