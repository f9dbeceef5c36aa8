/*
 * Binds the favorites screen, which has no variables of its own. The constructor maps the root,
 * the inner container, the included company info, the refresh layout, the list, the placeholder
 * and two view stubs into the parent's fields, then requests a first pass. Each pass only clears
 * the dirty flag and runs pending bindings in whichever stub layouts have been inflated.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

public class MyFavoriteFragmentBindingImpl extends MyFavoriteFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids put plain views in slots 2 to 7. Slots 0 and 1 are the tagged root and its
        // inner ConstraintLayout, which makes the eight slots passed to mapBindings.
        sViewsWithIds.put(R.id.companyInfo, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.myPageRecyclerView, 4);
        sViewsWithIds.put(R.id.stubEmptyLayout, 5);
        sViewsWithIds.put(R.id.stubLoginLayout, 6);
        sViewsWithIds.put(R.id.placeHolder, 7);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public MyFavoriteFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MyFavoriteFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The company info view gets its own binding only when mapBindings found it; otherwise
        // that field is null. The two stubs are wrapped in ViewStubProxy so their bindings can be
        // reached after they inflate.
        super(bindingComponent, root, 0
            , (bindings[2] != null) ? com.jalvania.kakaowebtoon.databinding.CompanyItemViewHolderBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.recyclerview.widget.ScrollHelperRecyclerView) bindings[4]
            , (com.obnevik.kakaowebtoon.customview.widget.MyPagePlaceHolder) bindings[7]
            , (androidx.widget.WebtoonSwipeRefreshLayout) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Each proxy gets this binding as its container, which it uses when its stub inflates.
        this.stubEmptyLayout.setContainingBinding(this);
        this.stubLoginLayout.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag here and means a full refresh.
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
        // A stub's binding stays null until the stub inflates, so an uninflated stub is skipped.
        // Once it has inflated, its pending bindings run in the same pass as this one.
        if (stubEmptyLayout.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(stubEmptyLayout.getBinding());
        }
        if (stubLoginLayout.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(stubLoginLayout.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
