/*
 * Binds the scrap overlay's child views and click handlers once its layout is inflated. Each
 * constructor registers the instance as a listener on its own notifier. onFinishInflate then
 * notifies it once, which runs onViewChanged to look up the children by id, attach the scrap and
 * cancel click handlers and finally call init. The build factories call onFinishInflate
 * themselves, because a view created in code does not get that call from an inflater, so build
 * returns a fully bound view.
 */
package net.daum.android.webtoon.gui.viewer.scrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageScrapView_
        extends ImageScrapView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the view-changed notification to a single run, even if onFinishInflate is called
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImageScrapView_(Context context) {
        super(context);
        init_();
    }

    public ImageScrapView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ImageScrapView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }
    
    public ImageScrapView_(Context context, boolean isNightMode) {
    	super(context, isNightMode);
    	init_();
    }

    public static ImageScrapView build(Context context, AttributeSet attrs, int defStyle) {
        ImageScrapView_ instance = new ImageScrapView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this instance's notifier current only for the registration and then restores the
     * previous one, so the registration goes to this view's own notifier alone.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ImageScrapView build(Context context, AttributeSet attrs) {
        ImageScrapView_ instance = new ImageScrapView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ImageScrapView build(Context context) {
        ImageScrapView_ instance = new ImageScrapView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ImageScrapView build(Context context, boolean isNightMode) {
        ImageScrapView_ instance = new ImageScrapView_(context, isNightMode);
        instance.onFinishInflate();
        return instance;
    }
    
    /**
     * Casts the result to whatever view type the caller assigns it to, so a wrong type fails at
     * the caller's assignment rather than here.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    /**
     * init runs last, after every field is assigned; a button missing from the inflated layout
     * gets no click handler and raises no error.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        scrapLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.scrapLayout);
        topDimmedView = hasViews.internalFindViewById(R.id.topDimmedView);
        bottomDimmedView = hasViews.internalFindViewById(R.id.bottomDimmedView);
        leftDimmedView = hasViews.internalFindViewById(R.id.leftDimmedView);
        rightDimmedView = hasViews.internalFindViewById(R.id.rightDimmedView);
        scrapView = hasViews.internalFindViewById(R.id.scrapView);
        leftArrowImageView = (ImageView) hasViews.internalFindViewById(R.id.leftArrowImageView);
        topArrowImageView = (ImageView) hasViews.internalFindViewById(R.id.topArrowImageView);
        bottomArrowImageView = (ImageView) hasViews.internalFindViewById(R.id.bottomArrowImageView);
        rightArrowImageView = (ImageView) hasViews.internalFindViewById(R.id.rightArrowImageView);
        View view_imageScrapButton = hasViews.internalFindViewById(R.id.imageScrapButton);
        View view_cancelButton = hasViews.internalFindViewById(R.id.cancelButton);

        if (view_imageScrapButton != null) {
            view_imageScrapButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ImageScrapView_.this.imageScrapButtonClicked();
                }
            });
        }

        if (view_cancelButton != null) {
            view_cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ImageScrapView_.this.cancelButtonClicked();
                }
            });
        }

        init();
    }
}
