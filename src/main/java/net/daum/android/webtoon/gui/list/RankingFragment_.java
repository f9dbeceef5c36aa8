/*
 * Extends RankingFragment with the wiring its annotations ask for. onCreate loads settings,
 * night-mode resources, the orderByForRanking argument and two singletons, then registers two
 * slide-menu broadcast receivers. onCreateView inflates the layout, and onViewCreated fires the
 * view notifier, which calls onViewChanged to look up views, attach click listeners and finally
 * call afterViewsCalled. The receivers live from onCreate to onDestroy, while the view fields live
 * only from onViewChanged to onDestroyView. Two base methods are overridden to run on the UI
 * thread, and FragmentBuilder_ creates instances that carry the ranking order as an argument.
 */
package net.daum.android.webtoon.gui.list;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.layout.WebtoonSwipeRefreshLayout;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.model.Webtoon;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RankingFragment_
        extends RankingFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by FragmentBuilder_.orderByForRanking, which writes it, and
     * injectFragmentArguments_, which reads it; both must keep using this constant.
     */
    public static final String ORDER_BY_FOR_RANKING_ARG = "orderByForRanking";
    /**
     * Root view set in onCreateView; it is null before that and again after onDestroyView, and
     * internalFindViewById relies on this.
     */
    private View contentView_;
    /**
     * Per-instance notifier: onCreate makes it current so init_ registers this fragment on it, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The open action is added in init_, which runs before onCreate registers the receiver with
     * this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching broadcast to onActionSlideMenuOpen in the base class; the intent
     * itself is not read.
     */
    private final BroadcastReceiver onActionSlideMenuOpenReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onActionSlideMenuOpen();
        }

    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Same pattern as the open receiver, paired with intentFilter2_ and onActionSlideMenuClose.
     */
    private final BroadcastReceiver onActionSlideMenuCloseReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onActionSlideMenuClose();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current and returns the old one, so the
        // registerOnViewChangedListener call inside init_ lands here; the last step restores the
        // old one so views built later are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so settings, resources, the ranking argument and the
        // singletons are already set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered against the activity here and unregistered in onDestroy; the pair must stay
        // balanced, because unregisterReceiver throws IllegalArgumentException for a receiver that
        // is not registered.
        getActivity().registerReceiver(onActionSlideMenuOpenReceiver_, intentFilter1_);
        getActivity().registerReceiver(onActionSlideMenuCloseReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // With no view tree, before onCreateView or after onDestroyView, every lookup yields null,
        // and onViewChanged then skips its listener wiring.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may build its own view; only when it returns null is the ranking layout
        // inflated, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.list_ranking_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so every view reference is dropped here and the
        // destroyed hierarchy can be collected; onViewChanged fills them again for the next view.
        contentView_ = null;
        myButton = null;
        rankingListView = null;
        serializedButton = null;
        finishedButton = null;
        marketButton = null;
        webtoonSwipeRefreshLayout = null;
        leftBannerLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_list_ranking_serialized_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_ranking_serialized_btn_background);
        night_list_ranking_finished_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_ranking_finished_btn_background);
        night_list_ranking_league_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_ranking_league_btn_background);
        night_list_ranking_market_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_ranking_market_btn_background);
        night_bg_toon_list_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_bg_toon_list_background);
        night_list_item_view_text_color = ContextCompat.getColor(getActivity(), R.color.night_list_item_view_text_color);
        // Reads the order argument here, so orderByForRanking is set before super.onCreate runs.
        injectFragmentArguments_();
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        // Each filter matches exactly one action string, and a broadcast reaches the receiver only
        // if it uses the identical string.
        intentFilter1_.addAction("net.daum.adnroid.webtoon.slideMenu.open");
        intentFilter2_.addAction("net.daum.adnroid.webtoon.slideMenu.close");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which was registered in init_; contentView_ is
        // already set by onCreateView, so internalFindViewById can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * For example, RankingFragment_.builder().orderByForRanking(order).build() yields a fragment
     * whose onCreate sets orderByForRanking to that order.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type; a missing id leaves the field null.
        myButton = ((ToggleButton) hasViews.internalFindViewById(R.id.myButton));
        rankingListView = ((ListView) hasViews.internalFindViewById(R.id.rankingListView));
        serializedButton = ((ToggleButton) hasViews.internalFindViewById(R.id.serializedButton));
        finishedButton = ((ToggleButton) hasViews.internalFindViewById(R.id.finishedButton));
        marketButton = ((ToggleButton) hasViews.internalFindViewById(R.id.marketButton));
        webtoonSwipeRefreshLayout = ((WebtoonSwipeRefreshLayout) hasViews.internalFindViewById(R.id.webtoonSwipeRefreshLayout));
        leftBannerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.leftBannerLayout));
        if (serializedButton != null) {
            serializedButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RankingFragment_.this.serializedButtonClicked();
                }

            });
        }
        if (finishedButton != null) {
            finishedButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RankingFragment_.this.finishedButtonClicked();
                }

            });
        }
        if (marketButton != null) {
            marketButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RankingFragment_.this.marketButtonClicked();
                }

            });
        }
        if (myButton != null) {
            myButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RankingFragment_.this.myButtonClicked();
                }

            });
        }
        // Only the item position reaches rankingListViewItemClicked; the row view and id are
        // dropped.
        if (rankingListView != null) {
            rankingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RankingFragment_.this.rankingListViewItemClicked(position);
                }

            });
        }
        // Called last so the base class sees every bound view and attached listener.
        afterViewsCalled();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no key, orderByForRanking keeps whatever value it already had; a
        // stored value of another Serializable type fails the cast with ClassCastException.
        if (args_ != null) {
            if (args_.containsKey(ORDER_BY_FOR_RANKING_ARG)) {
                orderByForRanking = ((Webtoon.OrderByForRanking) args_.getSerializable(ORDER_BY_FOR_RANKING_ARG));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both receivers are unregistered before super.onDestroy, while getActivity() still
        // returns the activity they were registered with.
        getActivity().unregisterReceiver(onActionSlideMenuOpenReceiver_);
        getActivity().unregisterReceiver(onActionSlideMenuCloseReceiver_);
        super.onDestroy();
    }

    @Override
    public void myButtonSelect(final boolean isOpen) {
        // Hands the base implementation to the main-thread executor with zero delay instead of
        // running it inline, so callers on any thread may use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RankingFragment_.super.myButtonSelect(isOpen);
            }

        }, 0L);
    }

    @Override
    protected void hiddenSwipyRefreshing() {
        // Same main-thread hand-off as myButtonSelect, here for hiding the refresh indicator.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RankingFragment_.super.hiddenSwipyRefreshing();
            }

        }, 0L);
    }

    /**
     * The args bundle inherited from FragmentBuilder collects the arguments; build attaches it to
     * a new RankingFragment_, so the wiring in this subclass is what runs.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, RankingFragment> {


        @Override
        public RankingFragment build() {
            RankingFragment_ fragment_ = new RankingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the value under ORDER_BY_FOR_RANKING_ARG and returns this for chaining;
         * injectFragmentArguments_ reads it back in onCreate.
         */
        public FragmentBuilder_ orderByForRanking(Webtoon.OrderByForRanking orderByForRanking) {
            args.putSerializable(ORDER_BY_FOR_RANKING_ARG, orderByForRanking);
            return this;
        }

    }

}
