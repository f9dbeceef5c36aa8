/*
 * Concrete binding for the cash-add browser webview fragment layout, whose base class
 * CashAddBrowserWebviewFragmentBinding receives eight views. The constructor maps the view tree
 * into nine slots, with the root at 0. It passes the slots to the superclass in that class's
 * parameter order, not in slot order. No variables or expressions are bound, so the dirty-flag
 * methods only set and clear a single bit.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.jalvania.webview.BrowserWebView;

public class CashAddBrowserWebviewFragmentBindingImpl extends CashAddBrowserWebviewFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array; for example, the web view is slot 1 and
        // the title text view is slot 6.
        sViewsWithIds.put(R.id.id_web_view, 1);
        sViewsWithIds.put(R.id.id_title_container, 2);
        sViewsWithIds.put(R.id.progressView, 3);
        sViewsWithIds.put(R.id.gradientView, 4);
        sViewsWithIds.put(R.id.id_back_button, 5);
        sViewsWithIds.put(R.id.id_title_text_view, 6);
        sViewsWithIds.put(R.id.autoCashTextView, 7);
        sViewsWithIds.put(R.id.autoCashPopTextView, 8);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public CashAddBrowserWebviewFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus eight views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CashAddBrowserWebviewFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order: slot 8,
        // autoCashPopTextView, goes first, and slot 1, the BrowserWebView, goes seventh.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[7]
            , (View) bindings[4]
            , (AppCompatImageButton) bindings[5]
            , (Group) bindings[2]
            , (AppCompatTextView) bindings[6]
            , (BrowserWebView) bindings[1]
            , (ImageView) bindings[3]
            );
        // Slot 0 is the root, which has no entry in sViewsWithIds.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until the next executeBindings.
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
            // There is nothing to apply to the views, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // all bits set: every binding starts out dirty
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
