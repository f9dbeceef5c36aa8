/*
 * Binds the recent-items fragment layout: the company info include, the refresh layout, the
 * recycler, the placeholder and a ViewStub for the empty state. The constructor maps seven slots,
 * builds the optional company info binding and a ViewStubProxy, registers itself as the stub's
 * container and schedules a first pass. With no variables, each pass only clears the dirty bit and
 * rebinds the empty-state layout if it has been inflated.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

public class MyRecentFragmentBindingImpl extends MyRecentFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2–6 come from these ids; slots 0 and 1 hold the coordinator and constraint
        // containers, located by tag.
        sViewsWithIds.put(R.id.companyInfo, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.myPageRecyclerView, 4);
        sViewsWithIds.put(R.id.stubEmptyLayout, 5);
        sViewsWithIds.put(R.id.placeHolder, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

    public MyRecentFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MyRecentFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If slot 2 is null, the included binding is passed as null instead of calling bind on a
        // missing view.
        super(bindingComponent, root, 0
            , bindings[2] != null ? com.jalvania.kakaowebtoon.databinding.CompanyItemViewHolderBinding.bind((View) bindings[2]) : null
            , (androidx.recyclerview.widget.ScrollHelperRecyclerView) bindings[4]
            , (com.obnevik.kakaowebtoon.customview.widget.MyPagePlaceHolder) bindings[6]
            , (androidx.widget.WebtoonSwipeRefreshLayout) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            );
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.constraintLayout.setTag(null);
        // Lets the empty-state layout, once inflated, be bound as a child of this binding.
        this.stubEmptyLayout.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Unlike the purchased-items binding, the full-invalidate bit here is 0x1, since
                // no variable bits exist.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts every id with true because the layout declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Null until the stub is inflated; once it is, each pass here also runs the empty-state
        // binding's pending work.
        if (stubEmptyLayout.getBinding() != null) {
            executeBindingsOn(stubEmptyLayout.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
