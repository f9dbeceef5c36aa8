/*
 * Supplies the working form of LeaguetoonViewerEpisodeView. Construction loads the vote message
 * array and the AsyncProcessor, PreventMultiClickUtils and ShareUtils instances. The first
 * onFinishInflate inflates the layout, binds the three views and attaches the share and recommend
 * click handlers. build creates an instance and calls onFinishInflate itself, so the view is
 * usable at once. updateRecommendCount is redirected to the UI thread.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;
import net.daum.android.webtoon.util.ShareUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguetoonViewerEpisodeView_ extends LeaguetoonViewerEpisodeView implements HasViews,
        OnViewChangedListener {

    /**
     * Keeps inflation and binding to a single time, since both build and the framework may call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeaguetoonViewerEpisodeView_(Context context) {
        super(context);
        init_();
    }

    public LeaguetoonViewerEpisodeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static LeaguetoonViewerEpisodeView build(Context context) {
        LeaguetoonViewerEpisodeView_ instance = new LeaguetoonViewerEpisodeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.viewer_episode, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this view's notifier while registering, so its onViewChanged is called from
     * onFinishInflate, then restores the previous notifier. Resources and beans are set before any
     * view exists.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        voteResultMessage = resources_.getStringArray(R.array.viewer_voteResultMessage);
        asyncProcessor = AsyncProcessor_.getInstance_(getContext());
        preventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getContext());
        shareUtils = ShareUtils_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static LeaguetoonViewerEpisodeView build(Context context, AttributeSet attrs) {
        LeaguetoonViewerEpisodeView_ instance = new LeaguetoonViewerEpisodeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    /**
     * Views absent from the layout stay null and get no click listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        episodeViewLayer = (LinearLayout) hasViews.internalFindViewById(R.id.episodeViewLayer);
        shareButton = (Button) hasViews.internalFindViewById(R.id.shareButton);
        recommendButton = (Button) hasViews.internalFindViewById(R.id.recommendButton);
        if (shareButton != null) {
            shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareButtonClicked();
                }
            });
        }
        if (recommendButton != null) {
            recommendButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    recommendButtonClicked();
                }
            });
        }
    }

    @Override
    protected void updateRecommendCount(boolean isSuccess) {
        // Posts the base method with the captured flag to the UI thread at once, with an empty
        // task id.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LeaguetoonViewerEpisodeView_.super.updateRecommendCount(isSuccess);
            }
        }, 0L);
    }
}
