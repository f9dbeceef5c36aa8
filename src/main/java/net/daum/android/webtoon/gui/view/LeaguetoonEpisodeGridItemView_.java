/*
 * Wires LeaguetoonEpisodeGridItemView to its layout and its collaborators. Every constructor runs
 * init_, which injects the preferences and the viewer-history service and registers the instance
 * for view-change callbacks. onFinishInflate inflates the layout once and triggers onViewChanged,
 * which looks up every view field by id. Instances made in code must go through a build method so
 * that inflation happens before bind is used.
 */
package net.daum.android.webtoon.gui.view;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.service.ViewerHistorySqliteService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguetoonEpisodeGridItemView_
    extends LeaguetoonEpisodeGridItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated into this view at most once; later calls
     * only reach the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeaguetoonEpisodeGridItemView_(Context context) {
        super(context);
        init_();
    }

    public LeaguetoonEpisodeGridItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LeaguetoonEpisodeGridItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created with new is not inflated from XML, so the framework never calls
     * onFinishInflate for it. build calls it to inflate the children and assign the fields before
     * returning.
     */
    public static LeaguetoonEpisodeGridItemView build(Context context) {
        LeaguetoonEpisodeGridItemView_ instance = new LeaguetoonEpisodeGridItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation has to come before the notification, because onViewChanged finds the child
            // views by id.
            inflate(getContext(), R.layout.view_leaguetoon_episode_grid_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's own notifier is swapped in only while injecting, so the listener
        // registration lands on it. The previous notifier is restored afterwards so that
        // surrounding code keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        viewerHistoryService = ViewerHistorySqliteService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LeaguetoonEpisodeGridItemView build(Context context, AttributeSet attrs) {
        LeaguetoonEpisodeGridItemView_ instance = new LeaguetoonEpisodeGridItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LeaguetoonEpisodeGridItemView build(Context context, AttributeSet attrs, int defStyle) {
        LeaguetoonEpisodeGridItemView_ instance = new LeaguetoonEpisodeGridItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view whose type differs from the field it is assigned to fails with
        // ClassCastException inside onViewChanged.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewHistoryMaskLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.viewHistoryMaskLayout));
        episodeInfoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.episodeInfoLayout));
        episodeItemView = ((LinearLayout) hasViews.internalFindViewById(R.id.episodeItemView));
        episodeImageView = ((ImageView) hasViews.internalFindViewById(R.id.episodeImageView));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        dateTextView = ((TextView) hasViews.internalFindViewById(R.id.dateTextView));
        leftLineView = hasViews.internalFindViewById(R.id.leftLineView);
        topLineView = hasViews.internalFindViewById(R.id.topLineView);
    }

}
