/*
 * Wires an EpisodeListItemView subclass to its layout and its helpers. Each constructor runs
 * init_, which sets the preference wrapper, two string resources and the history and multi-click
 * helpers, and registers this view with its own OnViewChangedNotifier. The layout is inflated in
 * onFinishInflate, which the framework calls after XML inflation and each build factory calls
 * directly. The notifier then calls onViewChanged, which looks up each child view by id and
 * attaches the share click. The child view fields stay null until that first inflation.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.service.ViewerHistorySqliteService_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EpisodeListItemView_
    extends EpisodeListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated into this view only once, and a second call
     * does not add a second copy of its children.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier for this instance alone: the listener registered during init_ lands here and is
     * called once, right after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EpisodeListItemView_(Context context) {
        super(context);
        init_();
    }

    public EpisodeListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EpisodeListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Factory for views created in code. The constructor alone leaves the child fields unset, so
     * onFinishInflate is called here to inflate the layout and bind them before returning.
     */
    public static EpisodeListItemView build(Context context) {
        EpisodeListItemView_ instance = new EpisodeListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as root attaches the layout's children directly to it. The
            // notification must come after, because onViewChanged looks those children up by id.
            inflate(getContext(), R.layout.view_episode_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current static one, so registerOnViewChangedListener
        // below registers with it. The previous notifier is put back at the end, so other views
        // built around this one keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        viewEpisodeItemBestRecommandTitle = resources_.getString(R.string.view_episodeItem_bestRecommand_title);
        viewEpisodeItemRecommandTitle = resources_.getString(R.string.view_episodeItem_recommend_title);
        viewerHistoryService = ViewerHistorySqliteService_.getInstance_(getContext());
        reventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EpisodeListItemView build(Context context, AttributeSet attrs) {
        EpisodeListItemView_ instance = new EpisodeListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EpisodeListItemView build(Context context, AttributeSet attrs, int defStyle) {
        EpisodeListItemView_ instance = new EpisodeListItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and the caller's expected type is taken as given, so an id that
        // maps to a different widget type fails with ClassCastException where the result is
        // assigned.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        thumbnailImageView = ((ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView));
        thumbnailCoverImageView = ((ImageView) hasViews.internalFindViewById(R.id.thumbnailCoverImageView));
        previewCountTextView = ((TextView) hasViews.internalFindViewById(R.id.previewCountTextView));
        previewInfoTextView = ((TextView) hasViews.internalFindViewById(R.id.previewInfoTextView));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        dateTextView = ((TextView) hasViews.internalFindViewById(R.id.dateTextView));
        priceTextView = ((TextView) hasViews.internalFindViewById(R.id.priceTextView));
        recommendTextView = ((TextView) hasViews.internalFindViewById(R.id.recommendTextView));
        homeDivImageView = ((ImageView) hasViews.internalFindViewById(R.id.homeDivImageView));
        listItemViewLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.listItemViewLayout));
        hiddenFunctionLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.hiddenFunctionLayout));
        previewMoreImageView = ((ImageView) hasViews.internalFindViewById(R.id.previewMoreImageView));
        previewFoldImageView = ((ImageView) hasViews.internalFindViewById(R.id.previewFoldImageView));
        listItemViewClickLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.listItemViewClickLayout));
        thumbnailCoverImageViewLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.thumbnailCoverImageViewLayout));
        episodeIsUpInfoImageView = ((ImageView) hasViews.internalFindViewById(R.id.episodeIsUpInfoImageView));
        // The share button may be absent from the layout; the null check then leaves it without a
        // click handler instead of failing.
        shareButton = hasViews.internalFindViewById(R.id.shareButton);
        if (shareButton!= null) {
            shareButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EpisodeListItemView_.this.shareButtonClicked();
                }

            }
            );
        }
    }

}
