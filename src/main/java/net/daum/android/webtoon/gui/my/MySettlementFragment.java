/*
 * Shows the user's purchase history as an expandable list. The rows are built by
 * MySettlementExpandableAdapter from ProductOrders, which are fetched in the background through
 * AsyncProcessor. Once the activity is created, click listeners are attached first and the load
 * follows. When the load finishes, the result is stored for those listeners and handed to a new
 * adapter. Clicks open ViewerActivity for valid products and show a toast for expired ones. The
 * page URI built from myType is reported to the activity tracker and to Tiara.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.viewer.ViewerActivity_;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.ProductOrders;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.my_settlement_fragment)
public class MySettlementFragment extends Fragment implements UriGetter{
	private static final Logger logger = LoggerFactory.getLogger(MySettlementFragment.class);
	
	/**
	 * Defaults to settlement when the fragment is created without this argument, and it supplies
	 * the path segment of the page URI.
	 */
	@FragmentArg protected MyActivity.MyType myType = MyActivity.MyType.settlement;
	@Bean protected AsyncProcessor asyncProcessor;
	@Bean protected ActivityTracker activityTracker;

	private MyActivity myActivity;
	
	public static final String FRAGMENT_TAG = "MySettlementFragment";
	private static final String URI_PATTERN = "daumwebtoon://my/%s";	

	@ViewById protected ExpandableListView myListView;
	@ViewById protected RelativeLayout noDataLayout;
	@ViewById protected TextView noDataTextView; 
	@ColorRes protected int night_my_nodata_text_color;
	@Pref protected GlobalSettings_ settings;	
	/**
	 * Null until the load callback runs, so clicks handled before that throw inside the listeners
	 * and fall through to their catch blocks.
	 */
	private ProductOrders productOrders;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentActivity activity = getActivity();
		// The cast requires the host to be a MyActivity; any other host fails here with a
		// ClassCastException.
		myActivity = (MyActivity)activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
		myListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				try {
					// Returning true consumes the click, so single-product groups open or warn
					// instead of expanding. Returning false lets multi-product groups expand and
					// collapse as usual.
					if(productOrders.productOrders.get(groupPosition).products.size() == 1) {
						if(productOrders.productOrders.get(groupPosition).products.get(0).valid) {
							// CLEAR_TOP together with SINGLE_TOP reuses a ViewerActivity already
							// in the task, and finishes the activities above it, instead of
							// stacking a new copy.
							ViewerActivity_.intent(getActivity()).contentId(productOrders.productOrders.get(groupPosition).products.get(0).webtoonEpisode.id).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
							return true;
						} else {
							CustomToastUtils.showAtBottom(getContext(), getString(R.string.my_settlement_expire_message));
							return true;
						}
					} else {
						return false;
					}
				} catch(Exception e) {
					return false;
				}
			}
						
		});
		
		
		myListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				try {
					if(productOrders.productOrders.get(groupPosition).products.get(childPosition).valid) {
						// Only valid products whose webtoon reports app service open in the
						// viewer. Other valid products get a fixed toast text instead.
						if(productOrders.productOrders.get(groupPosition).products.get(childPosition).webtoonEpisode.webtoon.isAppServiceWebtoon()) {
							ViewerActivity_.intent(getActivity()).contentId(productOrders.productOrders.get(groupPosition).products.get(childPosition).webtoonEpisode.id).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();	
						} else {
							CustomToastUtils.showAtBottom(getContext(), "플레이스토어 정책상 앱에서 제공되지 않습니다. 웹으로 감상해주세요.");
						}
						
						// Both valid outcomes return false, so the list's default child-click
						// handling still runs. Expired products return true.
						return false;
					} else {
						CustomToastUtils.showAtBottom(getContext(), getString(R.string.my_settlement_expire_message));
						return true;
					}
				} catch (Exception e) {
					return false;
				}
			}
		});
		
		
		load();
		
		// This toast appears each time onActivityCreated runs, independent of how the load turns
		// out.
		CustomToastUtils.showAtBottom(getActivity(), getString(R.string.my_settlement_limitYears_message));
	}
	
	private void setNightMode() {
		// Only the no-data text changes here; row colours are handled by the adapter through the
		// same preference.
		noDataTextView.setTextColor(night_my_nodata_text_color);

	}
	
	@AfterViews
	protected void afterViewsCalled() {		
		if(settings.usingNightMode().get()) {
			setNightMode();
		}
	}
	
	/**
	 * AndroidAnnotations skips this call when the fragment's view has been destroyed, so the load
	 * is never started against views that no longer exist.
	 */
	@IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
	protected void load() {		
		asyncProcessor.run(myActivity, true, false, 
				new AsyncProcessor.DoInBackgroundCallback<Model<ProductOrders>>() {
					@Override
					public Model<ProductOrders> doSomethingWhenCalledBack(Object... parameters) throws Throwable {
						return ProductOrders.findProductOrder();
					}						
		}, null, new AsyncProcessor.OnPostExecuteCallback<Model<ProductOrders>>() {
			
			@Override
			public void doSomethingWhenCalledBack(
					AsyncProcessor.AsyncProcess<Model<ProductOrders>> process,
					Model<ProductOrders> result, Throwable lastOccurredException) {
				
			}
		}, new AsyncProcessor.OnPostExecuteCallback<Model<ProductOrders>>() {
			
			@Override
			public void doSomethingWhenCalledBack(
					AsyncProcessor.AsyncProcess<Model<ProductOrders>> process,
					Model<ProductOrders> result, Throwable lastOccurredException) {
				
				// The result is stored before the visibility checks so the click listeners can
				// resolve positions against the data the adapter shows.
				productOrders = result.data;
				
				try {
					// 내역이 있을 경우 리스트를 표시한다.
					if(productOrders.productOrders != null && productOrders.productOrders.size() > 0){
						noDataLayout.setVisibility(View.GONE);
						myListView.setVisibility(View.VISIBLE);						
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
						myListView.setVisibility(View.GONE);
					}
				} catch(Exception e) {
					logger.error(e.getMessage());
					if(noDataLayout != null) {
						noDataLayout.setVisibility(View.VISIBLE);						
					}
					if(myListView != null) {
						myListView.setVisibility(View.GONE);
					}
				}
				
				if(myListView != null) {
					// The adapter is set even when there is no data. An empty list gives zero
					// groups, and the ExpandableListView itself is hidden in that case.
					myListView.setAdapter(new MySettlementExpandableAdapter(getContext(), result.data, settings));
				}
			}
		}, null, null, null, null, new Object());
		
		// Logging is triggered right after run returns, not from a completion callback, so it does
		// not wait for the data.
		requestLogData();
	}
	
	@Override
	public String getUriString() {
		return String.format(URI_PATTERN, myType.toString());
	}
	
	private void requestLogData() {
		activityTracker.addFootprint(this);
		
		try {
			// Tracking errors are logged and ignored so they cannot stop the page from loading.
			TiaraEventTrackParamsBuilder tiaraBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), myActivity.getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(tiaraBuilder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
}
