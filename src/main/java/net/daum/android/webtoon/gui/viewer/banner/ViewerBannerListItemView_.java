/*
 * Subclass that completes ViewerBannerListItemView at construction: it supplies the activity
 * tracker, inflates the banner layout once, binds the two image views by id and then calls init.
 * Because init reads the banner, instances need to come from build(Context, Banner), which sets
 * the banner in the constructor before inflation triggers onViewChanged.
 */
package net.daum.android.webtoon.gui.viewer.banner;

import android.view.View;
import android.content.Context;
import android.widget.ImageView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.gui.viewer.multi.gif.GifImageView;
import net.daum.android.webtoon.model.Banner;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class ViewerBannerListItemView_ extends ViewerBannerListItemView implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate call, from build and then the framework, from inflating the
     * layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ViewerBannerListItemView_(Context context) {
        super(context);
        init_();
    }

    public ViewerBannerListItemView_(Context context, Banner banner) {
        super(context, banner);
        init_();
    }

    public static ViewerBannerListItemView build(Context context) {
        ViewerBannerListItemView_ instance = new ViewerBannerListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.viewer_banner_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view is registered as a listener on its own notifier while that notifier is swapped
        // in; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        activityTracker = ActivityTracker_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        
    }

    public static ViewerBannerListItemView build(Context context, Banner banner) {
        ViewerBannerListItemView_ instance = new ViewerBannerListItemView_(context, banner);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gifImageView = (GifImageView) hasViews.internalFindViewById(R.id.gifImageView);
        imageView = (ImageView) hasViews.internalFindViewById(R.id.imageView);
        // init is called only after both image fields are assigned, so the GIF check's result
        // finds its target views.
        init();
    }

}
