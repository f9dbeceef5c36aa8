/*
 * Adds the lifecycle wiring that LeagueFragment relies on. onCreate installs its own
 * OnViewChangedNotifier and runs init_, which loads settings, night-mode drawables and colors, the
 * orderByForLeague argument and shared helper instances, then registers two slide-menu broadcast
 * receivers that onDestroy unregisters. onCreateView keeps the root view in contentView_, and
 * onViewCreated fires the notifier. That makes onViewChanged look up every view through
 * internalFindViewById, attach click listeners and finally call afterViewsCalled. Several
 * superclass methods are overridden to run on the UI-thread or background executor, and instances
 * are created through FragmentBuilder_, which stores the sort order as a fragment argument.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.layout.WebtoonSwipeRefreshLayout;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.model.Leaguetoon;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeagueFragment_
        extends LeagueFragment
        implements HasViews, OnViewChangedListener {


    /**
     * Bundle key written by FragmentBuilder_.orderByForLeague and read by
     * injectFragmentArguments_; both must go through this constant for the argument to arrive.
     */
    public static final String ORDER_BY_FOR_LEAGUE_ARG = "orderByForLeague";
    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and then
     * internalFindViewById returns null for every id.
     */
    private View contentView_;
    /**
     * Collects the listeners registered during init_ and calls them once the view exists; here
     * that is this fragment itself.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Its slide-menu open action is added in init_, which runs before the registerReceiver call in
     * onCreate that uses it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered on the host activity from onCreate to onDestroy, so it forwards open broadcasts
     * for the whole fragment lifetime, not only while the view is shown.
     */
    private final BroadcastReceiver onActionSlideMenuOpenReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LeagueFragment_.this.onActionSlideMenuOpen();
        }

    }
            ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Same pattern as the open receiver, forwarding close broadcasts to onActionSlideMenuClose and
     * paired with intentFilter2_.
     */
    private final BroadcastReceiver onActionSlideMenuCloseReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LeagueFragment_.this.onActionSlideMenuClose();
        }

    }
            ;

    public LeagueFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that registerOnViewChangedListener inside
        // init_ lands on this fragment's notifier; the previous one is put back at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so settings, helpers, resources and orderByForLeague
        // are already set when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Each registration here is matched by an unregisterReceiver in onDestroy; removing one
        // side leaves the receiver on the activity or makes unregistering throw
        // IllegalArgumentException.
        this.getActivity().registerReceiver(onActionSlideMenuOpenReceiver_, intentFilter1_);
        this.getActivity().registerReceiver(onActionSlideMenuCloseReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type, so a wrong view type only shows up as a
        // ClassCastException where the result is assigned.
        return ((T) (((contentView_ == null) ? null : contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; only when it returns null is
        // list_league_fragment inflated, with attachToRoot false because the fragment manager
        // attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.list_league_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound view keeps the fragment from holding the old hierarchy
        // while it has no view; onViewChanged fills them again for the next view.
        contentView_ = null;
        myButton = null;
        rankingPushLayout = null;
        leagueListView = null;
        recentButton = null;
        viewCntButton = null;
        rankingButton = null;
        leftBannerLayout = null;
        rankingPushBackgroundImageView = null;
        leagueMenuDividerImageView = null;
        registDateTextView = null;
        voteDateTextView = null;
        announceDateTextView = null;
        rankingPushButton = null;
        rankingPushTitleText1 = null;
        rankingPushTitleText2 = null;
        rankingPushTitleText3 = null;
        rankingPushDescriptionText1 = null;
        rankingPushDescriptionText2 = null;
        rankingPushDescriptionText3 = null;
        rankingPushDescriptionText4 = null;
        registDateText = null;
        voteDateText = null;
        announceDateText = null;
        webtoonSwipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new GlobalSettings_(getActivity());
        // Lands on the notifier installed in onCreate, so onViewChanged runs when onViewCreated
        // notifies.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Drawables and colors are resolved once per creation from the activity, which is attached
        // at this point of onCreate.
        night_list_league_recent_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_league_recent_btn_background);
        night_list_league_viewcnt_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_league_viewcnt_btn_background);
        night_list_league_ranking_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_league_ranking_btn_background);
        night_img_league_ranking_finish = ContextCompat.getDrawable(getActivity(), R.drawable.night_img_league_ranking_finish);
        night_list_league_ranking_finish_header_background_color = ContextCompat.getColor(getActivity(), R.color.night_list_league_ranking_finish_header_background_color);
        night_list_league_ranking_finish_background_color = ContextCompat.getColor(getActivity(), R.color.night_list_league_ranking_finish_background_color);
        night_list_league_ranking_finish_title_text_color = ContextCompat.getColor(getActivity(), R.color.night_list_league_ranking_finish_title_text_color);
        night_list_league_ranking_push_title_text_color = ContextCompat.getColor(getActivity(), R.color.night_list_league_ranking_push_title_text_color);
        night_list_league_ranking_finish_description_text_color = ContextCompat.getColor(getActivity(), R.color.night_list_league_ranking_finish_description_text_color);
        night_list_league_ranking_push_description_text_color = ContextCompat.getColor(getActivity(), R.color.night_list_league_ranking_push_description_text_color);
        // If the argument is absent the field keeps whatever value the superclass gave it.
        injectFragmentArguments_();
        daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        // Actions must match what senders broadcast exactly; any difference means the receivers
        // never fire and no error is raised.
        intentFilter1_.addAction("net.daum.adnroid.webtoon.slideMenu.open");
        intentFilter2_.addAction("net.daum.adnroid.webtoon.slideMenu.close");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged can find views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout has no such id; the listener blocks below skip null
        // views.
        myButton = ((ToggleButton) hasViews.internalFindViewById(R.id.myButton));
        rankingPushLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.rankingPushLayout));
        leagueListView = ((ListView) hasViews.internalFindViewById(R.id.leagueListView));
        recentButton = ((ToggleButton) hasViews.internalFindViewById(R.id.recentButton));
        viewCntButton = ((ToggleButton) hasViews.internalFindViewById(R.id.viewCntButton));
        rankingButton = ((ToggleButton) hasViews.internalFindViewById(R.id.rankingButton));
        leftBannerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.leftBannerLayout));
        rankingPushBackgroundImageView = ((ImageView) hasViews.internalFindViewById(R.id.rankingPushBackgroundImageView));
        leagueMenuDividerImageView = ((ImageView) hasViews.internalFindViewById(R.id.leagueMenuDividerImageView));
        registDateTextView = ((TextView) hasViews.internalFindViewById(R.id.registDateTextView));
        voteDateTextView = ((TextView) hasViews.internalFindViewById(R.id.voteDateTextView));
        announceDateTextView = ((TextView) hasViews.internalFindViewById(R.id.announceDateTextView));
        rankingPushButton = ((Button) hasViews.internalFindViewById(R.id.rankingPushButton));
        rankingPushTitleText1 = ((TextView) hasViews.internalFindViewById(R.id.rankingPushTitleText1));
        rankingPushTitleText2 = ((TextView) hasViews.internalFindViewById(R.id.rankingPushTitleText2));
        rankingPushTitleText3 = ((TextView) hasViews.internalFindViewById(R.id.rankingPushTitleText3));
        rankingPushDescriptionText1 = ((TextView) hasViews.internalFindViewById(R.id.rankingPushDescriptionText1));
        rankingPushDescriptionText2 = ((TextView) hasViews.internalFindViewById(R.id.rankingPushDescriptionText2));
        rankingPushDescriptionText3 = ((TextView) hasViews.internalFindViewById(R.id.rankingPushDescriptionText3));
        rankingPushDescriptionText4 = ((TextView) hasViews.internalFindViewById(R.id.rankingPushDescriptionText4));
        registDateText = ((TextView) hasViews.internalFindViewById(R.id.registDateText));
        voteDateText = ((TextView) hasViews.internalFindViewById(R.id.voteDateText));
        announceDateText = ((TextView) hasViews.internalFindViewById(R.id.announceDateText));
        webtoonSwipeRefreshLayout = ((WebtoonSwipeRefreshLayout) hasViews.internalFindViewById(R.id.webtoonSwipeRefreshLayout));
        // Each click is forwarded to the superclass handler of the same button; the list passes
        // only the item position on.
        if (recentButton != null) {
            recentButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LeagueFragment_.this.recentButtonClicked();
                }

            }
            );
        }
        if (viewCntButton != null) {
            viewCntButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LeagueFragment_.this.viewCntButtonClicked();
                }

            }
            );
        }
        if (rankingButton != null) {
            rankingButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LeagueFragment_.this.rankingButtonClicked();
                }

            }
            );
        }
        if (rankingPushButton != null) {
            rankingPushButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LeagueFragment_.this.rankingPushButtonClicked();
                }

            }
            );
        }
        if (myButton != null) {
            myButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LeagueFragment_.this.myButtonClicked();
                }

            }
            );
        }
        if (leagueListView != null) {
            leagueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LeagueFragment_.this.leagueListViewItemClicked(position);
                }

            }
            );
        }
        // Called last so that every view field and listener is in place before the superclass's
        // setup code runs.
        afterViewsCalled();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing arguments or a missing key leave orderByForLeague unchanged; a key stored with a
        // null value sets it to null.
        if (args_!= null) {
            if (args_.containsKey(ORDER_BY_FOR_LEAGUE_ARG)) {
                orderByForLeague = ((Leaguetoon.OrderByForLeague) args_.getSerializable(ORDER_BY_FOR_LEAGUE_ARG));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the two registrations in onCreate and runs before super.onDestroy while the
        // activity is still reachable.
        this.getActivity().unregisterReceiver(onActionSlideMenuOpenReceiver_);
        this.getActivity().unregisterReceiver(onActionSlideMenuCloseReceiver_);
        super.onDestroy();
    }

    @Override
    protected void hiddenSwipyRefreshing() {
        // Hands the superclass implementation to the UI-thread executor with zero delay, so
        // callers on other threads can still have views changed.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeagueFragment_.super.hiddenSwipyRefreshing();
            }

        }
                , 0);
    }

    @Override
    public void myButtonSelect(final boolean isOpen) {
        // isOpen is final so the posted Runnable can pass it to the superclass method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeagueFragment_.super.myButtonSelect(isOpen);
            }

        }
                , 0);
    }

    @Override
    protected void setLeagueRankingCabinetAndPushButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeagueFragment_.super.setLeagueRankingCabinetAndPushButton();
            }

        }
                , 0);
    }

    @Override
    protected void refreshRankingPushButton() {
        // Runs the superclass refresh on the background executor; any throwable is passed to the
        // default uncaught-exception handler instead of being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LeagueFragment_.super.refreshRankingPushButton();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder for this fragment; its args bundle becomes the fragment arguments.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<LeagueFragment_.FragmentBuilder_, LeagueFragment> {


        @Override
        public LeagueFragment build() {
            // Always returns a LeagueFragment_, so the wiring above is in place whenever the
            // builder is used.
            LeagueFragment_ fragment_ = new LeagueFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the order under ORDER_BY_FOR_LEAGUE_ARG; calling it twice keeps the last value.
         */
        public LeagueFragment_.FragmentBuilder_ orderByForLeague(Leaguetoon.OrderByForLeague orderByForLeague) {
            args.putSerializable(LeagueFragment_.ORDER_BY_FOR_LEAGUE_ARG, orderByForLeague);
            return this;
        }
    }

}
