/*
 * Subclass that carries out the injection and click wiring declared by annotations on
 * LeaguetoonViewerParticipationView. The constructors call init_ to load the string array and the
 * two helper instances. onFinishInflate inflates the layout once and notifies onViewChanged, which
 * looks up the buttons and attaches their click listeners. Both build methods call onFinishInflate
 * directly, so instances made in code are inflated before use. updateRecommendCount is rerouted
 * onto the UI thread.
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

public final class LeaguetoonViewerParticipationView_
    extends LeaguetoonViewerParticipationView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate runs both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeaguetoonViewerParticipationView_(Context context) {
        super(context);
        init_();
    }

    public LeaguetoonViewerParticipationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static LeaguetoonViewerParticipationView build(Context context, AttributeSet attrs) {
        LeaguetoonViewerParticipationView_ instance = new LeaguetoonViewerParticipationView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated with this view as its root, and the notify call then runs
            // onViewChanged to bind the child views.
            inflate(getContext(), R.layout.viewer_participation_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The super call runs every time, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in so registerOnViewChangedListener attaches this
        // instance to it, and the previous notifier is restored afterwards so later registrations
        // go where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The message array and helpers are set during construction, before inflation, so they are
        // ready before any click can occur.
        voteResultMessage = resources_.getStringArray(R.array.viewer_voteResultMessage);
        asyncProcessor = AsyncProcessor_.getInstance_(getContext());
        preventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LeaguetoonViewerParticipationView build(Context context) {
        LeaguetoonViewerParticipationView_ instance = new LeaguetoonViewerParticipationView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a mismatched view type fails at the caller's
        // assignment.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null.
        recommendButton = (Button) hasViews.internalFindViewById(R.id.recommendButton);
        scoreButton = (Button) hasViews.internalFindViewById(R.id.scoreButton);
        commentButton = (Button) hasViews.internalFindViewById(R.id.commentButton);
        participationView = (LinearLayout) hasViews.internalFindViewById(R.id.participationView);
        // Each button is looked up again for listener binding, and the null checks skip binding
        // when the id is absent.
        View view_recommendButton = hasViews.internalFindViewById(R.id.recommendButton);


        if (view_recommendButton != null) {
            view_recommendButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LeaguetoonViewerParticipationView_.this.recommendButtonClicked();
                }
            });
        }

        View view_scoreButton = hasViews.internalFindViewById(R.id.scoreButton);
        if (view_scoreButton != null) {
            view_scoreButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LeaguetoonViewerParticipationView_.this.scoreButtonClicked();
                }
            });
        }

        View view_commentButton = hasViews.internalFindViewById(R.id.commentButton);
        if (view_commentButton != null) {
            view_commentButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LeaguetoonViewerParticipationView_.this.commentButtonClicked();
                }
            });
        }

    }

    @Override
    protected void updateRecommendCount(final boolean result) {
        // The superclass body is posted to the UI thread with an empty id and no delay, so the
        // vote callback may call this from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeaguetoonViewerParticipationView_.super.updateRecommendCount(result);
            }
        }, 0L);
    }

}
