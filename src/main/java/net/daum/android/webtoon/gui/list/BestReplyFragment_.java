/*
 * Wires BestReplyFragment to AndroidAnnotations. At creation it injects settings, string
 * resources, fragment arguments and singleton helpers, then registers two broadcast receivers that
 * pass slide-menu open and close actions to the base class. Once the view exists, onViewCreated
 * triggers onViewChanged, which looks up the toggle buttons, browser frame and banner images,
 * attaches click handlers and then calls afterViewsCalled. Overridden base methods are routed so
 * the UI-facing ones run on the main thread and findBanners runs in the background. The nested
 * builder packs the url and sort order into the arguments bundle that init_ reads back.
 */
package net.daum.android.webtoon.gui.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication_;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class BestReplyFragment_
    extends BestReplyFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public final static String URL_ARG = "url";
    public final static String ORDER_BY_FOR_BEST_REPLY_ARG = "orderByForBestReply";
    /**
     * Collects the listener registered during init_ and is notified from onViewCreated, so views
     * are bound only after the content view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById returns null in those periods.
     */
    private View contentView_;
    /**
     * The filters get their actions in init_, which runs before onCreate registers the receivers
     * with them.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onActionSlideOpenReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onActionSlideOpen();
        }

    }
    ;
    private final BroadcastReceiver onActionSlideCloseReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onActionSlideClose();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the listener registration in init_
        // lands on it; the previous notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate so the base class already sees the settings,
        // strings and arguments.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Each receiver is unregistered in onDestroy on the same activity; the two steps must stay
        // paired, because an unregistered receiver leaks and unregistering an unknown one throws.
        getActivity().registerReceiver(onActionSlideOpenReceiver_, intentFilter1_);
        getActivity().registerReceiver(onActionSlideCloseReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) (((contentView_ == null)?null:contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; only when it returns null is the default layout
        // inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.list_bestreply_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be collected; onViewChanged
        // binds them again if the view is recreated.
        contentView_ = null;
        myButton = null;
        userBestReplyButton = null;
        artistBestReplyButton = null;
        webBrowserLayout = null;
        progressImageView = null;
        leftBanner = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        dialog_exception_message = resources_.getString(R.string.dialog_exception_message);
        dialog_networkException_message = resources_.getString(R.string.dialog_networkException_message);
        // Only fields whose keys are present in the arguments are overwritten.
        injectFragmentArguments_();
        webtoonApplication = WebtoonApplication_.getInstance();
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
        intentFilter1_.addAction("net.daum.adnroid.webtoon.slideMenu.open");
        intentFilter2_.addAction("net.daum.adnroid.webtoon.slideMenu.close");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as the view source, after contentView_ has been set, so the lookups
        // in onViewChanged find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        myButton = ((ToggleButton) hasViews.internalFindViewById(R.id.myButton));
        userBestReplyButton = ((ToggleButton) hasViews.internalFindViewById(R.id.userBestReplyButton));
        artistBestReplyButton = ((ToggleButton) hasViews.internalFindViewById(R.id.artistBestReplyButton));
        webBrowserLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.webBrowserLayout));
        progressImageView = ((ImageView) hasViews.internalFindViewById(R.id.progressImageView));
        leftBanner = ((ImageView) hasViews.internalFindViewById(R.id.leftBanner));
        {
            // A click handler is attached only when the view exists in the layout, so a layout
            // without that id skips it without error.
            View view = hasViews.internalFindViewById(R.id.userBestReplyButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        userBestReplyButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.artistBestReplyButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        artistBestReplyButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.leftBanner);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        leftBannerClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.myButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        myButtonClicked();
                    }

                }
                );
            }
        }
        // Runs last so the base logic finds every bound view and click handler in place.
        afterViewsCalled();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or with a key missing, orderByForBestReply and url keep whatever
        // value they already had.
        if (args_!= null) {
            if (args_.containsKey(ORDER_BY_FOR_BEST_REPLY_ARG)) {
                orderByForBestReply = ((OrderByForBestReply) args_.getSerializable(ORDER_BY_FOR_BEST_REPLY_ARG));
            }
            if (args_.containsKey(URL_ARG)) {
                url = args_.getString(URL_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(onActionSlideOpenReceiver_);
        getActivity().unregisterReceiver(onActionSlideCloseReceiver_);
        super.onDestroy();
    }

    @Override
    public void myButtonSelect(final boolean isOpen) {
        // Posts the base implementation to the UI thread with zero delay, so any thread may call
        // this; the call can return before the work runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BestReplyFragment_.super.myButtonSelect(isOpen);
            }

        }
        , 0);
    }

    @Override
    protected void setLeftBannerInfo() {
        // Same UI-thread routing as myButtonSelect, here for the banner setup.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BestReplyFragment_.super.setLeftBannerInfo();
            }

        }
        , 0);
    }

    @Override
    protected void findBanners() {
        // Runs the base banner lookup on the background executor; any throwable is handed to the
        // default uncaught handler instead of being lost inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BestReplyFragment_.super.findBanners();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Setters fill the inherited args bundle, and build attaches that bundle to a new instance of
     * this subclass.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BestReplyFragment>
    {


        @Override
        public BestReplyFragment build() {
            // The subclass is created even though the return type is the base class, so injection
            // and view binding still take place.
            BestReplyFragment_ fragment_ = new BestReplyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ orderByForBestReply(OrderByForBestReply orderByForBestReply) {
            args.putSerializable(ORDER_BY_FOR_BEST_REPLY_ARG, orderByForBestReply);
            return this;
        }

        public FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }

    }

}
