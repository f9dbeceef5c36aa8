/*
 * Generated subclass that wires up the fragment's annotations. onCreate injects the argument and
 * the singleton beans, and once the view exists, onViewChanged looks up each view, attaches the
 * click listeners and calls init. The methods marked to run on the UI thread are overridden to
 * post the parent's version through UiThreadExecutor with their delays. The nested builder is how
 * instances with a webtoon argument are made.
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

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.service.UserService_;
import net.daum.android.webtoon.util.ConnectivityUtils_;
import net.daum.android.webtoon.util.PreventMultiClickUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoDialogFragment_
        extends InfoDialogFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Same key as the literal used by injectFragmentArguments_ and by the builder.
     */
    public final static String WEBTOON_ARG = "webtoon";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the listener registration inside init_
        // attaches to it. The previous notifier is restored afterwards. Injection happens before
        // the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before the view is created or after it is destroyed, every lookup returns null. The cast
        // to T is unchecked.
        if (contentView_ == null) {
            return null;
        }
        return ((T) (contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root so internalFindViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root and every bound view so nothing points at the destroyed hierarchy.
        // Delayed tasks that run after this see nulls.
        super.onDestroyView();
        contentView_ = null;
        infoScollView = null;
        infoContentLayout = null;
        genreTextView = null;
        introductionTextView = null;
        artistInfoLinearLayout = null;
        noticeContentTextView = null;
        noticeTitleTextView = null;
        noticeDateTextView = null;
        relatedWebtoonGridView = null;
        cancelButton = null;
        commentMoreimageButton = null;
        noticeLayout = null;
        relatedWebtoonLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Each bean comes from its getInstance_ with the host activity, and the webtoon argument
        // is injected among them.
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        connectivityUtils = ConnectivityUtils_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        reventMultiClickUtils = PreventMultiClickUtils_.getInstance_(getActivity());
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls back into onViewChanged, because this fragment registered itself on the notifier
        // during init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id. Click listeners are attached only
        // to buttons that were found.
        infoScollView = ((ScrollView) hasViews.internalFindViewById(R.id.infoScollView));
        infoContentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.infoContentLayout));
        genreTextView = ((TextView) hasViews.internalFindViewById(R.id.genreTextView));
        introductionTextView = ((TextView) hasViews.internalFindViewById(R.id.introductionTextView));
        artistInfoLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.artistInfoLinearLayout));
        noticeContentTextView = ((TextView) hasViews.internalFindViewById(R.id.noticeContentTextView));
        noticeTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.noticeTitleTextView));
        noticeDateTextView = ((TextView) hasViews.internalFindViewById(R.id.noticeDateTextView));
        relatedWebtoonGridView = ((GridView) hasViews.internalFindViewById(R.id.relatedWebtoonGridView));
        cancelButton = ((Button) hasViews.internalFindViewById(R.id.cancelButton));
        commentMoreimageButton = ((ImageButton) hasViews.internalFindViewById(R.id.commentMoreimageButton));
        noticeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.noticeLayout));
        relatedWebtoonLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.relatedWebtoonLayout));
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoDialogFragment_.this.cancelButtonClicked();
                }
            });
        }
        if (commentMoreimageButton != null) {
            commentMoreimageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoDialogFragment_.this.commentMoreimageButtonClicked();
                }
            });
        }
        // Runs after every view is bound. The override below delays the real work by 300 ms on the
        // UI thread.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // If there are no arguments or no "webtoon" key, the field stays as it was, which is null
        // on a new instance.
        if (args_ != null) {
            if (args_.containsKey("webtoon")) {
                webtoon = ((Webtoon) args_.getSerializable("webtoon"));
            }
        }
    }

    @Override
    protected void init() {
        // Posts the parent's init with a 300 ms delay, matching its annotation. The other
        // overrides below use 200 ms and 0 ms the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoDialogFragment_.super.init();
            }
        }, 300L);
    }

    @Override
    protected void artistCommentReSize() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoDialogFragment_.super.artistCommentReSize();
            }
        }, 200L);
    }

    @Override
    protected void initializeRelatedWebtoonLayout() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoDialogFragment_.super.initializeRelatedWebtoonLayout();
            }
        }, 0L);
    }

    @Override
    protected void closeFragment() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoDialogFragment_.super.closeFragment();
            }
        }, 0L);
    }

    /**
     * Puts the webtoon into the arguments bundle as a Serializable under "webtoon". build returns
     * the generated subclass, so injection happens when it is created.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, InfoDialogFragment> {


        @Override
        public InfoDialogFragment build() {
            InfoDialogFragment_ fragment_ = new InfoDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ webtoon(Webtoon webtoon) {
            args.putSerializable("webtoon", webtoon);
            return this;
        }
    }
}
