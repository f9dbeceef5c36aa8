/*
 * Builds a ready-to-use MultiEpisodeGridItemView by inflating its layout, filling the preference
 * and history-service fields and looking up its child views. Each constructor calls init_, which
 * registers the instance as a listener on its own OnViewChangedNotifier. onFinishInflate inflates
 * the layout and then fires that notifier, which runs onViewChanged to assign the view fields and
 * attach the share click listener. The build factories call onFinishInflate right away, so the
 * views exist before bind is called.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.service.ViewerHistorySqliteService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiEpisodeGridItemView_ extends MultiEpisodeGridItemView implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation run only once, even when onFinishInflate is called by both build and the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MultiEpisodeGridItemView_(Context context) {
        super(context);
        init_();
    }

    public MultiEpisodeGridItemView_(Context context, MultiEpisodeGridFragment multiEpisodeGridFragment) {
        super(context, multiEpisodeGridFragment);
        init_();
    }

    /**
     * Callers should use build rather than the constructor, because only build triggers inflation
     * and the view lookup.
     */
    public static MultiEpisodeGridItemView build(Context context) {
        MultiEpisodeGridItemView_ instance = new MultiEpisodeGridItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.multi_episode_grid_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier makes registerOnViewChangedListener attach to it.
        // The previous notifier is put back afterwards so any outer object still being set up
        // keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        viewerHistoryService = ViewerHistorySqliteService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    public static MultiEpisodeGridItemView build(Context context, MultiEpisodeGridFragment multiEpisodeGridFragment) {
        MultiEpisodeGridItemView_ instance = new MultiEpisodeGridItemView_(context, multiEpisodeGridFragment);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast. The caller's target type decides T, so a type mismatch fails with
        // ClassCastException at the assignment.
        return ((T) this.findViewById(id));
    }

    /**
     * Any id missing from the inflated layout leaves its field null. For shareButton that means no
     * click listener is attached.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        thumbnailImageView = (ImageView) hasViews.internalFindViewById(R.id.thumbnailImageView);
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
        shareCountTextView = (TextView) hasViews.internalFindViewById(R.id.shareCountTextView);
        dateTextView = (TextView) hasViews.internalFindViewById(R.id.dateTextView);
        priceTextView = (TextView) hasViews.internalFindViewById(R.id.priceTextView);
        shareCountTitleTextView = (TextView) hasViews.internalFindViewById(R.id.shareCountTitleTextView);
        homeDivImageView = (ImageView) hasViews.internalFindViewById(R.id.homeDivImageView);
        shareButton = hasViews.internalFindViewById(R.id.shareButton);
        listItemViewLayout = (LinearLayout) hasViews.internalFindViewById(R.id.listItemViewLayout);
        hiddenFunctionLayout = (FrameLayout) hasViews.internalFindViewById(R.id.hiddenFunctionLayout);

        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes the click to the inherited shareButtonClicked, which ignores it when
                    // no fragment was given.
                    MultiEpisodeGridItemView_.this.shareButtonClicked();
                }
            });
        }
    }
}
