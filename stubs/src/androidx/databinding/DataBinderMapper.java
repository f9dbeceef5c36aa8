/*
 * Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime, not served here).
 * The app supplies the one implementation, a class named DataBinderMapperImpl with a public no-argument
 * constructor (see DataBindingUtil for the names searched). It maps the tags that the layouts put on their
 * roots ("layout/<name>_0") to layout ids, and a layout id to a new *BindingImpl over an inflated root.
 */
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /**
     * Returns a new binding of the layout layoutId over view (the root inflated from it), or null when
     * layoutId is not a data-binding layout (for example a plain view-binding layout behind a ViewStub).
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** Returns the layout id for a root tag such as "layout/my_info_fragment_0", or 0 if none matches. */
    public abstract int getLayoutId(String tag);
}
