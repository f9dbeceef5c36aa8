/*
 * Lists the user's saved cabinet entries in a ListView, loading them with My.findMyCabinets
 * through AsyncProcessor into an ArrayListItemAdapter of MyCabinetListItemView rows. A load starts
 * when the views are ready and the adapter is empty, or when the cabinet refresh broadcast
 * arrives. The result switches between the list and the no-data layout and shows or hides the
 * hosting MyActivity's delete button. Tapping a row opens the webtoon or leaguetoon viewer, and
 * each load request also records a page event under the fragment's URI.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.view.LeaguetoonViewActivity_;
import net.daum.android.webtoon.gui.view.ViewActivity_;
import net.daum.android.webtoon.model.Cabinet;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.My;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.my_cabinet_fragment)
public class MyCabinetFragment extends Fragment implements UriGetter {
	private static final Logger logger = LoggerFactory.getLogger(MyCabinetFragment.class);

	public static final String FRAGMENT_TAG = "MyCabinetFragment";

	/**
	 * Fills the tracking URI; it stays cabinet unless passed as a fragment argument.
	 */
	@FragmentArg
	protected MyActivity.MyType myType = MyActivity.MyType.cabinet;

	@Pref
	protected GlobalSettings_ settings;
	@ColorRes
	protected int night_my_nodata_text_color;

	@ViewById
	protected RelativeLayout noDataLayout;
	@ViewById
	protected ListView myListView;
	@ViewById
	protected TextView noDataTextView;

	@Bean
	protected AsyncProcessor asyncProcessor;
	@Bean
	protected ActivityTracker activityTracker;

	/**
	 * Built in onCreate and kept on the fragment instance, so its rows outlive a recreated view.
	 */
	public ArrayListItemAdapter<Cabinet, MyCabinetListItemView> myCabinetListItemAdapter;

	private MyActivity myActivity;

	/**
	 * Each broadcast with this action reloads the whole list.
	 */
	@Receiver(actions = "net.daum.adnroid.webtoon.cabinet.refresh")
	public void onActionCabinetRefresh() {
		load();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentActivity activity = getActivity();
		// The host must be a MyActivity, because later code reads its delete and end-edit buttons.
		myActivity = (MyActivity) activity;

		// The adapter is only built when absent, so an existing adapter and its rows are reused.
		if (myCabinetListItemAdapter == null) {
			myCabinetListItemAdapter = new ArrayListItemAdapter<Cabinet, MyCabinetListItemView>
					(myActivity, android.R.id.list, new ItemViewBuilder<MyCabinetListItemView>() {
						@Override
						public MyCabinetListItemView build(Context context) {
							return MyCabinetListItemView_.build(context);
						}
					});
		}
	}

	private void setNightMode() {
		noDataTextView.setTextColor(night_my_nodata_text_color);
	}

	@AfterViews
	protected void afterViewsCalled() {

		if (settings.usingNightMode().get()) {
			setNightMode();
		}

		// Each button change has its own try, so a failure on one still lets the other change and
		// the load run.
		try {
			if (!myActivity.deleteButton.isShown()) {
				myActivity.deleteButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			logger.error("MyCabinetFragment Error : ", e);
		}

		try {
			if (myActivity.endEditButton.isShown()) {
				myActivity.endEditButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			logger.error("MyCabinetFragment Error : ", e);
		}

		// Loads only when the adapter is empty, so a fragment whose adapter already holds rows
		// does not reload here.
		if (myCabinetListItemAdapter != null && myCabinetListItemAdapter.getCount() == 0) {
			load();
		}
	}

	/**
	 * Calls made after the fragment's view is destroyed are ignored, which keeps the callbacks
	 * away from views that no longer exist.
	 */
	@IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
	protected void load() {
		asyncProcessor.run(myActivity, true, false, new AsyncProcessor.DoInBackgroundCallback<Model<My>>() {
			@Override
			public Model<My> doSomethingWhenCalledBack(Object... params) throws Throwable {
				return My.findMyCabinets();
			}
		}, null, new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {
			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Model<My>> asyncProcess, Model<My> data,
					Throwable lastOccurredException) {

			}
		}, new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {

			// The result callback replaces the adapter contents with the fetched cabinets.
			@Override
			public void doSomethingWhenCalledBack (AsyncProcessor.AsyncProcess<Model<My>> asyncProcess, Model<My> modelList,
					Throwable lastOccurredException){

				try {
					myCabinetListItemAdapter.clear();
					myCabinetListItemAdapter.addAll(modelList.data.cabinets);

					myListView.bringToFront();

					// display noDataLayout or listview
					if (modelList.data.cabinets.size() == 0) {
						// Zero cabinets show the no-data layout and hide the delete button; any
						// other count shows the list and the delete button.
						noDataLayout.setVisibility(View.VISIBLE);
						myListView.setVisibility(View.GONE);

						// hide delete button
						try {
							if (myActivity != null) {
								myActivity.deleteButton.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							logger.error(e.getMessage());
						}

					} else {
						noDataLayout.setVisibility(View.GONE);
						myListView.setVisibility(View.VISIBLE);

						// show delete button
						try {
							if (myActivity != null) {
								myActivity.deleteButton.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							logger.error(e.getMessage());
						}
					}
				} catch (Exception e) {
					// Any failure, a null result included, falls back to an empty adapter and the
					// no-data layout.
					logger.error(e.getMessage());
					if (myCabinetListItemAdapter != null) {
						myCabinetListItemAdapter.clear();
					}
					if (noDataLayout != null) {
						noDataLayout.setVisibility(View.VISIBLE);
					}
					if (myListView != null) {
						myListView.setVisibility(View.GONE);
					}
				}

				if (myListView != null) {
					// The adapter is attached after both paths, so the list reflects whichever
					// state was reached.
					myListView.setAdapter(myCabinetListItemAdapter);
				}

			}

		}, null, null, null, null, new Object());

		// Called once for each load request, whether or not the load succeeds.
		requestLogData();

	}

	@ItemClick
	public void myListViewItemClicked(int position) {
		logger.debug("listViewItemClicked가 호출되었습니다. position : {}", position);

		// An empty adapter or a disabled position is ignored.
		if (!myCabinetListItemAdapter.isEmpty() && myCabinetListItemAdapter.isEnabled(position)) {
			if ("webtoon".equals(myCabinetListItemAdapter.getItem(position).cabinetType)) {
				// CLEAR_TOP with SINGLE_TOP brings back an existing viewer in the task instead of
				// stacking a new one.
				ViewActivity_.intent(myActivity)
						.webtoonId(myCabinetListItemAdapter.getItem(position).webtoon.id)
						.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
						.start();
			} else {
				LeaguetoonViewActivity_.intent(myActivity)
						.leaguetoonId(myCabinetListItemAdapter.getItem(position).leaguetoon.id)
						.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
						.start();
			}
		}
	}

	private static final String URI_PATTERN = "daumwebtoon://my/%s";

	@Override
	public String getUriString() {
		return String.format(URI_PATTERN, myType.toString());
	}

	private void requestLogData() {
		activityTracker.addFootprint(this);
		// Tracking errors are logged and swallowed, so a failure here does not interrupt load.
		try {
			TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder(
					"MAIN",
					getUriString(),
					myActivity.getPageUniqueId(),
					null
			);
			TiaraManager.getInstance().trackEvent(builder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
}
