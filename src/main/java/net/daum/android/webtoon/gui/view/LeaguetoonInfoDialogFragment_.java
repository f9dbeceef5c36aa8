/*
 * Extends LeaguetoonInfoDialogFragment with the AndroidAnnotations wiring it needs. onCreate
 * installs this fragment's own notifier, injects the helpers and the "leaguetoon" argument, then
 * puts the previous notifier back. onCreateView keeps the inflated root so internalFindViewById
 * can search it. onViewCreated then fires onViewChanged, which binds the view fields, attaches two
 * click handlers and calls init. Four overridden hooks post the parent's method to the UI thread,
 * some after a fixed delay, and FragmentBuilder_ is how callers create an instance with its
 * argument bundle.
 */
package net.daum.android.webtoon.gui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.util.ConnectivityUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguetoonInfoDialogFragment_ extends net.daum.android.webtoon.gui.view.LeaguetoonInfoDialogFragment implements HasViews, OnViewChangedListener
{

    /**
     * Same text as the key that FragmentBuilder_.leaguetoon writes and injectFragmentArguments_
     * reads; both use the literal, so all three must change together.
     */
    public final static String LEAGUETOON_ARG = "leaguetoon";
    /**
     * Made the current notifier only during onCreate, so the registration in init_ attaches this
     * fragment to it and not to a notifier installed by another component.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from the parent's onCreateView. It is null before onCreateView and after
     * onDestroyView, and in both windows internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be restored after
        // super.onCreate; init_ must run while ours is installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: the caller's expected type decides T, so pairing an id with the wrong
        // widget type fails with ClassCastException where the result is assigned.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared after the parent's teardown so the fragment no longer references the
        // destroyed view tree; onViewChanged rebinds them if a new view is created.
        super.onDestroyView();
        contentView_ = null;
        infoScollView = null;
        genreTextView = null;
        introductionTextView = null;
        infoContentLayout = null;
        artistInfoLinearLayout = null;
        titleTextView = null;
        noticeContentTextView = null;
        noticeTitleTextView = null;
        noticeDateTextView = null;
        cancelButton = null;
        commentMoreimageButton = null;
        noticeLayout = null;
        relatedLeaguetoonGridView = null;
        relatedLeaguetoonLayout = null;
        noticeDivView = null;
        relatedLeaguetoonDivView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Helpers are built from getActivity(), which is attached by the time onCreate runs.
        settings = new net.daum.android.webtoon.GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // leaguetoon keeps its current value when there are no arguments or the key is absent.
        injectFragmentArguments_();
        connectivityUtils = ConnectivityUtils_.getInstance_(getActivity());
        activityTracker = net.daum.android.webtoon.common.tracker.ActivityTracker_.getInstance_(getActivity());
        userService = net.daum.android.webtoon.service.UserService_.getInstance_(getActivity());
        reventMultiClickUtils = net.daum.android.webtoon.util.PreventMultiClickUtils_.getInstance_(getActivity());
        asyncProcessor = net.daum.android.webtoon.common.loader.AsyncProcessor_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, once contentView_ is set, so the lookups in
        // onViewChanged can resolve ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is missing from the inflated layout.
        infoScollView = ((ScrollView) hasViews.internalFindViewById(R.id.infoScollView));
        genreTextView = ((TextView) hasViews.internalFindViewById(R.id.genreTextView));
        introductionTextView = ((TextView) hasViews.internalFindViewById(R.id.introductionTextView));
        infoContentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.infoContentLayout));
        artistInfoLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.artistInfoLinearLayout));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        noticeContentTextView = ((TextView) hasViews.internalFindViewById(R.id.noticeContentTextView));
        noticeTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.noticeTitleTextView));
        noticeDateTextView = ((TextView) hasViews.internalFindViewById(R.id.noticeDateTextView));
        cancelButton = ((Button) hasViews.internalFindViewById(R.id.cancelButton));
        commentMoreimageButton = ((ImageButton) hasViews.internalFindViewById(R.id.commentMoreimageButton));
        noticeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.noticeLayout));
        relatedLeaguetoonGridView = ((GridView) hasViews.internalFindViewById(R.id.relatedLeaguetoonGridView));
        relatedLeaguetoonLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.relatedLeaguetoonLayout));
        noticeDivView = hasViews.internalFindViewById(R.id.noticeDivView);
        relatedLeaguetoonDivView = hasViews.internalFindViewById(R.id.relatedLeaguetoonDivView);
        {
            // A listener is attached only when the view exists; it forwards to the parent's
            // handler on the enclosing fragment.
            View view = hasViews.internalFindViewById(R.id.cancelButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LeaguetoonInfoDialogFragment_.this.cancelButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.commentMoreimageButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LeaguetoonInfoDialogFragment_.this.commentMoreimageButtonClicked();
                    }

                }
                );
            }
        }
        // Called last so every view field above is bound before the parent's init runs, 300 ms
        // later through the override below.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("leaguetoon")) {
                leaguetoon = ((Leaguetoon) args.getSerializable("leaguetoon"));
            }
        }
    }

    @Override
    protected void init() {
        // Posts the parent's init to the main thread 300 ms later, so onViewChanged returns before
        // it runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LeaguetoonInfoDialogFragment_ .super.init();
            }
        }
        , 300L);
    }

    @Override
    protected void initializeRelatedLeaguetoonLayout() {
        // A zero delay still queues the call on the main looper, so it runs after the current
        // message instead of inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LeaguetoonInfoDialogFragment_ .super.initializeRelatedLeaguetoonLayout();
            }
        }
        , 0L);
    }

    @Override
    protected void artistCommentReSize() {
        // The parent's artistCommentReSize runs on the main thread after a 200 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LeaguetoonInfoDialogFragment_ .super.artistCommentReSize();
            }
        }
        , 200L);
    }

    @Override
    protected void closeFragment() {
        // Queued on the main thread like initializeRelatedLeaguetoonLayout, so callers on any
        // thread may use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LeaguetoonInfoDialogFragment_ .super.closeFragment();
            }
        }
        , 0L);
    }

    /**
     * Collects arguments in the inherited args bundle. build always returns this subclass, so the
     * wiring above is present on the fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LeaguetoonInfoDialogFragment>
    {


        @Override
        public LeaguetoonInfoDialogFragment build() {
            LeaguetoonInfoDialogFragment_ fragment_ = new LeaguetoonInfoDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * A null leaguetoon is still stored under the key, so injectFragmentArguments_ finds the
         * key and sets the field to null.
         */
        public FragmentBuilder_ leaguetoon(Leaguetoon leaguetoon) {
            args.putSerializable("leaguetoon", leaguetoon);
            return this;
        }

    }

}
