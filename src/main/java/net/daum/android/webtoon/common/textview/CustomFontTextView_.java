/*
 * Subclass of CustomFontTextView that adds view-change notification on top of it. Each constructor
 * runs init_, which installs this view's own notifier as the current one and puts the previous one
 * back straight away. The build factories construct the view and then call onFinishInflate
 * themselves, because a view made in code is not inflated from XML and would not get that
 * callback. onFinishInflate notifies listeners only the first time and always delegates to the
 * superclass afterwards.
 */
package net.daum.android.webtoon.common.textview;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomFontTextView_ extends CustomFontTextView implements HasViews {

    /**
     * Set on the first onFinishInflate, so a second call (for example, one from build plus one
     * from the framework) does not notify twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomFontTextView_(Context context) {
        super(context);
        init_();
    }

    public static CustomFontTextView build(Context context) {
        CustomFontTextView_ instance = new CustomFontTextView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public CustomFontTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CustomFontTextView build(Context context, AttributeSet attrs) {
        CustomFontTextView_ instance = new CustomFontTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public CustomFontTextView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CustomFontTextView build(Context context, AttributeSet attrs, int defStyle) {
        CustomFontTextView_ instance = new CustomFontTextView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Restores the previous notifier right after the swap, so setting up this view leaves the
     * current notifier for the surrounding code unchanged.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked because of type erasure, so a mismatch between the view found and
        // the caller's expected T only fails where the caller assigns the result.
        return ((T) this.findViewById(id));
    }

}
