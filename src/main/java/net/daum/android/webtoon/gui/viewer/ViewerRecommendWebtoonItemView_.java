/*
 * Extends ViewerRecommendWebtoonItemView so that it inflates the viewer_recommend_webtoon_item
 * layout into itself and fills the parent's six view fields by id. Each constructor registers the
 * instance as a listener on its own notifier. onFinishInflate later inflates the layout once and
 * fires that notifier, which calls onViewChanged to look up the child views. The static build
 * methods run construction and onFinishInflate together, so the returned view already has its
 * children bound. A view made by a constructor alone keeps null child fields until onFinishInflate
 * runs.
 */
package net.daum.android.webtoon.gui.viewer;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewerRecommendWebtoonItemView_ extends ViewerRecommendWebtoonItemView implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice, because onFinishInflate can run from build and
     * again from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewerRecommendWebtoonItemView_(Context context) {
        super(context);
        init_();
    }

    public ViewerRecommendWebtoonItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewerRecommendWebtoonItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Factory used by the grid adapter; calling onFinishInflate here binds thumbnailImageView and
     * the other fields before bind is called.
     */
    public static ViewerRecommendWebtoonItemView build(Context context) {
        ViewerRecommendWebtoonItemView_ instance = new ViewerRecommendWebtoonItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.viewer_recommend_webtoon_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Installs this view's notifier as the current one only long enough to register this view as a
     * listener, then restores the previous notifier. This way the registration lands only on this
     * instance's notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewerRecommendWebtoonItemView build(Context context, AttributeSet attrs) {
        ViewerRecommendWebtoonItemView_ instance = new ViewerRecommendWebtoonItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewerRecommendWebtoonItemView build(Context context, AttributeSet attrs, int defStyle) {
        ViewerRecommendWebtoonItemView_ instance = new ViewerRecommendWebtoonItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller, and an id missing
        // from the layout yields null.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stays null if its id is absent from the inflated layout.
        thumbnailImageView = (ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView);
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
        artistNameTextView = (TextView) hasViews.internalFindViewById(R.id.artistNameTextView);
        introductionTextView = (TextView) hasViews.internalFindViewById(R.id.introductionTextView);
        adultlImageView = (ImageView) hasViews.internalFindViewById(R.id.adultlImageView);
        leagueImageView = (ImageView) hasViews.internalFindViewById(R.id.leagueImageView);
    }

}
