/*
 * Extends MultiFragment with the lifecycle wiring for one viewer page. Before the parent's
 * onCreate it fills in the settings, the connectivity helper and the episode, ad flag and viewer
 * page arguments. When the parent supplies no view it inflates multi_fragment, and once the view
 * exists it binds the child views and the link button's click handler. onCreate registers this
 * fragment on its own notifier, onViewCreated fires that notifier, and onViewChanged then looks
 * views up through internalFindViewById and calls init(). onDestroyView drops every bound view,
 * and the nested builder writes the same argument keys that are read back here.
 */
package net.daum.android.webtoon.gui.viewer.multi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.imageview.WebtoonImageView;
import net.daum.android.webtoon.gui.viewer.multi.gif.GifImageView;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.ViewerPage;
import net.daum.android.webtoon.util.ConnectivityUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiFragment_
    extends MultiFragment
    implements HasViews, OnViewChangedListener
{

    public final static String EPISODE_ARG = "episode";
    public final static String IS_AD_ARG = "isAd";
    public final static String VIEWER_PAGE_ARG = "viewerPage";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own, so the registration inside init_
        // lands here; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent already sees the settings, the arguments and
        // the connectivity helper.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) (contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null result means the parent builds no view itself, so the default layout is inflated
        // without attaching it to the container, as fragments require.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.multi_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these keeps no references to a destroyed view hierarchy; onViewChanged assigns
        // them again for the next view.
        contentView_ = null;
        pageContentLayout = null;
        multiImageView = null;
        gifImageView = null;
        playerFragment = null;
        pplImageView = null;
        pplLinkButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        this.settings = new GlobalSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        connectivityUtils = ConnectivityUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds the views and then calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MultiFragment_.FragmentBuilder_ builder() {
        return new MultiFragment_.FragmentBuilder_();
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        pageContentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.pageContentLayout));
        multiImageView = ((ImageView) hasViews.internalFindViewById(R.id.multiImageView));
        gifImageView = ((GifImageView) hasViews.internalFindViewById(R.id.gifImageView));
        playerFragment = ((FrameLayout) hasViews.internalFindViewById(R.id.playerFragment));
        pplImageView = ((WebtoonImageView) hasViews.internalFindViewById(R.id.pplImageView));
        pplLinkButton = ((Button) hasViews.internalFindViewById(R.id.pplLinkButton));
        // The button may be absent from the layout, in which case no click handler is set.
        if (pplLinkButton!= null) {
            pplLinkButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiFragment_.this.pplLinkButtonClicked();
                }

            });
        }
        // Called only after every view field has been assigned, so init() can rely on them, though
        // any of them may be null if the layout lacks that id.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or a missing key leaves the field unchanged; for example, isAd stays
        // false when the builder never set it.
        if (args_!= null) {
            if (args_.containsKey("episode")) {
                episode = ((Episode) args_.getSerializable("episode"));
            }
            if (args_.containsKey("isAd")) {
                isAd = args_.getBoolean("isAd");
            }
            if (args_.containsKey("viewerPage")) {
                viewerPage = ((ViewerPage) args_.getSerializable("viewerPage"));
            }
        }
    }

    @Override
    public void showRefreshButton() {
        // The parent's refresh button logic is posted to the UI thread with a delay of 0, so
        // callers may invoke this from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MultiFragment_.super.showRefreshButton();
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MultiFragment_.FragmentBuilder_, MultiFragment>
    {


        @Override
        public MultiFragment build() {
            MultiFragment_ fragment_ = new MultiFragment_();
            // The bundle filled by the setters below becomes the fragment's arguments, which
            // injectFragmentArguments_ reads back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MultiFragment_.FragmentBuilder_ episode(Episode episode) {
            args.putSerializable("episode", episode);
            return this;
        }

        public MultiFragment_.FragmentBuilder_ isAd(boolean isAd) {
            args.putBoolean("isAd", isAd);
            return this;
        }

        public MultiFragment_.FragmentBuilder_ viewerPage(ViewerPage viewerPage) {
            args.putSerializable("viewerPage", viewerPage);
            return this;
        }

    }

}
