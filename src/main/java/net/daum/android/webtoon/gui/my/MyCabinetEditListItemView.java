/*
 * Shows one saved cabinet entry, either a webtoon or a leaguetoon, as a row with thumbnail, title,
 * score, star rating, artists and an adult marker, and lets the user remove it. bind picks the
 * branch from cabinetType and stores the entry in currentCabinet. deleteButtonClicked later reads
 * that field to choose which remove call to run through AsyncProcessor. After a successful removal
 * it shows a toast and broadcasts an edit-refresh action through the hosting MyActivity.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.model.Artist;
import net.daum.android.webtoon.model.Cabinet;
import net.daum.android.webtoon.service.PushService;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.android.webtoon.util.ThumnailUrlUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.my_cabinet_edit_list_item_view)
public class MyCabinetEditListItemView extends RelativeLayout implements ItemViewBinder<Cabinet> {

	@Pref
	protected GlobalSettings_ settings;
	@ColorRes
	protected int night_list_item_view_text_color;
	@DrawableRes
	protected Drawable night_bg_toon_list_background;

	/**
	 * Held from construction and used for the login check, the background task, toasts and the
	 * refresh broadcast.
	 */
	private final MyActivity activity;

	@ViewById
	protected ImageView thumbnailImageView;
	@ViewById
	protected TextView titleTextView;
	@ViewById
	protected TextView scoreTextView;
	@ViewById
	protected RatingBar ratingBar;
	@ViewById
	protected TextView artistsTextView;
	@ViewById
	protected ImageView adultlImageView;
	@ViewById
	protected RelativeLayout myListItemViewLayout;
	@ViewById
	protected Button deleteButton;

	@Bean
	protected PreventMultiClickUtils reventMultiClickUtils;
	@Bean
	protected PushService pushService;
	@Bean
	protected AsyncProcessor asyncProcessor;
	@Bean
	protected DaumLoginListener daumLoginListener;

	/**
	 * Set by bind and read by the delete task, so delete acts on whichever entry was last bound
	 * successfully.
	 */
	private Cabinet currentCabinet;

	public MyCabinetEditListItemView(Context context) {
		super(context);
		// The cast means this view must be created with a MyActivity context; any other context
		// throws ClassCastException here.
		activity = (MyActivity) context;
	}

	private void setNightMode() {
		ViewCompatUtils.setBackground(myListItemViewLayout, night_bg_toon_list_background);
		titleTextView.setTextColor(night_list_item_view_text_color);
	}
	
	@Override
	public void bind(Cabinet data, int position) {

		// A null entry, or one with neither webtoon nor leaguetoon, is skipped before
		// currentCabinet changes, so the row keeps its previous content and delete target.
		if (data == null) return;
		if (data.webtoon == null && data.leaguetoon == null) return;

		currentCabinet = data;

		// Night colours are applied only when the setting is on; nothing in bind restores the day
		// colours afterwards.
		if (settings.usingNightMode().get()) {
			setNightMode();
		}

		// Any cabinetType other than webtoon is treated as a leaguetoon, so that branch expects
		// data.leaguetoon to be set.
		if ("webtoon".equals(data.cabinetType)) {
			String url = ThumnailUrlUtils.getThumbnailUrl(data.webtoon.getAppThumbnailImageUrl(), ThumnailUrlUtils.Size._237x137);
			ImageLoader.getInstance().displayImage(url, thumbnailImageView);
			titleTextView.setText(data.webtoon.title);
			scoreTextView.setText(String.format("%.1f", data.webtoon.averageScore));
			artistsTextView.setText(Artist.joinArtistsPenName(data.webtoon.cartoon.artists));
			// Multi toons hide both rating and score; the else branch makes them visible again,
			// which matters when a reused row was last bound to a multi toon.
			if (data.webtoon.isMultiToon()) {
				ratingBar.setVisibility(View.INVISIBLE);
				scoreTextView.setVisibility(View.INVISIBLE);
			} else {
				ratingBar.setVisibility(View.VISIBLE);
				scoreTextView.setVisibility(View.VISIBLE);
				// The score is floored, then halved into stars: an average of 8.7 becomes 8 and
				// then 4.0 stars, while the text above still shows 8.7.
				ratingBar.setRating((float)(Math.floor(data.webtoon.averageScore) / 2.0));
				ratingBar.setFocusable(false);
			}
			// Only an age grade of exactly 19 shows the adult marker.
			if (data.webtoon.ageGrade == 19) {
				adultlImageView.setVisibility(View.VISIBLE);
			} else {
				adultlImageView.setVisibility(View.INVISIBLE);
			}
		} else {
			String url = ThumnailUrlUtils.getThumbnailUrl(data.leaguetoon.image.url, ThumnailUrlUtils.Size._237x137);
			ImageLoader.getInstance().displayImage(url, thumbnailImageView);
			titleTextView.setText(data.leaguetoon.title);
			scoreTextView.setText(String.format("%.1f", data.leaguetoon.averageScore));
			artistsTextView.setText(Artist.joinArtistsPenName(data.leaguetoon.cartoon.artists));
			// Leaguetoons always show rating and score and never show the adult marker.
			ratingBar.setVisibility(View.VISIBLE);
			scoreTextView.setVisibility(View.VISIBLE);
			ratingBar.setRating((float) (Math.floor(data.leaguetoon.averageScore) / 2.0));
			ratingBar.setFocusable(false);
			adultlImageView.setVisibility(View.INVISIBLE);
		}
	}

	@Click
	public void deleteButtonClicked() {

		// The guard is applied first, before the login check can return.
		reventMultiClickUtils.apply(deleteButton);

		// Nothing is removed unless the login check returns true.
		if (!LoginFormUtils.isLoggedInOrShow(activity, daumLoginListener, true)) return;

		asyncProcessor.run(activity, true, false, new AsyncProcessor.DoInBackgroundCallback<Boolean>() {
			@Override
			public Boolean doSomethingWhenCalledBack(Object... params) throws Throwable {

				// Uses the same cabinetType test as bind to delete either by webtoon id or by
				// leaguetoon id; the Boolean returned is what the last callback reads.
				if ("webtoon".equals(currentCabinet.cabinetType)) {
					return Cabinet.remove(currentCabinet.webtoon.id);
				} else {
					return Cabinet.removeByLeaguetoonId(currentCabinet.leaguetoon.id);
				}
			}
		}, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> asyncProcess, Boolean data,
					Throwable lastOccurredException) {
				// This callback and the next one only show the failure toast and never look at the
				// result.
				CustomToastUtils.showAtBottom(activity, R.string.my_cabinet_delete_fail_message);
			}
		}, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> asyncProcess, Boolean data,
					Throwable lastOccurredException) {
				CustomToastUtils.showAtBottom(activity, R.string.my_cabinet_delete_fail_message);
			}
		}, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {

			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> asyncProcess, Boolean data,
					Throwable lastOccurredException) {

				// data is unboxed here, so the result must be non-null; true gives the success
				// toast and the broadcast, false gives the failure toast.
				if (data) {
					CustomToastUtils.showAtBottom(activity, R.string.my_cabinet_delete_success_message);

					// update cabinet list view
					Intent i = new Intent();
					// Only receivers registered for this exact action string get the broadcast, so
					// the string must match theirs character for character.
					i.setAction("net.daum.adnroid.webtoon.cabinet.edit.refresh");
					if (activity != null) {
						activity.sendBroadcast(i);
					}
				} else {
					CustomToastUtils.showAtBottom(activity, R.string.my_cabinet_delete_fail_message);
				}
			}
		}, null, null, null, null, new Object());

	}
}
