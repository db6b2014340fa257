package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads by this name (normally generated). It registers the
 * app's mapper, whose dependencies bring in the base adapters library's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new ru.quaririx.monitor.DataBinderMapperImpl());
    }
}
