/*
 * Shows the signed-in user's coupons and coupon cash balance in a list, with a no-data layout when
 * there are none. onCreate picks a day or night footer and builds the list adapter, and
 * onActivityCreated either loads at once or shows the login form, whose success callback then
 * loads. load sets the cookie and fetches the coupon data in the background, then switches between
 * list and no-data views, animates the cash amount, refills the adapter and reattaches the footer.
 * Tapping a standby coupon registers it and, when the result is valid, broadcasts the registration
 * action that this fragment's receiver turns into another load.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.itemview.ItemViewBuilder;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.textview.CustomRollingTextView;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.model.Coupon;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.My;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.android.webtoon.util.NumberUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.login.LoginListener;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.my_coupon_fragment)
public class MyCouponFragment extends Fragment implements UriGetter, LoginListener {

    private static final Logger logger = LoggerFactory.getLogger(MyCouponFragment.class);
	
	/*
	 * Fields
	 */
	private static final String URI_PATTERN = "daumwebtoon://my/%s";
	private MyCouponListItemView clickedMyCouponListItemView;
	private MyActivity myActivity;
	private ArrayListItemAdapter<Coupon, MyCouponListItemView> myCouponListItemAdapter;
    /**
     * Inflated once in onCreate and removed and re-added on every successful load, so the list
     * never holds it twice.
     */
    View footer;
	
    @Pref 
    protected GlobalSettings_ settings;
    
    @DrawableRes
    protected Drawable night_bg_toon_list_background;
    
    @ColorRes 
    protected int night_my_couponcash_amount_text_color;
    @ColorRes 
    protected int night_my_nodata_text_color;
    
	/*
	 * View Maps
	 */
	@ViewById
	protected LinearLayout couponRegistButtonLayout;
	
	@ViewById
	protected TextView couponCashAmountTitleTextView;
	@ViewById
	protected CustomRollingTextView couponCashAmountTextView;
	@ViewById
	protected ListView myCouponListView;
	@ViewById
	protected RelativeLayout noDataLayout;
	
	@ViewById
	protected TextView noDataTextView;
	
	/*
	 * Beans
	 */
	@Bean
	protected ActivityTracker activityTracker;

	@Bean
	protected AsyncProcessor asyncProcessor;

	@Bean
	protected DaumLoginListener daumLoginListener;
	
	/*
	 * Fragment Arguments
	 */
	@FragmentArg
	protected MyActivity.MyType myType = MyActivity.MyType.coupon;

	private final Handler handler = new Handler();
	
	/**
	 * The same action is broadcast after a coupon is successfully registered from a list tap, so a
	 * successful registration reloads this list.
	 */
	@Receiver(actions = "net.daum.adnroid.webtoon.coupon.regist")
	public void onActionCouponListRefresh()
	{
		load();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Assumes the host is a MyActivity; any other host activity throws ClassCastException
		// here.
		myActivity = (MyActivity) getActivity();

	    // The footer style is fixed when the fragment is created, so switching night mode only
	    // changes the footer after the fragment is recreated.
	    if( settings.usingNightMode().get() ) {
	      footer = myActivity.getLayoutInflater().inflate(R.layout.night_my_coupon_fragment_footer, null, false);
        }
	    else {
	      footer = myActivity.getLayoutInflater().inflate(R.layout.my_coupon_fragment_footer, null, false);
        }

		// Each row is produced by MyCouponListItemView_.build, which inflates the row layout
		// immediately.
		myCouponListItemAdapter = new ArrayListItemAdapter<Coupon, MyCouponListItemView>(
						myActivity, android.R.id.list, new ItemViewBuilder<MyCouponListItemView>(){

							@Override
							public MyCouponListItemView build(Context context) {
								return MyCouponListItemView_.build(context);
							}
						});
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        // If the user is not logged in, the login form is shown with this fragment as listener and
        // loading waits for onLoginSuccess; the null check skips loading when the list view has
        // not been bound.
        if( LoginFormUtils.isLoggedInOrShow(getActivity(), this) && myCouponListView != null ) {
        	load();
        }
	}
	
    /**
     * Failures such as a missing view are only logged, so night styling never crashes the screen.
     */
    private void setNightMode() {
	  try {
		couponCashAmountTitleTextView.setTextColor(night_my_couponcash_amount_text_color);
		noDataTextView.setTextColor(night_my_nodata_text_color);
		ViewCompatUtils.setBackground(couponRegistButtonLayout, night_bg_toon_list_background);
	  } catch (Exception e) {
		logger.error(e.getMessage());
      }
    }
	  
	@AfterViews
	protected void afterViewsCalled()
	{
	  if( settings.usingNightMode().get() ) {
	    setNightMode();
	  }

	  // Sent every time the views are created; nothing in this class listens for this action.
	  sendMyNewCouponRefresh();
	}
	
	private void sendMyNewCouponRefresh()
	{
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("net.daum.adnroid.webtoon.my.new_coupon_refresh");

		if(myActivity != null)
		{
			myActivity.sendBroadcast(broadcastIntent);
		}
	}

	/**
	 * Calls that arrive after the fragment's view is destroyed, such as a late login success or
	 * broadcast, are dropped instead of touching dead views.
	 */
	@IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
	protected void load() 
	{
        // Of the three post-execute callbacks, the first switches to the no-data layout whatever
        // it receives, and the second inspects the result and fills the list.
        asyncProcessor.run(myActivity, true, false, new AsyncProcessor.DoInBackgroundCallback<Model<My>>() {

            public Model<My> doSomethingWhenCalledBack(Object... params) throws Throwable {
                // Runs on the background thread, before the coupon request that depends on the
                // cookie.
                TransactionToken.getAndSetCookie();
                return My.findMyCouponData();
            }
        }, null, new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {
        	@Override
            public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Model<My>> asyncProcess, Model<My> result, Throwable exception) {

	        	try {
		            myCouponListView.setVisibility(View.GONE);
		            noDataLayout.setVisibility(View.VISIBLE);
	        	} catch (Exception e) {
 				    logger.error(e.getMessage());
				}
	        	    

            }
        }, new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {
            @Override
            public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Model<My>> asyncProcess, Model<My> result, Throwable exception) {
            	
            	
                // All three checks must pass for the list branch; for example, a response with an
                // empty coupons list falls through to the no-data layout.
                if((result.data != null) && (result.data.coupons != null) && (result.data.coupons.size()>0)) 
                {
                	try {
	                    myCouponListView.setVisibility(View.VISIBLE);
	                    noDataLayout.setVisibility(View.GONE);

	                    setCashAmountAnimate(result.data.couponCashAmount);
	                    
                	} catch (Exception e) {
                	    logger.error(e.getMessage());
					}
                	try {
                		// Clearing first makes each reload replace the rows rather than append to
                		// them.
                		myCouponListItemAdapter.clear();
                		myCouponListItemAdapter.addAllForAll(result.data.coupons);

	                   	myCouponListView.bringToFront();
                	} catch (Exception e) {
                		if (myCouponListItemAdapter != null)
                			myCouponListItemAdapter.clear();
                	    logger.error(e.getMessage());
					}
                	
                	// The footer is removed before being added again so repeated loads do not
                	// stack footers, and the adapter is detached first because older ListView
                	// versions accept footers only while no adapter is set.
                	if (myCouponListView!= null) {
                    	try {
							myCouponListView.removeFooterView(footer);
						} catch (Exception e) {
	                	    logger.error(e.getMessage());
						}
                    	try {
	                    	myCouponListView.setAdapter(null);
	                    	myCouponListView.addFooterView(footer);
                    	} catch (Exception e) {
                    		logger.error(e.getMessage());
                    	}
                	}
                } else {
                	try {
	                   	myCouponListView.setVisibility(View.GONE);
	                   	noDataLayout.setVisibility(View.VISIBLE);
		           	} catch (Exception e) {
		           		logger.error(e.getMessage());
		           	}
               	}
                // The adapter is set again in both branches, which also reattaches it after it was
                // set to null for the footer change above.
                if (myCouponListView!= null)
                	myCouponListView.setAdapter(myCouponListItemAdapter);
            }
        }, null, null, null, null,  new Object());
        
        // Runs as soon as the background task is queued, not after the data arrives.
        requestLogData();
	}

    /**
     * Forced onto the main thread because it changes a view. If the rolling animation throws, the
     * amount is written as comma-formatted text instead.
     */
    @UiThread
    protected void setCashAmountAnimate(int couponCashAmount) {
    	try {
        	couponCashAmountTextView.setDigitalType(1);
        	couponCashAmountTextView.setRollingDuration(10);
        	couponCashAmountTextView.setText(Integer.toString(couponCashAmount));
       		couponCashAmountTextView.startRolling(true);
    	} catch (Exception e) {
			couponCashAmountTextView.setText(String.valueOf(NumberUtils.toCommaNumFormat(couponCashAmount)));
    	}
    }
	
	@Click
	protected void couponRegistButtonLayoutClicked() 
	{
		// Opens the registration dialog; a successful registration there sends the refresh
		// broadcast handled above.
		MyCouponRegistDialogFragment_.show(handler, getFragmentManager(), null, null);
	}
	
	@Click
	protected void goMarketButtonClicked() 
	{
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("net.daum.adnroid.webtoon.market.move");

		if(myActivity != null)
		{
			// The market-move broadcast is sent through the finishing activity, so it goes out
			// even though this screen is closing.
			myActivity.finish();
			myActivity.sendBroadcast(broadcastIntent);
		}
		
	}
	
	@ItemClick
	public void myCouponListViewItemClicked(int position) 
	{
        try {
            // Converts the adapter position to a child index of the visible rows, for example
            // position 5 with first visible 3 and no headers gives child 2.
            int positionInScroll = position - myCouponListView.getFirstVisiblePosition() - myCouponListView.getHeaderViewsCount();

            // 스크롤 영역안의 아이템인 경우에만 처리한다.
            if( positionInScroll >= 0 && positionInScroll < myCouponListView.getChildCount() ) {

            	final MyCouponListItemView myCouponListItemView = (MyCouponListItemView)myCouponListView.getChildAt( positionInScroll );

                if( myCouponListItemView != null ) {

                	final Coupon coupon = myCouponListItemAdapter.getItem( position );
                    
                	// Only coupons in the standby status start a registration; taps on any other
                	// coupon do nothing.
                	if( "standby".equals(coupon.couponStatus)) {

						// The first two post-execute callbacks both show the generic failure
						// toast; only the third looks at the returned status string.
						asyncProcessor.run(getActivity(), true, false, new AsyncProcessor.DoInBackgroundCallback<String>() {

									public String doSomethingWhenCalledBack(Object... params) throws Throwable {
										return Coupon.registEventCoupon(coupon.no);
									}
								}, new AsyncProcessor.OnPostExecuteCallback<String>() {
									@Override
									public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<String> asyncProcess, String result, Throwable exception) {
										CustomToastUtils.showAtBottom(getActivity(), getString(R.string.my_couponRegist_fail_message));
									}
								}, new AsyncProcessor.OnPostExecuteCallback<String>() {
									@Override
									public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<String> asyncProcess, String result, Throwable exception) {
										CustomToastUtils.showAtBottom(getActivity(), getString(R.string.my_couponRegist_fail_message));
									}
								}, new AsyncProcessor.OnPostExecuteCallback<String>() {
									@Override
									public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<String> asyncProcess, String result, Throwable exception) {
										// A valid result broadcasts the registration action, which
										// reloads this list, then shows a toast with the coupon
										// product price comma-formatted.
										if("valid".equals(result))
										{
											Intent intent = new Intent("net.daum.adnroid.webtoon.coupon.regist");
											getActivity().sendBroadcast(intent);

											CustomToastUtils.showAtBottom(getActivity(), String.format(getContext().getString(R.string.my_giftCouponRegist_success_message), NumberUtils.toCommaNumFormat(coupon.couponProduct.price)));
										}
										else if("empty".equals(result))
										{
											CustomToastUtils.showAtBottom(getActivity(), getString(R.string.my_couponRegist_empty_message));
										}
										else if("used".equals(result))
										{
											CustomToastUtils.showAtBottom(getActivity(), getString(R.string.my_couponRegist_used_message));
										}
										else if("expired".equals(result))
										{
											CustomToastUtils.showAtBottom(getActivity(), getString(R.string.my_couponRegist_expired_message));
										}
										else
										{
											CustomToastUtils.showAtBottom(getActivity(), getString(R.string.my_couponRegist_fail_message));
										}
									}
								}, null, null, null, null,  new Object());
                	}
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
		}
	}

    @Override
    public String getUriString() {
        return String.format(URI_PATTERN, myType.toString());
    }
    
    private void requestLogData() 
    {
    	// Records the footprint first, so a failure in the page tracking below, which is only
    	// logged, does not skip it.
    	activityTracker.addFootprint(this);
    	
        try {
            TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), myActivity.getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(builder);
        } catch (Exception e) {
            logger.error(e.getMessage());
		}
    }
    
    public static final String FRAGMENT_TAG = "MyCouponFragment";

    
    /**
     * Completes the load that onActivityCreated postponed while the login form was shown.
     */
    @Override
    public void onLoginSuccess(LoginStatus loginStatus) {
        daumLoginListener.onLoginSuccess(loginStatus);
        load();
    }

    @Override
    public void onLoginFail(int errorCode, String errorMessage) {
        daumLoginListener.onLoginFail(errorCode, errorMessage);
    }

    /**
     * Left empty: login status reports are neither forwarded to daumLoginListener nor used here.
     */
    @Override
    public void onLoginStatus(LoginStatus loginStatus) {

    }

    @Override
    public void onLogoutStart(LoginStatus loginStatus) {
        daumLoginListener.onLogoutStart(loginStatus);
    }

    @Override
    public void onLogoutSuccess(LoginStatus loginStatus) {
        daumLoginListener.onLogoutSuccess(loginStatus);
    }

    @Override
    public void onLogoutFail(int errorCode, String errorMessage) {
        daumLoginListener.onLogoutFail(errorCode, errorMessage);
    }
}
