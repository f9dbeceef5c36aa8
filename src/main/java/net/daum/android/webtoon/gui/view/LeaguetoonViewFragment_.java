/*
 * Wires a LeaguetoonViewFragment subclass to its layout, resources, services, arguments and a
 * broadcast, then defers the screen's own setup to init(). A Leaguetoon passed through
 * FragmentBuilder_ is read back from the arguments in onCreate, along with day and night_ resource
 * pairs and service instances. onCreateView supplies the root view, and onViewCreated triggers
 * onViewChanged, which looks up the child views, attaches click handlers and finally calls init().
 * Several UI-updating overrides are queued on the main thread, and refreshCabinetAndPushButton
 * runs on a background thread. A receiver registered in onCreate and unregistered in onDestroy
 * forwards view-history refresh broadcasts to onActionViewHistoryRefresh.
 */
package net.daum.android.webtoon.gui.view;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.model.Category;
import net.daum.android.webtoon.model.Genre;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.service.PushService_;
import net.daum.android.webtoon.service.UserService_;
import net.daum.android.webtoon.service.ViewerHistorySqliteService_;
import net.daum.android.webtoon.util.ConnectivityUtils_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;
import net.daum.android.webtoon.util.ShareUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so the view-changed notifier can look up child views through
 * internalFindViewById, and OnViewChangedListener so it is called back once the content view
 * exists.
 */
