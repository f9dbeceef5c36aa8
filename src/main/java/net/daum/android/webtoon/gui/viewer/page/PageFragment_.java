/*
 * A concrete page fragment created through builder(), which copies Bundle arguments into
 * PageFragment's fields, binds its views by id and then runs init. In onCreate it installs its own
 * notifier, creates the preference wrapper, registers itself for view changes and reads the
 * arguments. onCreateView inflates page_fragment, and onViewCreated fires the notifier, which
 * calls onViewChanged to look up the four views and run PageFragment.init. onDestroyView clears
 * every view reference, so the null checks in PageFragment see the views as gone.
 */
package net.daum.android.webtoon.gui.viewer.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.WebtoonPageViewerParticipationView;
import net.daum.android.webtoon.gui.viewer.imageview.WebtoonImageView;
import net.daum.android.webtoon.gui.viewer.view.ScaleFreeScrollView;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Image;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PageFragment_
        extends PageFragment
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder setters and injectFragmentArguments_. If one side
     * changes without the other, the field keeps its default.
     */
    public static final String IMAGE_ARG = "image";
    public static final String EPISODE_ARG = "episode";
    public static final String IS_BANNER_ARG = "isBanner";
    public static final String IS_AD_ARG = "isAd";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registerOnViewChangedListener attaches
        // this fragment to its own notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so arguments and globalSettings are already set when any
        // superclass onCreate logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The cast is unchecked, so a
        // wrong T fails only where the caller uses the result.
        return ((T) ((contentView_ == null) ? null : contentView_.findViewById(id)));
    }

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence. Otherwise page_fragment is inflated
        // without attaching it, because the pager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.page_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only view references are cleared, while the image, episode and flag arguments survive
        // for the next view.
        contentView_ = null;
        scaleFreeScrollView = null;
        pageContentLayout = null;
        imageView = null;
        webtoonPageViewerParticipationView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Created in onCreate, after the fragment is attached, so getActivity() is available here.
        globalSettings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This notification is what triggers onViewChanged, and through it init, once for each
        // created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        scaleFreeScrollView = ((ScaleFreeScrollView) hasViews.internalFindViewById(R.id.scaleFreeScrollViewInPageViewer));
        pageContentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.pageContentLayout));
        imageView = ((WebtoonImageView) hasViews.internalFindViewById(R.id.viewerWebtoonImageView));
        webtoonPageViewerParticipationView = ((WebtoonPageViewerParticipationView) hasViews.internalFindViewById(R.id.webtoonPageViewerParticipationView));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A key absent from the bundle leaves its field untouched, so the flags stay false and
        // image and episode stay null.
        if (args_ != null) {
            if (args_.containsKey(IMAGE_ARG)) {
                image = ((Image) args_.getSerializable(IMAGE_ARG));
            }
            if (args_.containsKey(EPISODE_ARG)) {
                episode = ((Episode) args_.getSerializable(EPISODE_ARG));
            }
            if (args_.containsKey(IS_BANNER_ARG)) {
                isBanner = args_.getBoolean(IS_BANNER_ARG);
            }
            if (args_.containsKey(IS_AD_ARG)) {
                isAd = args_.getBoolean(IS_AD_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PageFragment> {

        @Override
        public PageFragment build() {
            PageFragment_ fragment_ = new PageFragment_();
            // args collects the values from the setters below, so they must be called before
            // build.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ image(Image image) {
            args.putSerializable(IMAGE_ARG, image);
            return this;
        }

        public FragmentBuilder_ episode(Episode episode) {
            args.putSerializable(EPISODE_ARG, episode);
            return this;
        }

        public FragmentBuilder_ isBanner(boolean isBanner) {
            args.putBoolean(IS_BANNER_ARG, isBanner);
            return this;
        }

        public FragmentBuilder_ isAd(boolean isAd) {
            args.putBoolean(IS_AD_ARG, isAd);
            return this;
        }
    }
}
