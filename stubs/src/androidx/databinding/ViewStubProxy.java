/*
 * Stand-in for androidx.databinding.ViewStubProxy (databinding-runtime, not served here).
 * Holds a ViewStub of a data-binding layout. When the stub inflates, the inflated layout is bound if it is
 * a data-binding layout (getBinding, else null) and the containing binding runs its bindings again.
 */
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
    private ViewStub mViewStub;
    private View mRoot;
    private ViewDataBinding mViewDataBinding;
    private ViewDataBinding mContainingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        mViewStub = viewStub;
        viewStub.setOnInflateListener((stub, inflated) -> {
            mRoot = inflated;
            mViewStub = null;
            if (mContainingBinding == null) {
                return;
            }
            mViewDataBinding = DataBindingUtil.bind(mContainingBinding.mBindingComponent, inflated,
                    stub.getLayoutResource());
            if (mViewDataBinding != null) {
                mContainingBinding.setContainedBinding(mViewDataBinding);
            }
            mContainingBinding.invalidateAll();
            mContainingBinding.executePendingBindings();
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    public boolean isInflated() {
        return mRoot != null;
    }

    /** The stub, or null once it has inflated. */
    public ViewStub getViewStub() {
        return mViewStub;
    }

    /** The binding of the inflated layout; null before inflating or when it is not a data-binding layout. */
    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }
}
