package androidx.databinding;

/** The root mapper DataBindingUtil loads by name: it hands over to the app's mappers. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.normerio.data.DataBinderMapperImpl());
    addMapper(new com.normerio.DataBinderMapperImpl());
  }
}
