/*
 * Subclass of MultiViewFragment that supplies its setup at runtime. During onCreate it builds the
 * settings object, reads the "webtoon" argument and fetches the shared service instances. Once the
 * view exists, it looks up each widget by id, attaches click handlers that forward to the parent's
 * handler methods, and then calls init(). The static OnViewChangedNotifier is swapped in only for
 * the span of onCreate, so this fragment registers with its own notifier, which onViewCreated
 * later fires. Four parent methods are overridden so their bodies run on the main thread or on a
 * background thread.
 */
package net.daum.android.webtoon.gui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.model.Webtoon;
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

public final class MultiViewFragment_
    extends MultiViewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this fragment with it, and onViewCreated fires it,
     * which runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, so
     * internalFindViewById returns null in those windows.
     */
    private View contentView_;
    /**
     * Bundle key shared by FragmentBuilder_.webtoon, which writes the Serializable, and
     * injectFragmentArguments_, which reads it back.
     */
    public final static String WEBTOON_ARG = "webtoon";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current static one so that
        // registerOnViewChangedListener inside init_ attaches to it; the previous notifier is
        // restored afterwards so later components are not affected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the webtoon argument and the service fields are already
        // set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // With no content view every lookup yields null, and the null checks in onViewChanged then
        // skip listener wiring.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only if it returns null is multi_view_fragment
        // inflated, with attachToRoot false because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.multi_view_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the root view and every bound widget so the fragment, which can outlive its view,
        // keeps no old view tree; onViewChanged rebinds them when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        titleTextView = null;
        artistNameTextView = null;
        webtoonImageView = null;
        shareButton = null;
        cabinetButton = null;
        pushButton = null;
        settlementButton = null;
        moreButton = null;
        firstWebtoonShowButton = null;
        continuouslyWebtoonShowButton = null;
        multiViewFragmentLayout = null;
        headerLayout = null;
        infoLayout = null;
        multiEpisodeListFragmentLayout = null;
        headerLineView = null;
        infoLineView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Listener registration and argument injection come first; each service is then fetched
        // with getInstance_ for the hosting activity.
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        viewerHistoryService = ViewerHistorySqliteService_.getInstance_(getActivity());
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        connectivityUtils = ConnectivityUtils_.getInstance_(getActivity());
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        shareUtils = ShareUtils_.getInstance_(getActivity());
        daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
        pushService = PushService_.getInstance_(getActivity());
        reventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Firing the notifier here, once the view belongs to the fragment, is what runs
        // onViewChanged and so the binding below.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null; each cast assumes the id names a
        // widget of that type, or a ClassCastException is thrown.
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        artistNameTextView = ((TextView) hasViews.internalFindViewById(R.id.artistNameTextView));
        webtoonImageView = ((ImageView) hasViews.internalFindViewById(R.id.webtoonImageView));
        shareButton = ((Button) hasViews.internalFindViewById(R.id.shareButton));
        cabinetButton = ((Button) hasViews.internalFindViewById(R.id.cabinetButton));
        pushButton = ((Button) hasViews.internalFindViewById(R.id.pushButton));
        settlementButton = ((Button) hasViews.internalFindViewById(R.id.settlementButton));
        moreButton = ((Button) hasViews.internalFindViewById(R.id.moreButton));
        firstWebtoonShowButton = ((Button) hasViews.internalFindViewById(R.id.firstWebtoonShowButton));
        continuouslyWebtoonShowButton = ((Button) hasViews.internalFindViewById(R.id.continuouslyWebtoonShowButton));
        multiViewFragmentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.multiViewFragmentLayout));
        headerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.headerLayout));
        infoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.infoLayout));
        multiEpisodeListFragmentLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.multiEpisodeListFragmentLayout));
        headerLineView = hasViews.internalFindViewById(R.id.headerLineView);
        infoLineView = hasViews.internalFindViewById(R.id.infoLineView);
        View view_titleLayout = hasViews.internalFindViewById(R.id.titleLayout);
        View view_infoClickLayout = hasViews.internalFindViewById(R.id.infoClickLayout);
        // Each handler is attached only when its view was found, so a layout without one of these
        // ids still binds; the handler just calls the matching parent method.
        if (view_titleLayout!= null) {
            view_titleLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MultiViewFragment_.this.titleLayoutClicked();
                }

            }
            );
        }
        if (shareButton!= null) {
            shareButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MultiViewFragment_.this.shareButtonClicked();
                }

            }
            );
        }
        if (cabinetButton!= null) {
            cabinetButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MultiViewFragment_.this.cabinetButtonClicked();
                }

            }
            );
        }
        if (pushButton!= null) {
            pushButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MultiViewFragment_.this.pushButtonClicked();
                }

            }
            );
        }
        if (settlementButton!= null) {
            settlementButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MultiViewFragment_.this.settlementButtonClicked();
                }

            }
            );
        }
        if (moreButton!= null) {
            moreButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MultiViewFragment_.this.moreButtonClicked();
                }

            }
            );
        }
        if (view_infoClickLayout!= null) {
            view_infoClickLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MultiViewFragment_.this.infoClickLayoutClicked();
                }

            }
            );
        }
        if (firstWebtoonShowButton!= null) {
            firstWebtoonShowButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MultiViewFragment_.this.firstWebtoonShowButtonClicked();
                }

            }
            );
        }
        if (continuouslyWebtoonShowButton!= null) {
            continuouslyWebtoonShowButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MultiViewFragment_.this.continuouslyWebtoonShowButtonClicked();
                }

            }
            );
        }
        // Called last, after every field is bound and every handler attached, so the parent's init
        // can rely on them.
        init();
    }

    private void injectFragmentArguments_() {
        // With no arguments or no "webtoon" key the field keeps its current value, null for a
        // fresh instance.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(WEBTOON_ARG)) {
                webtoon = ((Webtoon) args_.getSerializable(WEBTOON_ARG));
            }
        }
    }

    /**
     * Callers may be on any thread; the parent's body is queued to the main thread with no delay,
     * so it runs after this call returns.
     */
    public void setContinuousButtonState() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MultiViewFragment_.super.setContinuousButtonState();
            }

        }
        , 0);
    }

    /**
     * Same main-thread handoff as setContinuousButtonState.
     */
    protected void setCabinetAndPushButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MultiViewFragment_.super.setCabinetAndPushButton();
            }

        }
        , 0);
    }

    /**
     * enabled is final so the Runnable can capture it; the captured value is applied when the
     * queued task runs.
     */
    protected void setButtonsEnabled(final boolean enabled) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MultiViewFragment_.super.setButtonsEnabled(enabled);
            }

        }
        , 0);
    }

    protected void refreshCabinetAndPushButton() {
        // Runs the parent's body on a background thread with empty id and serial and no delay, so
        // a caller on the main thread is not blocked.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MultiViewFragment_.super.refreshCabinetAndPushButton();
                } catch (final Throwable e) {
                    // A Throwable from the parent's body is handed to the default uncaught
                    // exception handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Typical use is MultiViewFragment_.builder().webtoon(w).build(); args comes from
     * FragmentBuilder and gathers the entries from each setter.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MultiViewFragment>
    {


        @Override
        public MultiViewFragment build() {
            // Creates the subclass rather than MultiViewFragment so the setup above runs for the
            // returned instance.
            MultiViewFragment_ fragment_ = new MultiViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ webtoon(Webtoon webtoon) {
            args.putSerializable(WEBTOON_ARG, webtoon);
            return this;
        }

    }

}
