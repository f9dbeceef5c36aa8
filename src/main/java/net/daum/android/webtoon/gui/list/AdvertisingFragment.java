/*
 * Hosts a full-screen advertising page inside ListActivity that either shows a single ad from the
 * ad SDK or falls back to the static content layout. showValuePotionAD starts a spinner. If the ad
 * setting is on, it requests one ad whose listener swaps adLayout and contentLayout and stops the
 * spinner; with the setting off, the content is shown directly. Each call also records a footprint
 * and a page view through listActivity, which onCreate sets, so onCreate must run before any
 * request.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valuepotion.sdk.AdContainer;
import com.valuepotion.sdk.AdDimension;
import com.valuepotion.sdk.AdListener;
import com.valuepotion.sdk.VPAdView;
import com.valuepotion.sdk.ValuePotion;
import com.valuepotion.sdk.ad.Ad;
import com.valuepotion.sdk.ad.AdDisplayOptions;
import com.valuepotion.sdk.ad.AdRequestOptions;

import java.util.Locale;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageloader.ProgressImageLoader;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.AdPlacement;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.list_advertising_fragment)
public class AdvertisingFragment extends Fragment implements UriGetter {
	private static final Logger logger = LoggerFactory.getLogger(AdvertisingFragment.class);

	public static final String FRAGMENT_TAG = "AdvertisingFragment";

	private static final String URI_PATTERN = "daumwebtoon://list/advertising/%s";

	private ListActivity listActivity;

	@Pref
	protected GlobalSettings_ settings;

	@App
	protected WebtoonApplication webtoonApplication;

	@ViewById
	protected RelativeLayout baseLayout;

	@ViewById
	public LinearLayout contentLayout;

	@ViewById
	protected RelativeLayout progressLayout;

	@ViewById
	protected ImageView progressImageView;

	/**
	 * Loaded in afterViewsCalled, which must run before the spinner is first shown.
	 */
	private Animation rotationAnimation;

	@Bean
	protected ActivityTracker activityTracker;

	@ViewById
	public LinearLayout adLayout;

	@ViewById
	public TextView descriptionText1;

	@ViewById
	public TextView descriptionText2;

	@ViewById
	public TextView descriptionText3;

	/**
	 * Injected color used only by setNightMode; day colors come from the layout, because nothing
	 * resets these texts.
	 */
	@ColorRes
	protected int night_list_item_view_text_color;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentActivity activity = getActivity();
		// The cast requires the host activity to be a ListActivity.
		listActivity = (ListActivity) activity;
	}

	private void setNightMode() {
		descriptionText1.setTextColor(night_list_item_view_text_color);
		descriptionText2.setTextColor(night_list_item_view_text_color);
		descriptionText3.setTextColor(night_list_item_view_text_color);
	}

	@AfterViews
	protected void afterViewsCalled() {
		// Night colors are applied only here, once per view creation, so changing the setting
		// later does not recolor views that already exist.
		if (settings.usingNightMode().get()) {
			setNightMode();
		}

		ProgressImageLoader.getInstance().displayImage(webtoonApplication.progressImageUrl, progressImageView);
		rotationAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation_for_loading_01);
	}

	/**
	 * The generated code runs this on the UI thread, so the ad SDK's callbacks can call it
	 * directly. Called on the UI thread it runs at once, before the visibility changes that
	 * follow it in showValuePotionAD.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
	protected void showProgressImageView() {
		try {
			adLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);

			progressLayout.setVisibility(View.VISIBLE);
			progressLayout.bringToFront();
			progressImageView.bringToFront();
			progressImageView.startAnimation(rotationAnimation);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * With the default propagation the work is posted to the UI thread queue even when the caller
	 * is already on it, so it runs after the calling callback returns and after that callback's
	 * visibility changes.
	 */
	@UiThread
	protected void hideProgressImageView() {
		try {
			// Clearing the animation stops the rotation started in showProgressImageView before
			// the layout is hidden.
			progressImageView.setAnimation(null);
			progressLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	public void showValuePotionAD() {
		showProgressImageView();
		// The setting is read on each call, so switching it takes effect from the next request.
		if (settings.isEnableValuePotion().get()) {
			// The listener is the only path back from the SDK: adPrepared shows the ad, adNotFound
			// shows the content, and both stop the spinner.
			AdRequestOptions.Builder builder = new AdRequestOptions.Builder(listActivity, AdPlacement.SWIPE_BANNER.toString(), AdDimension._320x480, new AdListener() {
				@Override
				public void adPrepared(AdContainer adContainer) {
					try {
						// numberToRequest(1) asks for one ad, which popAd takes off the container.
						Ad ad = adContainer.popAd();
						VPAdView vpAdView;

						//add VPAdView if it does not exist
						if (adLayout.getChildCount() == 0) {
							vpAdView = new VPAdView(listActivity);
							vpAdView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
							adLayout.addView(vpAdView);
						} else { //get VPAdView
							// Repeated requests reuse the existing child instead of stacking new
							// views, so adLayout holds at most one VPAdView.
							vpAdView = (VPAdView) adLayout.getChildAt(0);
						}

						// The ad is sized to baseLayout at display time; before that layout has
						// been measured, both dimensions read 0.
						AdDisplayOptions adDisplayOptions = new AdDisplayOptions.Builder().width(baseLayout.getWidth()).height(baseLayout.getHeight()).build();
						vpAdView.load(ad, adDisplayOptions, null);

						adLayout.setVisibility(View.VISIBLE);
						contentLayout.setVisibility(View.GONE);

						hideProgressImageView();
					} catch (Exception e) {
						// The null checks let the fallback to the content layout run even when a
						// view reference is null.
						if (adLayout != null)
							adLayout.setVisibility(View.GONE);
						if (contentLayout != null)
							contentLayout.setVisibility(View.VISIBLE);
						hideProgressImageView();
						logger.error("AdvertisingFragment adPrepared Error : " + e.getMessage());
					}
				}

				@Override
				public void adNotFound() {
					try {
						hideProgressImageView();
						adLayout.setVisibility(View.GONE);
						contentLayout.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						logger.error(e.getMessage());
					}
				}
			}).numberToRequest(1).callbackBeforeCachingAssets(true);
			AdRequestOptions options = builder.build();
			ValuePotion.getInstance().requestAd(options);
		} else {
			// With ads disabled, no SDK call is made and the content is shown at once.
			try {
				adLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				hideProgressImageView();
			} catch (Exception e) {
				hideProgressImageView();
				logger.error(e.getMessage());
			}
		}
		// This runs right after the request is issued, not from the listener, so a page view is
		// logged whatever the ad outcome.
		requestLogData();
	}

	@Click
	public void proposalButtonClicked() {
		Intent daumIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://proposal.example/content/proposal"));
		startActivity(daumIntent);
	}

	@Override
	public String getUriString() {
		// Every page view from this fragment therefore shares one URI, which ends in
		// advertising/advertising.
		return String.format(URI_PATTERN, "advertising".toLowerCase(Locale.KOREAN)); //AdvertisingFragment는 별도의 데이터가 없기 때문에 'advertising'으로 고정
	}

	private void requestLogData() {
		// The footprint is recorded before the tracker event; a tracker failure is only logged and
		// does not undo the footprint.
		activityTracker.addFootprint(this);

		// Tiara Track
		try {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), listActivity.getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(builder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

}
