/*
 * Makes ViewerAdvertisementView usable by inflating R.layout.viewer_advertisement into itself once
 * and binding its five view fields and asyncProcessor. Each constructor calls init_, which
 * registers this instance on its own notifier and sets asyncProcessor. onFinishInflate then
 * inflates the layout and fires that notifier, which calls onViewChanged to look up the views by
 * id. The build methods run both steps so callers get a ready view; an instance inflated from XML
 * gets onFinishInflate from the framework instead.
 */
package net.daum.android.webtoon.gui.viewer;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewerAdvertisementView_ extends ViewerAdvertisementView implements HasViews, OnViewChangedListener {

	/**
	 * Guards against inflating twice when onFinishInflate is reached both from build and from the
	 * framework.
	 */
	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ViewerAdvertisementView_(Context context) {
		super(context);
		init_();
	}

	public ViewerAdvertisementView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public ViewerAdvertisementView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static ViewerAdvertisementView build(Context context) {
		ViewerAdvertisementView_ instance = new ViewerAdvertisementView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.viewer_advertisement, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Swaps in this instance's notifier so the registration below attaches to it. The previous
		// notifier is restored afterwards, leaving any enclosing view's registration undisturbed.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		asyncProcessor = AsyncProcessor_.getInstance_(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static ViewerAdvertisementView build(Context context, AttributeSet attrs) {
		ViewerAdvertisementView_ instance = new ViewerAdvertisementView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static ViewerAdvertisementView build(Context context, AttributeSet attrs, int defStyle) {
		ViewerAdvertisementView_ instance = new ViewerAdvertisementView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public<T extends View> T internalFindViewById(int id) {
	    // The cast is unchecked, so an id bound to the wrong widget type fails with
	    // ClassCastException at the caller's cast in onViewChanged.
	    return ((T) this.findViewById(id));
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Any id missing from the layout leaves its field null, and the updateView methods would
		// then fail on it.
		adView = ((RelativeLayout) hasViews.internalFindViewById(R.id.adView));
        adImageView = ((ImageView) hasViews.internalFindViewById(R.id.adImageView));
		adLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.adLayout));
		adText = ((TextView) hasViews.internalFindViewById(R.id.adText));
		sandboxCompanion = ((RelativeLayout) hasViews.internalFindViewById(R.id.sandboxCompanion));
	}

}
