/*
 * Binds one downloaded-episode row to its views: it keeps a click holder, a selected flag, an
 * edit-mode flag and the episode data, and pushes them onto the row's views. Each setter stores
 * its value, sets its own dirty bit and asks for a rebind. executeBindings takes all pending bits
 * under the lock, clears them, and refreshes only the views whose bit masks match. Bit 0x10 marks
 * a full pass, which also sets outline radii and the root click listener. A tap on the root goes
 * through _internalCallbackOnClick, which hands the current data to the click holder.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.BindingAdaptersKt;

/**
 * Implementing the callback listener lets the click listener made with source id 1 call back into
 * _internalCallbackOnClick on this binding.
 */
public class MyDownloadedEpisodeViewholderBindingImpl extends MyDownloadedEpisodeViewholderBinding implements com.jalvania.kakaowebtoon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expressions are placed by id into fixed slots of the bindings
        // array: the license badge into slot 7 and the free tag into slot 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tagLicenseBadgeView, 7);
        sViewsWithIds.put(R.id.tagFreeView, 8);
    }
    // views
    @NonNull
    private final android.widget.ImageView checkImageView;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener clickCallback;

    public MyDownloadedEpisodeViewholderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a 9-slot array, with slot 0 the root, slots 7
        // and 8 from sViewsWithIds, and the rest found by their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MyDownloadedEpisodeViewholderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.view.View) bindings[5]
            , (com.obnevik.kakaowebtoon.customview.widget.AlphabetBadgeTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Tags are cleared once the views are mapped, since they only served to find each view's
        // slot.
        this.blackMask.setTag(null);
        this.contentImageView.setTag(null);
        this.infoTextView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkImageView = (android.widget.ImageView) bindings[6];
        this.checkImageView.setTag(null);
        this.selectView.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x10 replaces any pending variable bits, but every mask in
                // executeBindings includes 0x10, so all branches run: 0x10 & 0x12 = 0x10, which is
                // non-zero.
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

    /**
     * The ids 3, 13, 9 and 5 match the property ids passed to notifyPropertyChanged in the setters
     * below. Any other id is ignored and reported as false, and a value of the wrong type fails
     * its cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickHolder((com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder) variable);
        }
        else if (13 == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (9 == variableId) {
            setIsEditMode((java.lang.Boolean) variable);
        }
        else if (5 == variableId) {
            setData((com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedEpisodeViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder ClickHolder) {
        this.mClickHolder = ClickHolder;
        synchronized(this) {
            // No branch in executeBindings tests 0x1 on its own, so the holder is read when a
            // click happens rather than during binding.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setIsEditMode(@Nullable java.lang.Boolean IsEditMode) {
        this.mIsEditMode = IsEditMode;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedEpisodeViewData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count given to super is 0, so
        // field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are snapshotted and cleared under the lock, so a setter that runs during
            // binding sets a bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelected = mIsSelected;
        java.lang.Boolean isEditMode = mIsEditMode;
        com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedEpisodeViewData data = mData;
        java.lang.String dataDescriptionDate = null;
        boolean javaLangBooleanIsSelected = false;
        java.lang.String dataContentImageUrl = null;
        java.lang.String dataTitle = null;
        int dataDescriptionDateColor = 0;
        boolean javaLangBooleanIsEditMode = false;

        // Mask 0x12 is the selected bit 0x2 or the full pass; safeUnbox turns a null Boolean into
        // false.
        if ((dirtyFlags & 0x12L) != 0) {
                // read isSelected
                javaLangBooleanIsSelected = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
        }
        if ((dirtyFlags & 0x14L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(isEditMode)
                javaLangBooleanIsEditMode = androidx.databinding.ViewDataBinding.safeUnbox(isEditMode);
        }
        // Mask 0x18 covers the data bit or the full pass. With null data the strings stay null and
        // the color stays 0, so both texts are cleared and the info text gets color 0.
        if ((dirtyFlags & 0x18L) != 0) {
            if (data != null) {
                // read data.descriptionDate
                dataDescriptionDate = data.getDescriptionDate();
                // read data.contentImageUrl
                dataContentImageUrl = data.getContentImageUrl();
                // read data.title
                dataTitle = data.getTitle();
                // read data.descriptionDateColor
                dataDescriptionDateColor = data.getDescriptionDateColor();
            }
        }
        // Radius 6 and the root click listener are set only on a full pass, because no variable
        // affects them.
        if ((dirtyFlags & 0x10L) != 0) {
            BindingAdaptersKt.setOutlineRadius(this.blackMask, 6);
            BindingAdaptersKt.setOutlineRadius(this.contentImageView, 6);
            this.rootLayout.setOnClickListener(clickCallback);
            BindingAdaptersKt.setOutlineRadius(this.selectView, 6);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.loadImageWebpOrPath(this.contentImageView, dataContentImageUrl);
            this.infoTextView.setTextColor(dataDescriptionDateColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoTextView, dataDescriptionDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, dataTitle);
        }
        // One selected flag drives both the check image's selected state and the select overlay's
        // visibility.
        if ((dirtyFlags & 0x12L) != 0) {
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setViewSelected(this.checkImageView, javaLangBooleanIsSelected);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.selectView, javaLangBooleanIsSelected);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // The check image is shown only in edit mode, on its own bit 0x4, apart from
            // selection.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.checkImageView, javaLangBooleanIsEditMode);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickHolder
        com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder clickHolder = mClickHolder;
        // data
        com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedEpisodeViewData data = mData;
        // clickHolder != null
        boolean clickHolderJavaLangObjectNull = false;



        // A click with no holder set does nothing; the data, which may be null, is passed on
        // unchanged.
        clickHolderJavaLangObjectNull = (clickHolder) != (null);
        if (clickHolderJavaLangObjectNull) {




            clickHolder.onClick(data);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
