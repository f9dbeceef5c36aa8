/*
 * Extends ViewerSearchView to inflate viewer_search_view, bind its text view and button, inject
 * the install URL string and a DurlRestClient_, and move history hits onto a background thread.
 * The constructors inject resources and register with this view's notifier. onFinishInflate
 * inflates the layout once and fires the notifier, and onViewChanged then binds the views,
 * attaches the click handler and calls afterViewsCalled. The build methods do construction and
 * inflation together. sendHistoryForDaumApp is overridden to queue the base implementation on
 * BackgroundExecutor, so the click handler never waits on the network.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.dao.DurlRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class ViewerSearchView_ extends ViewerSearchView implements HasViews, OnViewChangedListener {

    /**
     * Keeps onFinishInflate from inflating again when it is called both by build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewerSearchView_(Context context) {
        super(context);
        init_();
    }

    public ViewerSearchView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ViewerSearchView build(Context context, AttributeSet attrs) {
        ViewerSearchView_ instance = new ViewerSearchView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.viewer_search_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Creates the REST client and reads the install URL before any view exists, so both are ready
     * when afterViewsCalled and the click handlers run.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        daumAppInstallUrl = resources_.getString(R.string.daumAppInstallUrl);
        durlRestClient = new DurlRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewerSearchView build(Context context) {
        ViewerSearchView_ instance = new ViewerSearchView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewerSearchButton = (Button) hasViews.internalFindViewById(R.id.viewerSearchButton);
        viewerSearchTextView = (TextView) hasViews.internalFindViewById(R.id.viewerSearchTextView);
        // The click handler is attached only if the button exists in the inflated layout.
        if (viewerSearchButton != null) {
            viewerSearchButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewerSearchButtonClicked();
                }
            });
        }
        // Called after both fields are assigned, so the base class's after-views step sees bound
        // views and the injected client.
        afterViewsCalled();
    }

    @Override
    public void sendHistoryForDaumApp(final String durlKey) {
        // Queues the base implementation on BackgroundExecutor, so the caller returns before the
        // request is made.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ViewerSearchView_.super.sendHistoryForDaumApp(durlKey);
                } catch (Throwable e) {
                    // The base method already catches Exception, so anything reaching here, such
                    // as an Error, is handed to the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
