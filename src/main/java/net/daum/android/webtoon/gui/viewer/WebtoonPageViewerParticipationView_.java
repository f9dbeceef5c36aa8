/*
 * Subclass of WebtoonPageViewerParticipationView that carries out its annotations. Construction
 * runs init_, which loads the vote message array, obtains the two beans and registers this object
 * for view-change notice. onFinishInflate then inflates the layout once and fires that notice, so
 * onViewChanged binds the four views and attaches the click handlers. The overrides of
 * updateRecommendCount, updateCommentButtonText and getCommentList move the parent's method bodies
 * onto the UI thread or a background thread.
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebtoonPageViewerParticipationView_
        extends WebtoonPageViewerParticipationView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated at most once, whether onFinishInflate is called by build or
     * by the framework after inflation from XML; later calls only pass on to super.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Collects the listeners registered during init_ and notifies them once the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WebtoonPageViewerParticipationView_(Context context) {
        super(context);
        init_();
    }

    public WebtoonPageViewerParticipationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate directly because no XML inflater calls it for an instance built in
     * code.
     */
    public static WebtoonPageViewerParticipationView build(Context context, AttributeSet attrs) {
        WebtoonPageViewerParticipationView_ instance = new WebtoonPageViewerParticipationView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children to this view; only after that can the notifier let
            // onViewChanged look them up.
            inflate(getContext(), R.layout.viewer_page_participation_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration below goes to it, and restores the
        // previous notifier afterwards so that other instances under construction keep their own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        voteResultMessage = resources_.getStringArray(R.array.viewer_voteResultMessage);
        asyncProcessor = AsyncProcessor_.getInstance_(getContext());
        preventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WebtoonPageViewerParticipationView build(Context context) {
        WebtoonPageViewerParticipationView_ instance = new WebtoonPageViewerParticipationView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type only fails with ClassCastException where the
        // caller assigns it.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        recommendButton = ((Button) hasViews.internalFindViewById(R.id.recommendButton));
        scoreButton = ((Button) hasViews.internalFindViewById(R.id.scoreButton));
        commentButton = ((Button) hasViews.internalFindViewById(R.id.commentButton));
        participationView = ((LinearLayout) hasViews.internalFindViewById(R.id.participationView));
        View view_recommendButton = hasViews.internalFindViewById(R.id.recommendButton);
        // A click listener is attached only when the view is found.
        if (view_recommendButton != null) {
            view_recommendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebtoonPageViewerParticipationView_.this.recommendButtonClicked();
                }
            });
        }
        View view_scoreButton = hasViews.internalFindViewById(R.id.scoreButton);
        if (view_scoreButton != null) {
            view_scoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebtoonPageViewerParticipationView_.this.scoreButtonClicked();
                }
            });
        }
        View view_commentButton = hasViews.internalFindViewById(R.id.commentButton);
        if (view_commentButton != null) {
            view_commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebtoonPageViewerParticipationView_.this.commentButtonClicked();
                }
            });
        }
    }

    @Override
    protected void updateRecommendCount(final boolean isValid) {
        // Hands the parent's method body to UiThreadExecutor with no delay, so calls made from the
        // background vote callback touch the views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebtoonPageViewerParticipationView_.super.updateRecommendCount(isValid);
            }
        }, 0);
    }

    @Override
    protected void updateCommentButtonText(final long commentCount) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebtoonPageViewerParticipationView_.super.updateCommentButtonText(commentCount);
            }
        }, 0);
    }

    @Override
    protected void getCommentList() {
        // Runs the parent's fetch on a background executor with no delay. The parent already
        // catches Exception, so only other throwables reach the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    WebtoonPageViewerParticipationView_.super.getCommentList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
