/*
 * Fragment that shows the webtoon list for one weekday, adding setup around the lifecycle of its
 * parent WeekdayFragment. onCreate runs init_ to read the weekday argument and to load settings,
 * drawables and service objects. It then registers two broadcast receivers, which onDestroy
 * unregisters. onCreateView supplies the layout, and onViewCreated fires the notifier so
 * onViewChanged can bind every view field, attach click handlers and finally call the parent's
 * init(). Several parent methods are overridden so their work is posted to the main thread, and
 * the nested builder puts the weekday into the fragment's arguments.
 */
package net.daum.android.webtoon.gui.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
import net.daum.android.webtoon.WebtoonApplication_;
import net.daum.android.webtoon.common.layout.WebtoonSwipeRefreshLayout;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.service.DaumLoginService_;
import net.daum.android.webtoon.util.ConnectivityUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeekdayFragment_
        extends WeekdayFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The fragment argument key holding the weekday shown by this fragment.
     */
    public static final String WEEKDAY_ARG = "weekday";

    /**
     * Root view returned by onCreateView. It is null before that call and after onDestroyView, so
     * internalFindViewById returns null during those periods.
     */
    private View contentView_;
    /**
     * Holds this fragment as its listener once init_ registers it, and calls onViewChanged when
     * onViewCreated notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Gets its single action in init_, which runs before onCreate registers the receiver that uses
     * this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching broadcast to the parent's onActionSlideOpen. It is registered on the
     * activity in onCreate and unregistered in onDestroy, so both calls need the same attached
     * activity.
     */
    private final BroadcastReceiver onActionSlideOpenReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onActionSlideOpen();
        }

    };
    /**
     * Paired with onActionSlideCloseReceiver_ in the same way intentFilter1_ is paired with the
     * open receiver; its action is also added in init_.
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
        // Makes this fragment's notifier the current one, so the registerOnViewChangedListener
        // call inside init_ attaches to onViewChangedNotifier_. The previous notifier is put back
        // at the end so other components keep theirs.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the parent already sees its injected fields, such as
        // weekday, settings and the drawables, when its own onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registration must follow init_, because init_ is what adds the actions both filters
        // match on.
        getActivity().registerReceiver(onActionSlideOpenReceiver_, intentFilter1_);
        getActivity().registerReceiver(onActionSlideCloseReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches only the fragment's own content view. When no view exists yet it returns null,
        // so lookups in onViewChanged give null fields instead of throwing.
        return ((T) ((contentView_ == null) ? null : contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gives the parent the first chance to supply the view; the layout is inflated only when
        // the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.list_weekday_fragment, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the fragment holds no part of the destroyed hierarchy.
        // onViewChanged binds the fields again when a new view is created.
        contentView_ = null;
        webtoonSwipeRefreshLayout = null;
        mondayButton = null;
        tuesdayButton = null;
        wednesdayButton = null;
        thursdayButton = null;
        fridayButton = null;
        saturdayButton = null;
        sundayButton = null;
        newButton = null;
        myButton = null;
        bannerImageLayout = null;
        weekdayListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        settings = new GlobalSettings_(getActivity());
        // Registers on whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate installed it just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appUpdateUrl = resources_.getString(R.string.appUpdateUrl);
        list_weekday_new_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.list_weekday_new_btn_background);
        list_weekday_new_point_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.list_weekday_new_point_btn_background);
        night_list_weekday_new_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_weekday_new_btn_background);
        night_list_weekday_new_point_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_weekday_new_point_btn_background);
        night_list_weekday_monday_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_weekday_monday_btn_background);
        night_list_weekday_tuesday_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_weekday_tuesday_btn_background);
        night_list_weekday_wednesday_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_weekday_wednesday_btn_background);
        night_list_weekday_thursday_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_weekday_thursday_btn_background);
        night_list_weekday_friday_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_weekday_friday_btn_background);
        night_list_weekday_saturday_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_weekday_saturday_btn_background);
        night_list_weekday_sunday_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_list_weekday_sunday_btn_background);
        // Must run before anything reads weekday. It overwrites the field only when the argument
        // is present.
        injectFragmentArguments_();
        webtoonApplication = WebtoonApplication_.getInstance();
        loginService = DaumLoginService_.getInstance_(getActivity());
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        connectivityUtils = ConnectivityUtils_.getInstance_(getActivity());
        // The action strings must match the actions of the broadcasts being sent; any mismatch
        // means the slide handlers never run.
        intentFilter1_.addAction("net.daum.adnroid.webtoon.slideMenu.open");
        intentFilter2_.addAction("net.daum.adnroid.webtoon.slideMenu.close");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged(this) on the registered listener, so view fields are bound only
        // after super.onViewCreated and again on every new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment. For example,
     * WeekdayFragment_.builder().weekday(day).build() returns a WeekdayFragment_ whose arguments
     * hold day under WEEKDAY_ARG.
     */
    public static WeekdayFragment_.FragmentBuilder_ builder() {
        return new WeekdayFragment_.FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is missing from the current layout, and the field then
        // stays null.
        webtoonSwipeRefreshLayout = ((WebtoonSwipeRefreshLayout) hasViews.internalFindViewById(R.id.webtoonSwipeRefreshLayout));
        mondayButton = ((ToggleButton) hasViews.internalFindViewById(R.id.mondayButton));
        tuesdayButton = ((ToggleButton) hasViews.internalFindViewById(R.id.tuesdayButton));
        wednesdayButton = ((ToggleButton) hasViews.internalFindViewById(R.id.wednesdayButton));
        thursdayButton = ((ToggleButton) hasViews.internalFindViewById(R.id.thursdayButton));
        fridayButton = ((ToggleButton) hasViews.internalFindViewById(R.id.fridayButton));
        saturdayButton = ((ToggleButton) hasViews.internalFindViewById(R.id.saturdayButton));
        sundayButton = ((ToggleButton) hasViews.internalFindViewById(R.id.sundayButton));
        newButton = ((ToggleButton) hasViews.internalFindViewById(R.id.newButton));
        myButton = ((ToggleButton) hasViews.internalFindViewById(R.id.myButton));
        bannerImageLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.bannerImageLayout));
        weekdayListView = ((ListView) hasViews.internalFindViewById(R.id.weekdayListView));
        {
            // Each button's click is forwarded to the matching parent handler. The null check
            // skips the listener when the id is absent from the layout.
            View view = hasViews.internalFindViewById(R.id.newButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WeekdayFragment_.this.newButtonClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.sundayButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WeekdayFragment_.this.sundayButtonClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mondayButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WeekdayFragment_.this.mondayButtonClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tuesdayButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WeekdayFragment_.this.tuesdayButtonClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.wednesdayButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WeekdayFragment_.this.wednesdayButtonClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.thursdayButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WeekdayFragment_.this.thursdayButtonClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.fridayButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WeekdayFragment_.this.fridayButtonClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.saturdayButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WeekdayFragment_.this.saturdayButtonClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.myButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        WeekdayFragment_.this.myButtonClicked();
                    }

                });
            }
        }
        if (weekdayListView != null) {
            // Only the clicked position is passed to weekdayListViewItemClicked; the clicked view
            // and row id are dropped.
            weekdayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WeekdayFragment_.this.weekdayListViewItemClicked(position);
                }

            });
        }
        // Called last so the parent's init() finds every view field and listener already in place.
        // It runs again each time the view is recreated.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(WEEKDAY_ARG)) {
                // The cast matches what FragmentBuilder_.weekday stores with putSerializable; a
                // missing key leaves the field at its current value.
                weekday = ((Webtoon.Weekday) args_.getSerializable(WEEKDAY_ARG));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the two registrations in onCreate and runs before super.onDestroy, while the
        // activity is still reachable.
        getActivity().unregisterReceiver(onActionSlideOpenReceiver_);
        getActivity().unregisterReceiver(onActionSlideCloseReceiver_);
        super.onDestroy();
    }

    @Override
    public void myButtonSelect(final boolean isChecked) {
        // Posts the parent's implementation to the main thread with zero delay and an empty id, so
        // callers on any thread may use it. The call returns before the parent method has run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WeekdayFragment_.super.myButtonSelect(isChecked);
            }

        }, 0L);
    }

    @Override
    protected void hiddenBannerLayout() {
        // Uses the same main-thread posting as myButtonSelect, so banner view changes never run on
        // the calling thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WeekdayFragment_.super.hiddenBannerLayout();
            }

        }, 0L);
    }

    @Override
    protected void showBanner() {
        // Uses the same main-thread posting; the parent's showBanner runs later, on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WeekdayFragment_.super.showBanner();
            }

        }, 0L);
    }

    @Override
    protected void setNewWebtoonMenu() {
        // Uses the same main-thread posting, so the parent's menu update touches views only on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WeekdayFragment_.super.setNewWebtoonMenu();
            }

        }, 0L);
    }

    @Override
    protected void hiddenSwipyRefreshing() {
        // Uses the same main-thread posting, so refresh-indicator changes can be requested from
        // background work.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WeekdayFragment_.super.hiddenSwipyRefreshing();
            }

        }, 0L);
    }

    /**
     * Collects values in the inherited args bundle and produces a WeekdayFragment_ that carries
     * them.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, WeekdayFragment> {


        @Override
        public WeekdayFragment build() {
            WeekdayFragment_ fragment_ = new WeekdayFragment_();
            // Hands the builder's bundle to the fragment, where injectFragmentArguments_ reads it
            // during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ weekday(Webtoon.Weekday weekday) {
            // Stores the weekday as a Serializable under WEEKDAY_ARG and returns this, so calls
            // can be chained before build().
            args.putSerializable(WEEKDAY_ARG, weekday);
            return this;
        }

    }

}
