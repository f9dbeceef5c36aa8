/*
 * Adds lifecycle wiring on top of MyCouponFragment. onCreate runs init_, which fills settings,
 * night-mode resources, the myType argument and shared helper instances and adds one action to the
 * intent filter. It then registers a broadcast receiver that stays registered until onDestroy.
 * onCreateView keeps the base view or inflates my_coupon_fragment, and onViewCreated fires the
 * notifier, which makes onViewChanged bind the view fields, attach click handlers and call
 * afterViewsCalled. onDestroyView drops those references and sets viewDestroyed, which load()
 * checks so it does nothing while no view exists.
 */
package net.daum.android.webtoon.gui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.textview.CustomRollingTextView;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCouponFragment_ extends MyCouponFragment implements HasViews, OnViewChangedListener {

    public static final String MY_TYPE_ARG = "myType";
    /**
     * Collects the listeners registered during init_ (this fragment), and is fired once per view
     * creation in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * False from onCreateView until onDestroyView; before the first onCreateView it keeps its
     * default false, so load() still proceeds then. volatile makes each write visible to a load()
     * running on another thread.
     */
    private volatile boolean viewDestroyed;
    /**
     * Must hold its action before registerReceiver in onCreate, so init_ fills it first.
     */
    private final IntentFilter intentFilter = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so registerOnViewChangedListener in init_
        // adds to it; the previous notifier is put back at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so settings, resources, myType and the helper instances are
        // already set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the receiver lives across view recreation, not
        // just while a view exists.
        getActivity().registerReceiver(onActionCouponListRefreshReceiver, intentFilter);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, which is why onViewChanged
        // null-checks each view before attaching listeners.
        return ((T) (contentView_ == null ? null : contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class wins; inflation is only the fallback, with attach set to
        // false so the container is not joined here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_coupon_fragment, container, false);
        }
        viewDestroyed = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view hierarchy be freed while the fragment object itself
        // lives on.
        contentView_ = null;
        couponCashAmountTitleTextView = null;
        couponCashAmountTextView = null;
        myCouponListView = null;
        noDataLayout = null;
        couponRegistButtonLayout = null;
        noDataTextView = null;
        viewDestroyed = true;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_bg_toon_list_background =
            ContextCompat.getDrawable(getActivity(), R.drawable.night_bg_toon_list_background);
        night_my_nodata_text_color = ContextCompat.getColor(getActivity(), R.color.night_my_nodata_text_color);
        night_my_couponcash_amount_text_color =
            ContextCompat.getColor(getActivity(), R.color.night_my_couponcash_amount_text_color);
        // Arguments are read here, before super.onCreate, so the base class already sees myType.
        injectFragmentArguments_();
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
        // Only broadcasts with exactly this action string reach onActionCouponListRefreshReceiver.
        intentFilter.addAction("net.daum.adnroid.webtoon.coupon.regist");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged below for the listeners gathered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        couponCashAmountTitleTextView = (TextView) hasViews.internalFindViewById(R.id.couponCashAmountTitleTextView);
        couponCashAmountTextView = (CustomRollingTextView) hasViews.internalFindViewById(R.id.couponCashAmountTextView);
        myCouponListView = (ListView) hasViews.internalFindViewById(R.id.myCouponListView);
        noDataLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.noDataLayout);
        couponRegistButtonLayout = (LinearLayout) hasViews.internalFindViewById(R.id.couponRegistButtonLayout);
        noDataTextView = (TextView) hasViews.internalFindViewById(R.id.noDataTextView);
        // Kept local because only its click handler is needed.
        View goMarketButton = hasViews.internalFindViewById(R.id.goMarketButton);
        if (couponRegistButtonLayout != null) {
            couponRegistButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyCouponFragment_.this.couponRegistButtonLayoutClicked();
                }
            });
        }
        if (goMarketButton != null) {
            goMarketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyCouponFragment_.this.goMarketButtonClicked();
                }
            });
        }
        if (myCouponListView != null) {
            myCouponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyCouponFragment_.this.myCouponListViewItemClicked(position);
                }
            });
        }
        // Called last so the base class sees every view field bound and every listener set.
        afterViewsCalled();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(MY_TYPE_ARG)) {
                // A present key with a null value sets myType to null; a missing key leaves the
                // field's existing value.
                myType = (MyActivity.MyType) args.getSerializable(MY_TYPE_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate; both use the hosting activity as context.
        getActivity().unregisterReceiver(onActionCouponListRefreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void load() {
        // Ignores loads between onDestroyView and the next onCreateView, when the view fields are
        // null.
        if (viewDestroyed) {
            return;
        }
        super.load();
    }

    @Override
    protected void setCashAmountAnimate(final int couponCashAmount) {
        // Queues the base animation on the main thread with zero delay, so callers on any thread
        // can use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyCouponFragment_.super.setCashAmountAnimate(couponCashAmount);
            }
        }, 0L);
    }

    /**
     * Registered without a handler, so onReceive, and thus the list refresh, runs on the main
     * thread for each matching broadcast.
     */
    private final BroadcastReceiver onActionCouponListRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyCouponFragment_.this.onActionCouponListRefresh();
        }
    };

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyCouponFragment> {

        @Override
        public MyCouponFragment build() {
            // Builds the subclass, so built fragments get this lifecycle wiring, carrying the
            // builder's accumulated arguments.
            MyCouponFragment_ fragment_ = new MyCouponFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
        
        public FragmentBuilder_ myType(MyActivity.MyType myType) {
            // Stored under MY_TYPE_ARG, the key injectFragmentArguments_ reads back.
            args.putSerializable(MY_TYPE_ARG, myType);
            return this;
        }
    }

}
