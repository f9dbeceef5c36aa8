/*
 * Extends ViewerScrollBarView to inflate the scroll-bar layout into itself, bind its three view
 * fields and then call init(). The constructors register this view with its own notifier.
 * onFinishInflate inflates once and fires that notifier, which leads to onViewChanged. The build
 * methods call onFinishInflate directly, because a view constructed in code does not get that
 * callback from the framework.
 */
package net.daum.android.webtoon.gui.viewer.menubar;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewerScrollBarView_ extends ViewerScrollBarView implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewerScrollBarView_(Context context) {
        super(context);
        init_();
    }

    public ViewerScrollBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ViewerScrollBarView build(Context context) {
        ViewerScrollBarView_ instance = new ViewerScrollBarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating into this makes the layout's views children of this view, so findViewById
            // on this view finds them.
            inflate(getContext(), R.layout.viewer_scroll_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current notifier, so this view's notifier is made current
        // briefly and the previous one restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewerScrollBarView build(Context context, AttributeSet attrs) {
        ViewerScrollBarView_ instance = new ViewerScrollBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which exist only after inflation.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewerScrollBarLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.viewerScrollBarLayout));
        scrollBarBackground = ((RelativeLayout) hasViews.internalFindViewById(R.id.scrollBarBackground));
        scrollBar = ((ImageView) hasViews.internalFindViewById(R.id.scrollBar));
        // init() runs after the fields are bound, because it hides viewerScrollBarLayout.
        init();
    }

}
