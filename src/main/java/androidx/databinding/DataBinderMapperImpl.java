package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: it merges the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dalriren.ixnolor.DataBinderMapperImpl());
  }
}
