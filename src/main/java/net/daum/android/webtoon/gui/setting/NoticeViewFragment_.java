/*
 * Subclass of NoticeViewFragment that injects its members and binds its views. init_, run from
 * onCreate, fills preferences, colour resources, the application instance and the noticeArticle
 * argument. onCreateView inflates the layout, and onViewCreated fires onViewChanged, which looks
 * up each view by id, attaches the header click listener and then calls afterViewsCalled. The
 * progress show and hide calls are reposted to the UI thread, onDestroyView drops every view
 * reference, and FragmentBuilder_ builds instances with the article stored under the noticeArticle
 * key.
 */
package net.daum.android.webtoon.gui.setting;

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
import net.daum.android.webtoon.model.GaiaArticle;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoticeViewFragment_
    extends NoticeViewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the article; FragmentBuilder_.noticeArticle writes the same literal.
     */
    public static final String NOTICE_ARTICLE_ARG = "noticeArticle";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment with whichever notifier is current, so this fragment's
        // notifier is swapped in around init_ and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and again after onDestroyView, in which case every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may already supply a view; only when it returns null is the fixed layout
        // inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.setting_notice_view_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super.onDestroyView destroys the WebView first; then this reference and all view fields
        // are cleared, so later calls find nulls.
        super.onDestroyView();
        contentView_ = null;
        titleTextView = null;
        dateTextView = null;
        titleTextLayout = null;
        contentLayout = null;
        headerLayout = null;
        headerTitleTextView = null;
        headerLineView = null;
        titleLineView = null;
        progressImageView = null;
        contentWebView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the injected members exist before base-class lifecycle
        // code reads them.
        settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_header_title_text_color_selector = ContextCompat.getColorStateList(getActivity(), R.color.night_header_title_text_color_selector);
        night_setting_header_background_color = ContextCompat.getColor(getActivity(), R.color.night_setting_header_background_color);
        injectFragmentArguments_();
        webtoonApplication = WebtoonApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, once the view exists and before onActivityCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.titleTextView);
        dateTextView = (TextView) hasViews.internalFindViewById(R.id.dateTextView);
        titleTextLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.titleTextLayout);
        contentLayout = (LinearLayout) hasViews.internalFindViewById(R.id.contentLayout);
        headerLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.headerLayout);
        headerTitleTextView = (TextView) hasViews.internalFindViewById(R.id.headerTitleTextView);
        headerLineView = hasViews.internalFindViewById(R.id.headerLineView);
        titleLineView = hasViews.internalFindViewById(R.id.titleLineView);
        progressImageView = (ImageView) hasViews.internalFindViewById(R.id.progressImageView);
        contentWebView = (WebView) hasViews.internalFindViewById(R.id.contentWebView);
        {
            View view = hasViews.internalFindViewById(R.id.headerTitleTextView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        headerTitleTextViewClicked();
                    }

                }
                );
            }
        }
        // Called last so every view field is assigned before afterViewsCalled reads them.
        afterViewsCalled();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments or without the key, noticeArticle keeps its current value, null for a
        // new instance.
        if (args_!= null) {
            if (args_.containsKey(NOTICE_ARTICLE_ARG)) {
                noticeArticle = ((GaiaArticle) args_.getSerializable(NOTICE_ARTICLE_ARG));
            }
        }
    }

    @Override
    protected void showProgressImageView() {
        // Hands the base implementation to UiThreadExecutor with zero delay so it runs on the UI
        // thread even when a WebView callback calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoticeViewFragment_.super.showProgressImageView();
            }

        }
        , 0);
    }

    @Override
    protected void hideProgressImageView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoticeViewFragment_.super.hideProgressImageView();
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NoticeViewFragment>
    {


        @Override
        public NoticeViewFragment build() {
            // Always yields a NoticeViewFragment_, so the injection and binding above take place;
            // args holds whatever the setters stored.
            NoticeViewFragment_ fragment_ = new NoticeViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ noticeArticle(GaiaArticle noticeArticle) {
            // Read back by injectFragmentArguments_ under the same key.
            args.putSerializable("noticeArticle", noticeArticle);
            return this;
        }

    }

}
