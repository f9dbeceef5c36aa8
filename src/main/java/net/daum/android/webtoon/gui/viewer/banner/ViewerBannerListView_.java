/*
 * Subclass of ViewerBannerListView that inflates its layout and binds its view fields before
 * afterViews runs. The static build methods construct an instance and call onFinishInflate
 * directly; that inflates viewer_banner_list into the view once and notifies the listeners.
 * onViewChanged then looks up each field by id and calls afterViews, which may start init. init_
 * registers this instance with its own notifier and then restores the previous global one, so the
 * registration does not reach other objects.
 */
package net.daum.android.webtoon.gui.viewer.banner;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.view.ScaleFreeScrollView;
import net.daum.android.webtoon.model.Episode;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("deprecation")
@Deprecated
public final class ViewerBannerListView_ extends ViewerBannerListView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since both build and the framework's inflation can call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewerBannerListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewerBannerListView_(Context context, ScaleFreeScrollView parent, Episode episode) {
        super(context, parent, episode);
        init_();
    }

    public static ViewerBannerListView build(Context context, AttributeSet attrs) {
        ViewerBannerListView_ instance = new ViewerBannerListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.viewer_banner_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Order matters: install this notifier, register, then put the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewerBannerListView build(Context context, ScaleFreeScrollView parent, Episode episode) {
        ViewerBannerListView_ instance = new ViewerBannerListView_(context, parent, episode);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to the caller's T is unchecked; a wrong type surfaces as a ClassCastException
        // where the result is assigned.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewerBannerViewPager = ((ViewerBannerViewPager) hasViews.internalFindViewById(R.id.viewerBannerViewPager));
        viewerBannerPageIndicator = ((ViewerBannerPageIndicator) hasViews.internalFindViewById(R.id.viewerBannerPageIndicator));
        pageViewerBannerListView = ((ListView) hasViews.internalFindViewById(R.id.pageViewerBannerListView));
        viewerBannerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.viewerBannerLayout));
        scrollViewerBannerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.scrollViewerBannerLayout));
        pageViewerBannerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.pageViewerBannerLayout));
        // Runs last, once all six fields are set, because init reads them.
        afterViews();
    }
}
