/*
 * Subclass that AndroidAnnotations uses to give MoreDialogFragment its arguments, beans and views.
 * Before the parent's onCreate, it registers on its own notifier, reads webtoon and isMulti from
 * the argument bundle and fetches three bean singletons. onCreateView keeps the inflated root so
 * internalFindViewById can search it. onViewCreated then fires the notifier, so onViewChanged
 * binds shareButton and the four click handlers. The builder writes the arguments under the keys
 * that injection reads back.
 */
package net.daum.android.webtoon.gui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.util.ShareUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreDialogFragment_
    extends MoreDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys match the literal keys FragmentBuilder_ writes. Changing one side alone would
     * silently drop the argument.
     */
    public final static String WEBTOON_ARG = "webtoon";
    public final static String IS_MULTI_ARG = "isMulti";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the parent's onCreate and every later callback
        // already see the arguments and beans.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            // The root is null before onCreateView and after onDestroyView, so lookups outside the
            // view's lifetime return null instead of touching a stale view.
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and shareButton lets the destroyed view hierarchy be released while
        // the fragment instance itself stays alive.
        contentView_ = null;
        shareButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
        shareUtils = ShareUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after onCreateView has stored the root, so the lookups in onViewChanged can find
        // the children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MoreDialogFragment_.FragmentBuilder_ builder() {
        return new MoreDialogFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        shareButton = ((Button) hasViews.internalFindViewById(R.id.shareButton));
        View view_infoButton = hasViews.internalFindViewById(R.id.infoButton);
        View view_shortcutButton = hasViews.internalFindViewById(R.id.shortcutButton);
        View view_cancelButton = hasViews.internalFindViewById(R.id.cancelButton);
        if (view_infoButton!= null) {
            view_infoButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MoreDialogFragment_.this.infoButtonClicked();
                }

            }
            );
        }
        if (shareButton!= null) {
            shareButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MoreDialogFragment_.this.shareButtonClicked();
                }

            }
            );
        }
        if (view_shortcutButton!= null) {
            view_shortcutButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MoreDialogFragment_.this.shortcutButtonClicked();
                }

            }
            );
        }
        if (view_cancelButton!= null) {
            view_cancelButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MoreDialogFragment_.this.cancelButtonClicked();
                }

            }
            );
        }
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle or a missing key, the field keeps its current value, which is null and
        // false for a fresh instance.
        if (args_!= null) {
            if (args_.containsKey(WEBTOON_ARG)) {
                webtoon = ((Webtoon) args_.getSerializable(WEBTOON_ARG));
            }
            if (args_.containsKey(IS_MULTI_ARG)) {
                isMulti = args_.getBoolean(IS_MULTI_ARG);
            }
        }
    }

    @Override
    protected void getShortCutImageDrawable() {
        // Hands the parent's download to BackgroundExecutor with zero delay, so it never runs on
        // the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    MoreDialogFragment_.super.getShortCutImageDrawable();
                } catch (Throwable e) {
                    // Any failure is passed to the default uncaught-exception handler instead of
                    // being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MoreDialogFragment_.FragmentBuilder_, MoreDialogFragment>
    {


        @Override
        public MoreDialogFragment build() {
            MoreDialogFragment_ fragment_ = new MoreDialogFragment_();
            // args is the builder's bundle, filled by webtoon and isMulti. It becomes the
            // fragment's arguments, which injectFragmentArguments_ reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MoreDialogFragment_.FragmentBuilder_ webtoon(Webtoon webtoon) {
            args.putSerializable("webtoon", webtoon);
            return this;
        }

        public MoreDialogFragment_.FragmentBuilder_ isMulti(boolean isMulti) {
            args.putBoolean("isMulti", isMulti);
            return this;
        }

    }

}
