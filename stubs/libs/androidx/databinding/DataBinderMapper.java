package androidx.databinding;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the data-binding runtime's DataBinderMapper (the runtime is not served by any
 * registry reachable here): turns an inflated layout's root view into its binding.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return java.util.Collections.emptyList();
    }
}
