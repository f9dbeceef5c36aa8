/*
 * Binds the user terms settings screen: a userTermLayout container holding a RecyclerView, three
 * detail text views and a back button, under a root ConstraintLayout. The constructor maps seven
 * slots, passes the six children to the superclass, clears the root's tag and attaches the
 * binding. It then requests a rebind through invalidateAll. No variables are held and no view is
 * set, so executeBindings just resets the dirty bits.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvania.kakaowebtoon.R;

public class SettingsUserTermsFragmentBindingImpl extends SettingsUserTermsFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 6 are the indices the private constructor reads back, and slot 0 is the root.
        sViewsWithIds.put(R.id.userTermLayout, 1);
        sViewsWithIds.put(R.id.contentRecyclerView, 2);
        sViewsWithIds.put(R.id.detailText1, 3);
        sViewsWithIds.put(R.id.detailText2, 4);
        sViewsWithIds.put(R.id.detailText3, 5);
        sViewsWithIds.put(R.id.backButton, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SettingsUserTermsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SettingsUserTermsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's order, not slot order, so the back
        // button's slot 6 is passed first.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView) bindings[3]
            , (com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView) bindings[4]
            , (com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's mapping tag is cleared before setRootTag attaches this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single bit so hasPendingBindings reports true until the next
                // executeBindings.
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
        // Returns true for any id and stores nothing.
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
            // Only clears the flags, after which hasPendingBindings returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
