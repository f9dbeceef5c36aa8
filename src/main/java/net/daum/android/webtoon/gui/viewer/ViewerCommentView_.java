/*
 * Concrete ViewerCommentView that inflates R.layout.viewer_comment, binds its views by id and
 * supplies the login, listener and click-guard beans. Construction runs init_ to fetch the beans
 * and register for view-changed callbacks. onFinishInflate then inflates once and fires the
 * notifier, which calls onViewChanged to look up the button and the list and hook the button to
 * viewerCommentWriteButtonClicked. The build factories call onFinishInflate themselves, so a view
 * created in code is ready when it is returned.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.service.DaumLoginService_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class ViewerCommentView_
    extends ViewerCommentView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when onFinishInflate runs both from build and from the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewerCommentView_(Context context) {
        super(context);
        init_();
    }

    public ViewerCommentView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewerCommentView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.viewer_comment, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the listener registration below lands on it. The
        // previous notifier is restored afterwards, so a view being built around this one keeps
        // its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loginService = DaumLoginService_.getInstance_(getContext());
        daumLoginListener = DaumLoginListener_.getInstance_(getContext());
        preventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewerCommentView build(Context context, AttributeSet attrs, int defStyle) {
        ViewerCommentView_ instance = new ViewerCommentView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewerCommentView build(Context context, AttributeSet attrs) {
        ViewerCommentView_ instance = new ViewerCommentView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewerCommentView build(Context context) {
        ViewerCommentView_ instance = new ViewerCommentView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewerCommentWriteButton = ((Button) hasViews.internalFindViewById(R.id.viewerCommentWriteButton));
        commentItemLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.commentItemLinearLayout));
        // Skips wiring the click when the layout has no view with that id.
        if (viewerCommentWriteButton!= null) {
            viewerCommentWriteButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ViewerCommentView_.this.viewerCommentWriteButtonClicked();
                }

            });
        }
    }

}
