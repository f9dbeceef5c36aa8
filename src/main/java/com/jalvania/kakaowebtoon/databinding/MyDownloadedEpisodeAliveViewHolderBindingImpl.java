/*
 * Fills one downloaded episode item view from a MyDownloadedAliveViewData, a selection flag and an
 * edit-mode flag, and forwards root clicks to a click holder. Setters for clickHolder, isSelected,
 * isEditMode and data set a dirty bit and schedule a rebind. executeBindings snapshots the bits
 * and updates only the matching views. The full bit 0x40, set in the constructor through
 * invalidateAll, also applies the outline radius and attaches the click listener. A click reads
 * the current holder and data at click time, not at bind time.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnevik.kakaowebtoon.customview.BindingAdaptersKt;

public class MyDownloadedEpisodeAliveViewHolderBindingImpl extends MyDownloadedEpisodeAliveViewHolderBinding implements com.jalvania.kakaowebtoon.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings locates all five views by the layout's binding tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * The only view kept privately besides the root; it shows selection state and appears
     * according to edit mode.
     */
    @NonNull
    private final android.widget.ImageView extraImageView4;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    public MyDownloadedEpisodeAliveViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, then contentImageView 1, titleTextView 2, selectView 3, and
        // extraImageView4 at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MyDownloadedEpisodeAliveViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives slots 1, 3 and 2 as contentImageView, selectView and
        // titleTextView, matching its parameter order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the tags that mapBindings used to find each view.
        this.contentImageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.extraImageView4 = (android.widget.ImageView) bindings[4];
        this.extraImageView4.setTag(null);
        this.selectView.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new com.jalvania.kakaowebtoon.generated.callback.OnClickListener(this, 1);
        // Runs after clickListener is assigned, because the first pass on bit 0x40 attaches that
        // listener to the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is flag 6, included in every mask that executeBindings tests, so a full
                // invalidate redraws every view.
                mDirtyFlags = 0x40L;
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
        // Id mapping: 3 clickHolder, 13 isSelected, 9 isEditMode, 21 position, 10 isExpired, 5
        // data. Any other id returns false.
        if (3 == variableId) {
            setClickHolder((com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder) variable);
        }
        else if (13 == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (9 == variableId) {
            setIsEditMode((java.lang.Boolean) variable);
        }
        else if (21 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (10 == variableId) {
            setIsExpired((java.lang.Boolean) variable);
        }
        else if (5 == variableId) {
            setData((com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedAliveViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHolder(@Nullable com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder ClickHolder) {
        // The click callback reads mClickHolder at click time, so a new holder applies to the next
        // click even before the scheduled rebind runs.
        this.mClickHolder = ClickHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setIsEditMode(@Nullable java.lang.Boolean IsEditMode) {
        // Bit 0x4 drives the 0x44 branch, which only changes extraImageView4's visibility.
        this.mIsEditMode = IsEditMode;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        // Stores the value only: no bit is set and no rebind is requested.
        this.mPosition = Position;
    }
    @Override
    public void setIsExpired(@Nullable java.lang.Boolean IsExpired) {
        // Stores the value only. executeBindings does not read mIsExpired, so changing it leaves
        // the views as they are.
        this.mIsExpired = IsExpired;
    }
    @Override
    public void setData(@Nullable com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedAliveViewData Data) {
        // Bit 0x20 selects the 0x60 branch, which reloads the image and title text.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so a setter called during the view updates
        // sets bits for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelected = mIsSelected;
        java.lang.Boolean isEditMode = mIsEditMode;
        com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedAliveViewData data = mData;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsSelected = false;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxDataTitle = null;
        java.lang.String dataContentImageUrl = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEditMode = false;

        // 0x42 is the isSelected bit 0x2 plus the full bit 0x40. A null isSelected leaves false,
        // which unselects the item and hides selectView.
        if ((dirtyFlags & 0x42L) != 0) {



                if (isSelected != null) {
                    // read isSelected
                    androidxDatabindingViewDataBindingSafeUnboxIsSelected = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
                }
        }
        // 0x44 is the isEditMode bit 0x4 plus the full bit 0x40. A null isEditMode counts as
        // false.
        if ((dirtyFlags & 0x44L) != 0) {



                if (isEditMode != null) {
                    // read isEditMode
                    androidxDatabindingViewDataBindingSafeUnboxIsEditMode = androidx.databinding.ViewDataBinding.safeUnbox(isEditMode);
                }
        }
        // 0x60 is the data bit 0x20 plus the full bit 0x40. For example, setData alone sets 0x20,
        // so only the image and title update, and the selection views stay as they are.
        if ((dirtyFlags & 0x60L) != 0) {



                // With null data the title local stays null, and String.valueOf then yields the
                // four-character text "null", which becomes the title. A null title from non-null
                // data shows the same text.
                if (data != null) {
                    // read data.contentImageUrl
                    dataContentImageUrl = data.getContentImageUrl();
                    // read data.title
                    androidxDatabindingViewDataBindingSafeUnboxDataTitle = data.getTitle();
                }


                // read String.valueOf(data.title)
                androidxDatabindingViewDataBindingSafeUnboxDataTitle = java.lang.String.valueOf(androidxDatabindingViewDataBindingSafeUnboxDataTitle);
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {

            // Fixed work done only on a full pass: both contentImageView and selectView get
            // outline radius 6, and the root gets the click listener.
            BindingAdaptersKt.setOutlineRadius(this.contentImageView, (6));
            this.rootLayout.setOnClickListener(this.clickListener);
            BindingAdaptersKt.setOutlineRadius(this.selectView, (6));
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // A null URL from null data is passed through to loadImageNone as is.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.loadImageNone(this.contentImageView, dataContentImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, androidxDatabindingViewDataBindingSafeUnboxDataTitle);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            // Selection drives extraImageView4's selected state and selectView's visibility.
            // extraImageView4's own visibility comes from edit mode in the next branch, so the two
            // flags set separate properties.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setViewSelected(this.extraImageView4, androidxDatabindingViewDataBindingSafeUnboxIsSelected);
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.selectView, androidxDatabindingViewDataBindingSafeUnboxIsSelected);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // On the first pass, with bits 0x40, all three state branches run, and a null
            // isEditMode leaves this view following false.
            com.obnevik.kakaowebtoon.app.ext.BindingAdaptersKt.setVisibility(this.extraImageView4, androidxDatabindingViewDataBindingSafeUnboxIsEditMode);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickHolder
        com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder clickHolder = mClickHolder;
        // data
        com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedAliveViewData data = mData;
        // clickHolder != null
        boolean clickHolderJavaLangObjectNull1 = false;



        // The holder and data were copied to locals above, so a setter running between the null
        // check and the call cannot swap them. A null holder makes the click do nothing, while
        // null data is passed to onClick unchanged.
        clickHolderJavaLangObjectNull1 = (clickHolder) != (null);
        if (clickHolderJavaLangObjectNull1) {



            clickHolder.onClick(data);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickHolder
        flag 1 (0x2L): isSelected
        flag 2 (0x4L): isEditMode
        flag 3 (0x8L): position
        flag 4 (0x10L): isExpired
        flag 5 (0x20L): data
        flag 6 (0x40L): null
    flag mapping end*/
}
