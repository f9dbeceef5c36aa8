/*
 * Subclass that wires the annotated fields of EpisodeGridItemView. Each constructor runs init_()
 * to set the preferences and viewer-history service and to register for view callbacks.
 * onFinishInflate() inflates the layout into this view and fires those callbacks, which fill the
 * view fields through onViewChanged(). The build() factories do both steps for views made in code,
 * while views inflated from XML get onFinishInflate() from the framework.
 */
package net.daum.android.webtoon.gui.view;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.service.ViewerHistorySqliteService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EpisodeGridItemView_
        extends EpisodeGridItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice, which would add a second set of children, if
     * onFinishInflate() is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before the notify call, because onViewChanged() looks the
            // children up by id.
            inflate(getContext(), R.layout.view_episode_grid_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public EpisodeGridItemView_(Context context) {
        super(context);
        init_();
    }

    public EpisodeGridItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EpisodeGridItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static registration below attaches this
        // listener to it. The previous notifier is restored afterwards so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        viewerHistoryService = ViewerHistorySqliteService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Factories for views built in code. Nothing else would call onFinishInflate() on them, so it
     * runs here before the instance is returned.
     */
    public static EpisodeGridItemView build(Context context, AttributeSet attrs, int defStyle) {
        EpisodeGridItemView_ instance = new EpisodeGridItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static EpisodeGridItemView build(Context context) {
        EpisodeGridItemView_ instance = new EpisodeGridItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static EpisodeGridItemView build(Context context, AttributeSet attrs) {
        EpisodeGridItemView_ instance = new EpisodeGridItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast whose type T is set by the caller. A view of the wrong class fails with
        // ClassCastException at the caller's cast, not here.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        episodeImageView = ((ImageView) hasViews.internalFindViewById(R.id.episodeImageView));
        episodeItemView = ((RelativeLayout) hasViews.internalFindViewById(R.id.episodeItemView));
        selectedMaskLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.selectedMaskLayout));
        previewMaskLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.previewMaskLayout));
        viewHistoryMaskLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.viewHistoryMaskLayout));
        episodeInfoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.episodeInfoLayout));
        orderedImageLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.orderedImageLayout));
        payFinishedImageLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.payFinishedImageLayout));
        linkMaskLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.linkMaskLayout));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        dateTextView = ((TextView) hasViews.internalFindViewById(R.id.dateTextView));
        priceTextView = ((TextView) hasViews.internalFindViewById(R.id.priceTextView));
        leftLineView = hasViews.internalFindViewById(R.id.leftLineView);
        topLineView = hasViews.internalFindViewById(R.id.topLineView);
        disableMaskView = hasViews.internalFindViewById(R.id.disableMaskView);
    }

}
