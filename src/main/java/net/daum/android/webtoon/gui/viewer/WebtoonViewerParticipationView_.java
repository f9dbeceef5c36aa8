/*
 * Subclass that completes WebtoonViewerParticipationView at construction. It fills the string
 * array and the two helper objects, inflates the layout once, binds the three buttons and the
 * inner layout by id, and attaches click listeners that call the parent's handlers. Construction
 * registers this instance with its own change notifier, and inflation then fires that notifier,
 * which calls onViewChanged. The two UI-thread methods are overridden to post the parent's code to
 * the main thread, so background callers can use them.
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebtoonViewerParticipationView_ extends WebtoonViewerParticipationView implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and the views are bound only once, even
     * when both build and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public WebtoonViewerParticipationView_(Context context) {
        super(context);
        init_();
    }

    public WebtoonViewerParticipationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The framework calls onFinishInflate only for views inflated from XML, so for code-created
     * views build calls it to inflate and bind before returning.
     */
    public static WebtoonViewerParticipationView build(Context context, AttributeSet attrs) {
        WebtoonViewerParticipationView_ instance = new WebtoonViewerParticipationView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.viewer_participation_view, this);
            // Fires onViewChanged on this instance, which looks up the child views that inflate
            // has just added.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration below lands on it rather than on
        // whichever notifier is current, then restores the old one at the end; without the
        // restore, an enclosing component's later registrations would go to this view.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        voteResultMessage = resources_.getStringArray(R.array.viewer_voteResultMessage);
        asyncProcessor = AsyncProcessor_.getInstance_(getContext());
        preventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        
    }

    public static WebtoonViewerParticipationView build(Context context) {
        WebtoonViewerParticipationView_ instance = new WebtoonViewerParticipationView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recommendButton = (Button) hasViews.internalFindViewById(R.id.recommendButton);
        scoreButton = (Button) hasViews.internalFindViewById(R.id.scoreButton);
        commentButton = (Button) hasViews.internalFindViewById(R.id.commentButton);
        participationView = (LinearLayout) hasViews.internalFindViewById(R.id.participationView);
        // A layout missing one of these ids leaves that field null, so each listener is attached
        // only when its button exists.
        if ((recommendButton != null)) {
            recommendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebtoonViewerParticipationView_.this.recommendButtonClicked();
                }
            });
        }

        if ((scoreButton != null)) {
            scoreButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebtoonViewerParticipationView_.this.scoreButtonClicked();
                }
            });
        }

        if ((commentButton != null)) {
            commentButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebtoonViewerParticipationView_.this.commentButtonClicked();
                }
            });
        }

    }

    @Override
    protected void updateRecommendCount(final boolean isValid) {
        // Posts the parent's method to the main thread with no delay, so the vote's post-execute
        // callback can call it from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WebtoonViewerParticipationView_.super.updateRecommendCount(isValid);
            }
        }, 0L);
    }

    @Override
    protected void updateCommentButtonText(final long totalCommentCount) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WebtoonViewerParticipationView_.super.updateCommentButtonText(totalCommentCount);
            }
        }, 0L);
    }

}
