/*
 * Sets up the finished-webtoon list fragment behind FinishedFragment. onCreate runs init_, which
 * fills settings, night-mode drawables, helper singletons, the sort-order argument and two intent
 * filters, and then registers receivers that pass slide-menu open and close broadcasts to the
 * parent. onCreateView keeps the root view so internalFindViewById can search it. onViewCreated
 * fires onViewChanged, which binds the view fields, attaches click listeners and ends with
 * afterViewsCalled. onDestroyView drops view references, onDestroy unregisters the receivers, and
 * the nested builder stores the sort order as a fragment argument.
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

public final class FinishedFragment_ extends FinishedFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle key written by FragmentBuilder_.orderByForFinished and read back in
     * injectFragmentArguments_.
     */
    public static final String ORDER_BY_FOR_FINISHED_ARG = "orderByForFinished";
    /**
     * Holds the listeners registered during init_ (this fragment) and notifies them from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById returns null in both cases.
     */
    private View contentView_;
    /**
     * Gets the slide-open action in init_; the receiver below only forwards to the parent's
     * onActionSlideOpen.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private final BroadcastReceiver onActionSlideOpenReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onActionSlideOpen();
        }

    };
    /**
     * Gets the slide-close action in init_ and is paired with the receiver below, which forwards
     * to onActionSlideClose.
     */
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onActionSlideCloseReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onActionSlideClose();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so settings, arguments and helpers are already set when the
        // parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The filters already hold their actions from init_, so registration comes after it;
        // onDestroy unregisters both receivers.
        getActivity().registerReceiver(onActionSlideOpenReceiver_, intentFilter1_);
        getActivity().registerReceiver(onActionSlideCloseReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // With no root view every lookup yields null, and onViewChanged then attaches no
        // listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) (contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply a view; only when it returns null is list_finished_fragment
        // inflated, with attachToRoot false because the fragment's container adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.list_finished_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view lets the old hierarchy be released; onViewChanged
        // rebinds them after the next onCreateView.
        contentView_ = null;
        finishedListView = null;
        popularButton = null;
        scoreButton = null;
        recentButton = null;
        myButton = null;
        leftBannerLayout = null;
        webtoonSwipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_list_finished_popular_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_finished_popular_btn_background);
        night_list_finished_score_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_finished_score_btn_background);
        night_list_finished_recent_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_finished_recent_btn_background);
        // If there are no arguments or no key, orderByForFinished keeps whatever value the parent
        // gives it.
        injectFragmentArguments_();
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        intentFilter1_.addAction("net.daum.adnroid.webtoon.slideMenu.open");
        intentFilter2_.addAction("net.daum.adnroid.webtoon.slideMenu.close");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent's setup finishes first, then the notifier calls onViewChanged, which searches
        // the contentView_ set in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Usage example: FinishedFragment_.builder().orderByForFinished(order).build() returns a
     * FinishedFragment_ whose arguments carry the order.
     */
    public static FinishedFragment_.FragmentBuilder_ builder() {
        return new FinishedFragment_.FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup may return null; each listener below is attached only when its view was found.
        finishedListView = (ListView)hasViews.internalFindViewById(R.id.finishedListView);
        popularButton = (ToggleButton)hasViews.internalFindViewById(R.id.popularButton);
        scoreButton = (ToggleButton)hasViews.internalFindViewById(R.id.scoreButton);
        recentButton = (ToggleButton)hasViews.internalFindViewById(R.id.recentButton);
        myButton = (ToggleButton)hasViews.internalFindViewById(R.id.myButton);
        leftBannerLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.leftBannerLayout);
        webtoonSwipeRefreshLayout = (WebtoonSwipeRefreshLayout)hasViews.internalFindViewById(R.id.webtoonSwipeRefreshLayout);
        if (popularButton != null) {
            popularButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FinishedFragment_.this.popularButtonClicked();
                }

            });
        }
        if (scoreButton != null) {
            scoreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FinishedFragment_.this.scoreButtonClicked();
                }

            });
        }
        if (recentButton != null) {
            recentButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FinishedFragment_.this.recentButtonClicked();
                }

            });
        }
        if (myButton != null) {
            myButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FinishedFragment_.this.myButtonClicked();
                }

            });
        }
        if (finishedListView != null) {
            finishedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the clicked row's position reaches the parent handler; the view and id
                    // are dropped.
                    FinishedFragment_.this.finishedListViewItemClicked(position);
                }

            });
        }
        // Called last so the parent sees every view field and listener already in place.
        afterViewsCalled();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ORDER_BY_FOR_FINISHED_ARG)) {
                // The cast matches what the builder stores with putSerializable.
                orderByForFinished = ((Webtoon.OrderByForFinished) args_.getSerializable(ORDER_BY_FOR_FINISHED_ARG));
            }
        }
    }

    @Override
    public void onDestroy() {
         // Undoes both registrations made in onCreate, before the parent's onDestroy runs.
         getActivity().unregisterReceiver(onActionSlideOpenReceiver_);
         getActivity().unregisterReceiver(onActionSlideCloseReceiver_);
        super.onDestroy();
    }

    @Override
    public void myButtonSelect(final boolean isOpen) {
            // Hands the parent's call to UiThreadExecutor with an empty id and zero delay, so it
            // runs on the UI thread even when called from a worker.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    FinishedFragment_.super.myButtonSelect(isOpen);
                }
            }, 0L);
    }

    @Override
    protected void hiddenSwipyRefreshing() {
        // Same as myButtonSelect: the parent's hiddenSwipyRefreshing runs through UiThreadExecutor
        // on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FinishedFragment_.super.hiddenSwipyRefreshing();
            }
        }, 0L);
    }

    /**
     * Gathers arguments in the inherited args bundle; build always creates FinishedFragment_, so
     * the receiver and view wiring above apply.
     */
    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<FinishedFragment_.FragmentBuilder_, FinishedFragment>
    {


        @Override
        public FinishedFragment build() {
            FinishedFragment_ fragment_ = new FinishedFragment_();
            // Arguments are set before the fragment is returned, so injectFragmentArguments_ sees
            // them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FinishedFragment_.FragmentBuilder_ orderByForFinished(Webtoon.OrderByForFinished orderByForFinished) {
            // A null order is stored too, and the key then exists with a null value.
            args.putSerializable(ORDER_BY_FOR_FINISHED_ARG, orderByForFinished);
            return this;
        }

    }

}
