/*
 * This subclass is the one actually instantiated. In onCreate it fills the injected fields from
 * the preferences, resources, arguments and application singletons. Once the view exists it binds
 * every view field and click handler, then calls afterViewsCalled. The OnViewChangedNotifier swap
 * in onCreate registers this fragment as its own listener, so onViewCreated triggers
 * onViewChanged. The spinner methods are overridden to run on the main thread, onDestroyView nulls
 * each view reference, and FragmentBuilder_ creates the fragment with its article argument.
 */
package net.daum.android.webtoon.gui.setting;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication_;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.model.GaiaArticle;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpViewFragment_ extends HelpViewFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. onCreate makes it current so that the registration call in init_
     * attaches this fragment to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    public static final String HELP_ARTICLE_ARG = "helpArticle";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ and super.onCreate run; afterwards the
        // previously current notifier is put back.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so the null checks in
        // onViewChanged then skip setting click listeners.
        return ((T) ((contentView_ == null) ? null : contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps a view from the parent if it returns one; otherwise it inflates the layout
        // unattached, with the container supplying layout parameters.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.setting_help_view_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the parent has destroyed the WebView. The parent's onResume, onPause and
        // onDestroy check contentWebView for null and skip it once it is cleared here.
        contentView_ = null;
        titleTextView = null;
        contentLayout = null;
        titleTextLayout = null;
        progressImageView = null;
        contentWebView = null;
        headerLayout = null;
        headerTitleTextView = null;
        headerLineView = null;
        titleLineView = null;
    }

    /**
     * Needs an attached activity, since every resource and preference lookup goes through
     * getActivity(). Arguments are injected here, so helpArticle is set before any view callback
     * runs.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        csCenterUrl = resources_.getString(R.string.csCenterUrl);
        night_header_title_text_color_selector = ContextCompat.getColorStateList(getActivity(), R.color.night_header_title_text_color_selector);
        night_setting_header_background_color = ContextCompat.getColor(getActivity(), R.color.night_setting_header_background_color);
        night_common_line_view_color = ContextCompat.getColor(getActivity(), R.color.night_common_line_view_color);
        injectFragmentArguments_();
        webtoonApplication = WebtoonApplication_.getInstance();
        daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, the only listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field comes from the inflated view by id, and a missing id leaves it null. The
        // csButton view gets a click listener but no field.
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.contentLayout));
        titleTextLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.titleTextLayout));
        progressImageView = ((ImageView) hasViews.internalFindViewById(R.id.progressImageView));
        contentWebView = ((WebView) hasViews.internalFindViewById(R.id.contentWebView));
        headerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.headerLayout));
        headerTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.headerTitleTextView));
        headerLineView = hasViews.internalFindViewById(R.id.headerLineView);
        titleLineView = hasViews.internalFindViewById(R.id.titleLineView);
        View view_csButton = hasViews.internalFindViewById(R.id.csButton);
        if (headerTitleTextView != null) {
            headerTitleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    headerTitleTextViewClicked();
                }
            });
        }
        if (view_csButton != null) {
            view_csButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    csButtonClicked();
                }
            });
        }
        // Called last, after every view and listener is in place, so afterViewsCalled can use all
        // of them.
        afterViewsCalled();
    }

    /**
     * If there are no arguments or the key is absent, helpArticle stays null.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(HELP_ARTICLE_ARG)) {
                helpArticle = ((GaiaArticle) args.getSerializable(HELP_ARTICLE_ARG));
            }
        }
    }

    @Override
    protected void showProgressImageView() {
        // Runs the parent method through UiThreadExecutor with no delay, so it happens on the main
        // thread even when a WebView callback calls it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HelpViewFragment_.super.showProgressImageView();
            }
        }, 0L);
    }

    @Override
    protected void hideProgressImageView() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HelpViewFragment_.super.hideProgressImageView();
            }
        }, 0L);
    }

    /**
     * Collects arguments into a Bundle. build() creates this subclass, so the fragment gets the
     * injection and view binding above.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HelpViewFragment> {


        @Override
        public HelpViewFragment build() {
            HelpViewFragment_ fragment_ = new HelpViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ helpArticle(GaiaArticle helpArticle) {
            // Stored as a Serializable under HELP_ARTICLE_ARG, the same key
            // injectFragmentArguments_ reads back.
            args.putSerializable(HelpViewFragment_.HELP_ARTICLE_ARG, helpArticle);
            return this;
        }
    }

}
