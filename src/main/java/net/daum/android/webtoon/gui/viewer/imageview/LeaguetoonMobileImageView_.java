/*
 * Subclass that wires the annotated fields of LeaguetoonMobileImageView and is the type the
 * factory instantiates. Every constructor calls init_, which creates settings and fetches
 * connectivityUtils while this view's notifier is installed as the current one, then puts the
 * previous notifier back. The static build methods construct the view and call onFinishInflate at
 * once, so views made in code get the same one-time view-changed notification as inflated ones.
 */
package net.daum.android.webtoon.gui.viewer.imageview;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.util.ConnectivityUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguetoonMobileImageView_
    extends LeaguetoonMobileImageView
    implements HasViews
{

    /**
     * Limits notifyViewChanged to the first onFinishInflate call; later calls only reach the super
     * method.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeaguetoonMobileImageView_(Context context) {
        super(context);
        init_();
    }

    public LeaguetoonMobileImageView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public LeaguetoonMobileImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static LeaguetoonMobileImageView build(Context context, AttributeSet attrs, int defStyle) {
        LeaguetoonMobileImageView_ instance = new LeaguetoonMobileImageView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier that was current, and it is restored at the end so
        // construction elsewhere keeps its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        settings = new GlobalSettings_(getContext());
        connectivityUtils = ConnectivityUtils_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LeaguetoonMobileImageView build(Context context, AttributeSet attrs) {
        LeaguetoonMobileImageView_ instance = new LeaguetoonMobileImageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LeaguetoonMobileImageView build(Context context) {
        LeaguetoonMobileImageView_ instance = new LeaguetoonMobileImageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T fails only where the caller uses the result.
        return ((T) this.findViewById(id));
    }

}
