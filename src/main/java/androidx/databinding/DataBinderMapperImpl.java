package androidx.databinding;

/**
 * The merged mapper that data binding generates inside each app and that DataBindingUtil loads by
 * this name: it joins the app's own mapper (which adds the libraries' mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jalrotor.appcollection.DataBinderMapperImpl());
    }
}
