/*
 * Subclass that supplies the fields WebtoonImageView declares with @Pref and @Bean: each
 * constructor calls init_, which creates the settings and fetches the ConnectivityUtils instance
 * for the view's context. The build factories construct an instance and call onFinishInflate
 * themselves, since a view made in code is not inflated. The alreadyInflated_ flag keeps the
 * change notification from firing twice.
 */
package net.daum.android.webtoon.gui.viewer.imageview;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.util.ConnectivityUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebtoonImageView_
		extends WebtoonImageView
		implements HasViews {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public WebtoonImageView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public WebtoonImageView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public WebtoonImageView_(Context context) {
		super(context);
		init_();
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
		// Makes this view's notifier the current one only while the fields are set up, then
		// restores the previous notifier so other views are unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		settings = new GlobalSettings_(getContext());
		connectivityUtils = ConnectivityUtils_.getInstance_(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static WebtoonImageView build(Context context, AttributeSet attrs, int defStyle) {
		WebtoonImageView_ instance = new WebtoonImageView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	public static WebtoonImageView build(Context context, AttributeSet attrs) {
		WebtoonImageView_ instance = new WebtoonImageView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static WebtoonImageView build(Context context) {
		WebtoonImageView_ instance = new WebtoonImageView_(context);
		instance.onFinishInflate();
		return instance;
	}

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's type parameter decides the result type, so a wrong type
        // fails only where the result is used.
        return ((T) this.findViewById(id));
    }

}