public final class LeaguetoonViewFragment_
    extends LeaguetoonViewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by FragmentBuilder_.leaguetoon, which writes the Serializable, and
     * injectFragmentArguments_, which reads it back.
     */
    public final static String LEAGUETOON_ARG = "leaguetoon";
    /**
     * Root view returned from onCreateView; it is null before that call and again after
     * onDestroyView, and every child-view lookup goes through it.
     */
    private View contentView_;
    /**
     * Per-fragment notifier; listeners registered during onCreate land here and are fired once
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Gets its only action in init_, which must run before registerReceiver in onCreate, or the
     * receiver would match no broadcasts.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts for the
     * whole fragment lifetime, including while no view exists.
     */
    private final BroadcastReceiver onActionViewHistoryRefreshReceiver_ = new BroadcastReceiver() {

        public final static String ID_EXTRA = "id";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras is treated as an empty bundle, so the lookup below never
            // runs on null.
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            // Bundle.getLong returns 0 when the key is absent, so a broadcast with no id reaches
            // the handler as id 0.
            long id = extras_.getLong("id");
            onActionViewHistoryRefresh(id);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ runs, so
        // registerOnViewChangedListener(this) adds the listener to onViewChangedNotifier_ and not
        // to whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so settings, resources, services and the leaguetoon argument
        // are already set when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Uses the hosting activity as the registration context; the same activity must still be
        // available in onDestroy to unregister.
        getActivity().registerReceiver(onActionViewHistoryRefreshReceiver_, intentFilter1_);
        // Restores the previous notifier so registrations made later by other components are not
        // routed into this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null whenever no content view exists, before onCreateView or after
        // onDestroyView; the cast is unchecked, so a wrong target type only fails at the caller's
        // assignment.
        return ((T) (((contentView_ == null)?null:contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gives the superclass first chance to supply a view; the fragment's own layout is
        // inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.leaguetoon_view_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every view reference after the superclass tears down, so the fragment holds no
        // views between onDestroyView and a later onCreateView; code touching these fields after
        // that point sees null.
        super.onDestroyView();
        contentView_ = null;
        leaguetoonEpisodeGridView = null;
        headerLayout = null;
        infoLayout = null;
        imageLayout = null;
        infoMovingLayout = null;
        lineMovingLayout = null;
        webtoonTagLayout = null;
        continuouslyWebtoonShowButtonLayout = null;
        goTopButtonLayout = null;
        viewLayout = null;
        arrImageView = null;
        webtoonImageView = null;
        titleTextView = null;
        artistNameTextView = null;
        realTimeViewCountTextView = null;
        recommendCountTextView = null;
        scoreButton = null;
        cabinetButton = null;
        continuouslyWebtoonShowButton = null;
        moreButton = null;
        goTopButton = null;
        headerLineView = null;
        lineView = null;
        lineMovingView = null;
        lineMovingPaddingView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs from onCreate, so getActivity() must already return the attached activity; every
        // lookup in this method depends on that.
        settings = new GlobalSettings_(getActivity());
        // Adds this fragment to the notifier installed by onCreate; onViewChanged fires when
        // onViewCreated calls notifyViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each drawable here is loaded together with a night_ counterpart of the same name, so the
        // superclass can switch between the two sets without further resource lookups.
        bg_toon_list_background = ContextCompat.getDrawable(getActivity(), R.drawable.bg_toon_list_background);
        night_bg_toon_list_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_bg_toon_list_background);
        btn_header_arr = ContextCompat.getDrawable(getActivity(), R.drawable.btn_header_arr);
        night_btn_header_arr = ContextCompat.getDrawable(getActivity(), R.drawable.night_btn_header_arr);
        view_cabinet_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.view_cabinet_btn_background);
        night_view_cabinet_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_view_cabinet_btn_background);
        btn_home_more_background = ContextCompat.getDrawable(getActivity(), R.drawable.btn_home_more_background);
        night_btn_home_more_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_btn_home_more_background);
        view_continuous_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.view_continuous_btn_background);
        night_view_continuous_btn_background = ContextCompat.getDrawable(getActivity(), R.drawable.night_view_continuous_btn_background);
        img_view_webtoonleague_2016_default = ContextCompat.getDrawable(getActivity(), R.drawable.img_view_webtoonleague_2016_default);
        night_img_view_webtoonleague_2016_default = ContextCompat.getDrawable(getActivity(), R.drawable.night_img_view_webtoonleague_2016_default);
        img_view_webtoonleague_2017_default = ContextCompat.getDrawable(getActivity(), R.drawable.img_view_webtoonleague_2017_default);
        night_img_view_webtoonleague_2017_default = ContextCompat.getDrawable(getActivity(), R.drawable.night_img_view_webtoonleague_2017_default);
        // Colors are resolved to int values now and follow the same pairing as the drawables, one
        // plain value and one night_ value.
        view_layout_color = ContextCompat.getColor(getActivity(), R.color.view_layout_color);
        night_view_layout_color = ContextCompat.getColor(getActivity(), R.color.night_view_layout_color);
        view_tag_background_color = ContextCompat.getColor(getActivity(), R.color.view_tag_background_color);
        night_view_tag_background_color = ContextCompat.getColor(getActivity(), R.color.night_view_tag_background_color);
        view_tag_text_color = ContextCompat.getColor(getActivity(), R.color.view_tag_text_color);
        night_view_tag_text_color = ContextCompat.getColor(getActivity(), R.color.night_view_tag_text_color);
        view_header_default_background_color = ContextCompat.getColor(getActivity(), R.color.view_header_default_background_color);
        night_view_header_default_background_color = ContextCompat.getColor(getActivity(), R.color.night_view_header_default_background_color);
        view_header_covered_background_color = ContextCompat.getColor(getActivity(), R.color.view_header_covered_background_color);
        night_view_header_covered_background_color = ContextCompat.getColor(getActivity(), R.color.night_view_header_covered_background_color);
        view_header_line_color = ContextCompat.getColor(getActivity(), R.color.view_header_line_color);
        night_view_header_line_color = ContextCompat.getColor(getActivity(), R.color.night_view_header_line_color);
        view_title_text_color = ContextCompat.getColor(getActivity(), R.color.view_title_text_color);
        night_view_title_text_color = ContextCompat.getColor(getActivity(), R.color.night_view_title_text_color);
        view_artist_name_text_color = ContextCompat.getColor(getActivity(), R.color.view_artist_name_text_color);
        night_view_artist_name_text_color = ContextCompat.getColor(getActivity(), R.color.night_view_artist_name_text_color);
        view_continuous_button_text_color = ContextCompat.getColor(getActivity(), R.color.view_continuous_button_text_color);
        night_view_continuous_button_text_color = ContextCompat.getColor(getActivity(), R.color.night_view_continuous_button_text_color);
        // Argument injection happens before super.onCreate runs, so leaguetoon is already set
        // there; it stays at its previous value if the arguments are null or lack the key.
        injectFragmentArguments_();
        // Each service is obtained through its getInstance_ factory with the activity as context.
        viewerHistoryService = ViewerHistorySqliteService_.getInstance_(getActivity());
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        connectivityUtils = ConnectivityUtils_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        shareUtils = ShareUtils_.getInstance_(getActivity());
        daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
        pushService = PushService_.getInstance_(getActivity());
        reventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getActivity());
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
        // Only broadcasts carrying exactly this action string reach
        // onActionViewHistoryRefreshReceiver_.
        intentFilter1_.addAction("net.daum.android.webtoon.service.ViewerHistoryService.refreshed");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the HasViews, which works only because
        // contentView_ was set by onCreateView just before.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use is builder().leaguetoon(item).build(), which yields a fragment whose arguments
     * carry item under LEAGUETOON_ARG.
     */
    public static LeaguetoonViewFragment_.FragmentBuilder_ builder() {
        return new LeaguetoonViewFragment_.FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null when the id is missing from the current layout; later code
        // in this method checks before attaching listeners.
        leaguetoonEpisodeGridView = ((GridView) hasViews.internalFindViewById(R.id.leaguetoonEpisodeGridView));
        headerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.headerLayout));
        infoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.infoLayout));
        imageLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.imageLayout));
        infoMovingLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.infoMovingLayout));
        lineMovingLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.lineMovingLayout));
        webtoonTagLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.webtoonTagLayout));
        continuouslyWebtoonShowButtonLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.continuouslyWebtoonShowButtonLayout));
        goTopButtonLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.goTopButtonLayout));
        viewLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.viewLayout));
        arrImageView = ((ImageView) hasViews.internalFindViewById(R.id.arrImageView));
        webtoonImageView = ((ImageView) hasViews.internalFindViewById(R.id.webtoonImageView));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        artistNameTextView = ((TextView) hasViews.internalFindViewById(R.id.artistNameTextView));
        realTimeViewCountTextView = ((TextView) hasViews.internalFindViewById(R.id.realTimeViewCountTextView));
        recommendCountTextView = ((TextView) hasViews.internalFindViewById(R.id.recommendCountTextView));
        scoreButton = ((Button) hasViews.internalFindViewById(R.id.scoreButton));
        cabinetButton = ((Button) hasViews.internalFindViewById(R.id.cabinetButton));
        continuouslyWebtoonShowButton = ((Button) hasViews.internalFindViewById(R.id.continuouslyWebtoonShowButton));
        moreButton = ((Button) hasViews.internalFindViewById(R.id.moreButton));
        goTopButton = ((Button) hasViews.internalFindViewById(R.id.goTopButton));
        // These are plain View fields, so no cast is needed.
        headerLineView = hasViews.internalFindViewById(R.id.headerLineView);
        lineView = hasViews.internalFindViewById(R.id.lineView);
        lineMovingView = hasViews.internalFindViewById(R.id.lineMovingView);
        lineMovingPaddingView = hasViews.internalFindViewById(R.id.lineMovingPaddingView);
        // titleLayout is used only to attach a click handler, so it is kept in a local rather than
        // a field.
        View view_titleLayout = hasViews.internalFindViewById(R.id.titleLayout);
        // Each handler is attached only when its view was found, so a layout without one of these
        // ids skips that handler instead of throwing.
        if (continuouslyWebtoonShowButton!= null) {
            continuouslyWebtoonShowButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    continuouslyWebtoonShowButtonClicked();
                }

            }
            );
        }
        if (view_titleLayout!= null) {
            view_titleLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    titleLayoutClicked();
                }

            }
            );
        }
        if (cabinetButton!= null) {
            cabinetButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cabinetButtonClicked();
                }

            }
            );
        }
        if (goTopButton!= null) {
            goTopButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goTopButtonClicked();
                }

            }
            );
        }
        if (titleTextView!= null) {
            titleTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    titleTextViewClicked();
                }

            }
            );
        }
        if (artistNameTextView!= null) {
            artistNameTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    artistNameTextViewClicked();
                }

            }
            );
        }
        if (scoreButton!= null) {
            scoreButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    scoreButtonClicked();
                }

            }
            );
        }
        if (moreButton!= null) {
            moreButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    moreButtonClicked();
                }

            }
            );
        }
        if (leaguetoonEpisodeGridView!= null) {
            leaguetoonEpisodeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the clicked position is forwarded; the view and row id are not used.
                    leaguetoonEpisodeGridViewItemClicked(position);
                }

            }
            );
        }
        // Called last so init() can rely on every view field above already being assigned and
        // every listener attached.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Checks the key first, so a bundle without it leaves leaguetoon unchanged instead of
            // overwriting it with null.
            if (args_.containsKey(LeaguetoonViewFragment_.LEAGUETOON_ARG)) {
                // The cast fails at runtime if something other than a Leaguetoon was stored under
                // this key.
                leaguetoon = ((Leaguetoon) args_.getSerializable(LeaguetoonViewFragment_.LEAGUETOON_ARG));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in onCreate on the same
        // activity; skipping this would leave the receiver registered after the fragment is gone.
        getActivity().unregisterReceiver(onActionViewHistoryRefreshReceiver_);
        super.onDestroy();
    }

    @Override
    public void refreshList() {
        // The superclass body is queued on the main thread with no delay, so the caller returns
        // without waiting and may call this from any thread; the same pattern is used by the UI
        // overrides below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeaguetoonViewFragment_.super.refreshList();
            }

        }, 0);
    }

    /**
     * Like refreshList, the superclass method runs later on the main thread, so the layout change
     * is not visible when this call returns.
     */
    @Override
    protected void showGoTopButtonLayout() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeaguetoonViewFragment_.super.showGoTopButtonLayout();
            }

        }, 0);
    }

    @Override
    protected void hiddengoTopButtonLayout() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeaguetoonViewFragment_.super.hiddengoTopButtonLayout();
            }

        }, 0);
    }

    @Override
    protected void showContinuouslyWebtoonShowButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeaguetoonViewFragment_.super.showContinuouslyWebtoonShowButton();
            }

        }, 0);
    }

    @Override
    protected void hiddenContinuouslyWebtoonShowButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeaguetoonViewFragment_.super.hiddenContinuouslyWebtoonShowButton();
            }

        }, 0);
    }

    /**
     * Both lists are captured by the queued task, so changes the caller makes to them before it
     * runs are visible to the superclass method.
     */
    @Override
    protected void makeWebtoonTagLayoutLayout(final ArrayList<Genre> genres, final ArrayList<Category> categories) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeaguetoonViewFragment_.super.makeWebtoonTagLayoutLayout(genres, categories);
            }

        }, 0);
    }

    /**
     * Queued on the main thread like the other UI overrides, so several calls run in the order
     * they were queued.
     */
    @Override
    public void setContinuousButtonState() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeaguetoonViewFragment_.super.setContinuousButtonState();
            }

        }, 0);
    }

    @Override
    protected void bringToFrontGridView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeaguetoonViewFragment_.super.bringToFrontGridView();
            }

        }, 0);
    }

    @Override
    protected void bringToInfoView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeaguetoonViewFragment_.super.bringToInfoView();
            }

        }, 0);
    }

    @Override
    protected void setCabinetAndPushButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LeaguetoonViewFragment_.super.setCabinetAndPushButton();
            }

        }, 0);
    }

    /**
     * Unlike the UI methods above, the superclass body runs on a background thread, so it must not
     * touch views directly.
     */
    @Override
    protected void refreshCabinetAndPushButton() {
        // The empty id and serial strings and zero delay mean the task is queued for immediate
        // background execution without an id for later cancellation.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LeaguetoonViewFragment_.super.refreshCabinetAndPushButton();
                } catch (Throwable e) {
                    // Forwards any failure to the default uncaught-exception handler, so
                    // background errors are reported the same way as a crash on the current thread
                    // rather than being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments in the inherited args bundle and attaches them to a new fragment on
     * build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LeaguetoonViewFragment_.FragmentBuilder_, LeaguetoonViewFragment>
    {


        @Override
        public LeaguetoonViewFragment build() {
            LeaguetoonViewFragment_ fragment_ = new LeaguetoonViewFragment_();
            // The bundle filled by leaguetoon() becomes the fragment's arguments, read back by
            // injectFragmentArguments_ during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder so calls can be chained; calling it again replaces the previous
         * value under the same key.
         */
        public LeaguetoonViewFragment_.FragmentBuilder_ leaguetoon(Leaguetoon leaguetoon) {
            args.putSerializable(LeaguetoonViewFragment_.LEAGUETOON_ARG, leaguetoon);
            return this;
        }

    }

}
