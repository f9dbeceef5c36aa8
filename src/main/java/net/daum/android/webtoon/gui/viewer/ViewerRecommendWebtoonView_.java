/*
 * Extends ViewerRecommendWebtoonView so that it inflates the viewer_recommend_webtoon layout into
 * itself and binds recommendViewLayer and recommendWebtoonGridView. Each constructor registers the
 * instance with its own notifier. onFinishInflate inflates the layout once and fires that
 * notifier, which runs onViewChanged. The build methods combine construction with onFinishInflate,
 * so updateView can use the grid right away.
 */
package net.daum.android.webtoon.gui.viewer;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.gridview.ExpandableHeightGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewerRecommendWebtoonView_ extends ViewerRecommendWebtoonView implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation when onFinishInflate is reached from both build and the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewerRecommendWebtoonView_(Context context) {
        super(context);
        init_();
    }

    public ViewerRecommendWebtoonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewerRecommendWebtoonView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ViewerRecommendWebtoonView build(Context context) {
        ViewerRecommendWebtoonView_ instance = new ViewerRecommendWebtoonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.viewer_recommend_webtoon, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier only while registering, then puts back the previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewerRecommendWebtoonView build(Context context, AttributeSet attrs) {
        ViewerRecommendWebtoonView_ instance = new ViewerRecommendWebtoonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewerRecommendWebtoonView build(Context context, AttributeSet attrs, int defStyle) {
        ViewerRecommendWebtoonView_ instance = new ViewerRecommendWebtoonView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Unchecked generic cast; null is returned when the id is not in this view's tree.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either field stays null if its id is missing from the layout, and updateView would then
        // fail on it.
        recommendViewLayer = (LinearLayout) hasViews.internalFindViewById(R.id.recommendViewLayer);
        recommendWebtoonGridView = (ExpandableHeightGridView) hasViews.internalFindViewById(R.id.recommendWebtoonGridView);
    }

}
