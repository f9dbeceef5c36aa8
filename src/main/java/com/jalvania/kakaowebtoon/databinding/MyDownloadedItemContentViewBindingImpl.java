/*
 * Binds one row of the online downloaded-content list to a MyDownloadedContentViewData, an
 * edit-mode flag and a click holder. Setters set bits in mDirtyFlags and request a rebind, and
 * executeBindings consumes those bits to update the title, the description, the select button and
 * its visibility. Here the selection state comes from data.isSelected() rather than from a
 * separate variable. A click on the root view forwards to onContentTitleClick and a click on the
 * background image forwards to onContentImageClick, through source ids 1 and 2.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

public class MyDownloadedItemContentViewBindingImpl extends MyDownloadedItemContentViewBinding implements com.jalvania.kakaowebtoon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // adultBadgeView is found by its id at slot 6 instead of by a binding tag, so the
        // constructor does not clear its tag and executeBindings never touches it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.adultBadgeView, 6);
    }
    // views
    @NonNull
    private final com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout mboundView0;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    /**
     * Source id 1 is attached to the root view and id 2 to backgroundImageView; both are attached
     * only on a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    public MyDownloadedItemContentViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 7 slots: slot 0 is the root, slots 1–5 are tagged views, and slot 6 is the
        // view found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MyDownloadedItemContentViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView) bindings[6]
            , (com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Clears the binding tags of the five tagged child views; adultBadgeView is left out
        // because it was located by id.
        this.backgroundImageView.setTag(null);
        this.descTextView.setTag(null);
        this.mboundView0 = (com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectButton.setTag(null);
        this.thumbnailImageView.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 2);
        // Sets 0x10, the bit included in every mask, so the first pass binds everything and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // Only ids 3, 9, 21 and 5 are known here; ids 13 and 8, which the offline row accepts,
        // return false.
        if (3 == variableId) {
            setClickHolder((com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder) variable);
        }
        else if (9 == variableId) {
            setIsEditMode((java.lang.Boolean) variable);
        }
        else if (21 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (5 == variableId) {
            setData((com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder ClickHolder) {
        this.mClickHolder = ClickHolder;
        synchronized(this) {
            // No executeBindings mask includes 0x1, so this only makes the new holder available to
            // later clicks.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setIsEditMode(@Nullable java.lang.Boolean IsEditMode) {
        this.mIsEditMode = IsEditMode;
        synchronized(this) {
            // Bit 0x2 falls under mask 0x12, which unboxes the flag and sets the select button's
            // visibility; a null flag hides it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Position affects no view; it is read only in _internalCallbackOnClick.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x8 falls under mask 0x18. For example, setting data alone gives dirtyFlags 0x8,
            // which refreshes the title, the description and the selected state but not the select
            // button's visibility.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Fired by a click anywhere on the root view that a child view does not consume. It
            // reads the holder, position and data at click time and skips the call when the holder
            // is null.
            case 1: {
                // localize variables for thread safety
                // clickHolder
                com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder clickHolder = mClickHolder;
                // position
                java.lang.Integer position = mPosition;
                // data
                com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData data = mData;
                // clickHolder != null
                boolean clickHolderOnContentTitleClickJavaLangObjectNull = false;
                // clickHolder
                clickHolderOnContentTitleClickJavaLangObjectNull = (clickHolder) != (null);



                if (clickHolderOnContentTitleClickJavaLangObjectNull) {
                    clickHolder.onContentTitleClick(data, position);
                }
                break;
            }
            // Fired by backgroundImageView and forwards the same data and position to
            // onContentImageClick.
            case 2: {
                // localize variables for thread safety
                // clickHolder
                com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedClickHolder clickHolder = mClickHolder;
                // position
                java.lang.Integer position = mPosition;
                // data
                com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData data = mData;
                // clickHolder != null
                boolean clickHolderOnContentImageClickJavaLangObjectNull = false;
                // clickHolder
                clickHolderOnContentImageClickJavaLangObjectNull = (clickHolder) != (null);



                if (clickHolderOnContentImageClickJavaLangObjectNull) {
                    clickHolder.onContentImageClick(data, position);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the bits under the lock, so setters running during the pass add
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // isEditMode
        java.lang.Boolean isEditMode = mIsEditMode;
        // data
        com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData data = mData;
        // data.isSelected
        boolean dataIsSelected = false;
        // data.getContentTitle()
        java.lang.String dataGetContentTitle = null;
        // isEditMode safeUnbox
        boolean isEditModeSafeUnbox = false;
        // data != null
        boolean dataJavaLangObjectNull = false;



        // safeUnbox turns a null Boolean into false, so a missing edit-mode value hides the select
        // button.
        if ((dirtyFlags & 0x12L) != 0) {
            // read isEditMode safeUnbox
            isEditModeSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isEditMode);
        }
        if ((dirtyFlags & 0x18L) != 0) {

                // read data != null
                dataJavaLangObjectNull = (data) != (null);
            // With null data, the title stays null, the button is not selected, and
            // setDownloadEpisode still receives null.
            if (dataJavaLangObjectNull) {


                    // read data.isSelected
                    dataIsSelected = data.isSelected();
                    // read data.getContentTitle()
                    dataGetContentTitle = data.getContentTitle();
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            this.backgroundImageView.setOnClickListener(mCallback22);
            // The outline radius of 6 for both images is applied only on a full rebind, since it
            // never changes.
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setOutlineRadius(this.backgroundImageView, 6);
            this.mboundView0.setOnClickListener(mCallback21);
            com.obnevik.kakaowebtoon.customview.BindingAdaptersKt.setOutlineRadius(this.thumbnailImageView, 6);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.obnevik.kakaowebtoon.app.mypage.MyPageBindingAdaptersKt.setDownloadEpisode(this.descTextView, data);
            // The button's selected state comes from the data object, so a new selection shows up
            // only after setData is called again.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setViewSelected(this.selectButton, dataIsSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, dataGetContentTitle);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // Runs after the data block, but the two touch different properties of the button:
            // selected state and visibility.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.selectButton, isEditModeSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickHolder
        flag 1 (0x2L): isEditMode
        flag 2 (0x4L): position
        flag 3 (0x8L): data
        flag 4 (0x10L): null
    flag mapping end*/
}
