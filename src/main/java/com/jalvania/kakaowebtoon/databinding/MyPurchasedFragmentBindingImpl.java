/*
 * Connects the inflated purchased-items fragment layout to typed view references and keeps two
 * lazily inflated stubs bound. The public constructor has mapBindings walk the root into an
 * eight-slot array. The private constructor casts each slot into the superclass fields, then
 * invalidateAll marks everything dirty and schedules a pass. executeBindings clears the dirty flag
 * and forwards the pass to whichever stub has already been inflated. The view model given to setVm
 * is stored, but no expression here reads it.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

public class MyPurchasedFragmentBindingImpl extends MyPurchasedFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to their slots in the bindings array; slots 0 and 1 are not listed
        // because those two containers are located by tag rather than by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.companyInfo, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.myPageRecyclerView, 4);
        sViewsWithIds.put(R.id.stubEmptyLayout, 5);
        sViewsWithIds.put(R.id.stubLoginLayout, 6);
        sViewsWithIds.put(R.id.placeHolder, 7);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

    public MyPurchasedFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the six mapped ids at 2–7 plus the two tagged containers at 0 and 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MyPurchasedFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is optional, so the included company info binding is built only when that view
        // exists; the two stubs are wrapped in ViewStubProxy so they can be inflated later.
        super(bindingComponent, root, 0
            , bindings[2] != null ? com.jalvania.kakaowebtoon.databinding.CompanyItemViewHolderBinding.bind((View) bindings[2]) : null
            , (androidx.recyclerview.widget.ScrollHelperRecyclerView) bindings[4]
            , (com.obnevik.kakaowebtoon.customview.widget.MyPagePlaceHolder) bindings[7]
            , (androidx.widget.WebtoonSwipeRefreshLayout) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            );
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.constraintLayout.setTag(null);
        // Registering this binding as the container lets each stub's layout, once inflated, be
        // bound through this object.
        this.stubEmptyLayout.setContainingBinding(this);
        this.stubLoginLayout.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit; any nonzero value keeps hasPendingBindings true
                // until executeBindings clears it.
                mDirtyFlags = 0x2L;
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
        // Variable id 24 is the only one accepted; any other id returns false and stores nothing.
        if (24 == variableId) {
            setVm((com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedViewModel Vm) {
        // Only stores the reference: no dirty bit is set and no binding expression reads it.
        this.mVm = Vm;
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
        // getBinding stays null until the stub is inflated, so an uninflated empty or login stub
        // is skipped.
        if (stubEmptyLayout.getBinding() != null) {
            executeBindingsOn(stubEmptyLayout.getBinding());
        }
        if (stubLoginLayout.getBinding() != null) {
            executeBindingsOn(stubLoginLayout.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
