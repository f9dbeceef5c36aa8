/*
 * Subclass of ScoreDialogFragment that supplies its setup. During onCreate it builds the settings
 * object, copies the two long arguments into their fields and fetches the shared service
 * instances. From onViewCreated it binds ratingBar and scoreImageView and routes the confirm and
 * cancel buttons to the parent's handlers. closeFragment is overridden so that dismissal runs on
 * the main thread.
 */
package net.daum.android.webtoon.gui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.service.UserService_;
import net.daum.android.webtoon.util.ConnectivityUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScoreDialogFragment_
    extends ScoreDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * onCreate makes this the current static notifier while init_ registers the fragment, then
     * restores the previous one; onViewCreated fires it to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    public final static String SERVICE_TARGET_ID_ARG = "serviceTargetId";
    public final static String VOTE_SERVICE_ID_ARG = "voteServiceId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the arguments and service fields are in place for the
        // parent's onCreate and every later callback.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so onViewChanged then binds nulls and
        // skips the listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's inflated layout so internalFindViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the fragment instance does not hold the old view tree; they
        // are rebound when the view is recreated.
        contentView_ = null;
        ratingBar = null;
        scoreImageView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        connectivityUtils = ConnectivityUtils_.getInstance_(getActivity());
        daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        scoreImageView = ((ViewScoreImageView) hasViews.internalFindViewById(R.id.scoreImageView));
        // The buttons are not kept in fields; each one gets a handler only if its id is present in
        // the layout.
        View view_confirmButton = hasViews.internalFindViewById(R.id.confirmButton);
        View view_cancelButton = hasViews.internalFindViewById(R.id.cancelButton);
        if (view_confirmButton!= null) {
            view_confirmButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ScoreDialogFragment_.this.confirmButtonClicked();
                }

            }
            );
        }
        if (view_cancelButton!= null) {
            view_cancelButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ScoreDialogFragment_.this.cancelButtonClicked();
                }

            }
            );
        }
    }

    private void injectFragmentArguments_() {
        // A missing key leaves the field at 0 on a fresh instance, and that value is passed to the
        // Vote calls unchanged.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(SERVICE_TARGET_ID_ARG)) {
                serviceTargetId = args_.getLong(SERVICE_TARGET_ID_ARG);
            }
            if (args_.containsKey(VOTE_SERVICE_ID_ARG)) {
                voteServiceId = args_.getLong(VOTE_SERVICE_ID_ARG);
            }
        }
    }

    @Override
    protected void closeFragment() {
        // The parent's dismissal is queued on the main thread with no delay, so closeFragment may
        // be called from any thread; the code after it in cancelButtonClicked therefore runs
        // before the dialog closes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScoreDialogFragment_.super.closeFragment();
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ScoreDialogFragment>
    {


        @Override
        public ScoreDialogFragment build() {
            // Typical use is
            // ScoreDialogFragment_.builder().serviceTargetId(t).voteServiceId(4L).build(); the
            // bundle keys match the ones that injectFragmentArguments_ reads.
            ScoreDialogFragment_ fragment_ = new ScoreDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one long under its key and returns this, so calls can be chained
         * before build().
         */
        public FragmentBuilder_ serviceTargetId(long serviceTargetId) {
            args.putLong(SERVICE_TARGET_ID_ARG, serviceTargetId);
            return this;
        }

        public FragmentBuilder_ voteServiceId(long voteServiceId) {
            args.putLong(VOTE_SERVICE_ID_ARG, voteServiceId);
            return this;
        }

    }

}
