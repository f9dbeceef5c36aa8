/*
 * Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime, not served here).
 * Bindings are created through the app's DataBinderMapperImpl (see DataBinderMapper), looked up by name on
 * first use: androidx.databinding.DataBinderMapperImpl, then com.jalvania.kakaowebtoon.DataBinderMapperImpl.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final String[] MAPPER_CLASSES = {
            "androidx.databinding.DataBinderMapperImpl",
            "com.jalvania.kakaowebtoon.DataBinderMapperImpl",
    };

    private static volatile DataBinderMapper sMapper;
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    /**
     * Inflates a data-binding layout and returns its binding. With attachToParent the layout's root is
     * added to parent and bound there.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean attached = parent != null && attachToParent;
        int before = attached ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attached) {
            return bindToAddedView(bindingComponent, parent, before, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    /**
     * Returns the binding of root, a view inflated from a data-binding layout: the one already made for it,
     * or a new one found from the layout tag on root. Throws when root carries no such tag.
     */
    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, sDefaultComponent);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        int layoutId = mapper().getLayoutId((String) tag);
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return (T) mapper().getDataBinder(bindingComponent, root, layoutId);
    }

    /** The binding of layoutId over root, or null when layoutId is not a data-binding layout. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) mapper().getDataBinder(bindingComponent, root, layoutId);
    }

    /** Sets the activity's content to layoutId and returns the binding of the inflated root. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedView(sDefaultComponent, content, 0, layoutId);
    }

    private static <T extends ViewDataBinding> T bindToAddedView(DataBindingComponent bindingComponent,
            ViewGroup parent, int start, int layoutId) {
        int added = parent.getChildCount() - start;
        if (added != 1) {
            // A <merge> root adds several views; no data-binding layout of the app has one.
            throw new IllegalStateException("Expected one root view from layout " + layoutId + ", got " + added);
        }
        return bind(bindingComponent, parent.getChildAt(start), layoutId);
    }

    private static DataBinderMapper mapper() {
        DataBinderMapper mapper = sMapper;
        if (mapper == null) {
            synchronized (DataBindingUtil.class) {
                mapper = sMapper;
                if (mapper == null) {
                    sMapper = mapper = loadMapper();
                }
            }
        }
        return mapper;
    }

    private static DataBinderMapper loadMapper() {
        for (String name : MAPPER_CLASSES) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                return (DataBinderMapper) type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + name, e);
            }
        }
        throw new IllegalStateException("No DataBinderMapperImpl found (looked for "
                + String.join(", ", MAPPER_CLASSES) + ")");
    }
}
