/*
 * Shows one pager page, which is an episode image, an advertisement, a banner or the participation
 * view, chosen by its fragment arguments. Its subclass PageFragment_ injects the arguments and
 * views and then calls init, which removes the child views from pageContentLayout that this page
 * does not use. Afterwards, onResume and setUserVisibleHint reapply the stored scalable preference
 * to the scroll view. load and unload pass image loading on to the image view, and only on image
 * pages. A scroll listener that arrives before the views exist is held and attached in init.
 */
package net.daum.android.webtoon.gui.viewer.page;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.valuepotion.sdk.AdContainer;
import com.valuepotion.sdk.AdDimension;
import com.valuepotion.sdk.AdListener;
import com.valuepotion.sdk.ValuePotion;
import com.valuepotion.sdk.ad.AdRequestOptions;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.HasImage;
import net.daum.android.webtoon.gui.viewer.ViewerAdvertisementView;
import net.daum.android.webtoon.gui.viewer.WebtoonPageViewerParticipationView;
import net.daum.android.webtoon.gui.viewer.imageview.WebtoonImageView;
import net.daum.android.webtoon.gui.viewer.view.ScaleFreeScrollView;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Image;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.page_fragment)
public class PageFragment extends Fragment implements HasImage {
    private final static Logger logger = LoggerFactory.getLogger(PageFragment.class);

    /**
     * A non-null image makes this an image page, and init, load, unload and imageLoadingCompleted
     * all branch on that null check.
     */
    @FragmentArg
    public Image image;
    @FragmentArg
    public Episode episode;
    /**
     * Checked only when image is null, and isBanner takes precedence over isAd when both are true.
     */
    @FragmentArg
    public boolean isBanner;
    @FragmentArg
    public boolean isAd;

    @ViewById(R.id.scaleFreeScrollViewInPageViewer)
    protected ScaleFreeScrollView scaleFreeScrollView;
    @ViewById
    protected LinearLayout pageContentLayout;
    @ViewById(R.id.viewerWebtoonImageView)
    protected WebtoonImageView imageView;
    @ViewById
    protected WebtoonPageViewerParticipationView webtoonPageViewerParticipationView;

    @Pref
    protected GlobalSettings_ globalSettings;

    /**
     * Kept because setListener can be called before the views are bound, and init then attaches
     * it.
     */
    private ScaleFreeScrollView.ScaleFreeScrollViewListener listener;

    public void setListener(ScaleFreeScrollView.ScaleFreeScrollViewListener listener) {
        this.listener = listener;
        // scaleFreeScrollView is null until views are bound and again after onDestroyView, so in
        // those windows the listener is only stored.
        if (scaleFreeScrollView != null) {
            scaleFreeScrollView.setScaleFreeScrollViewListener(listener);
        }
    }

    @AfterViews
    public void init() {

        if(listener != null) {
            scaleFreeScrollView.setScaleFreeScrollViewListener(listener);
        }

        // The scroll view itself never swipes, which leaves page changes to the enclosing pager.
        scaleFreeScrollView.setSwipeable(false);

        if (image != null) {
            // Image page: the participation view is dropped and the image is given to the image
            // view, but loading waits for load in onResume.
            pageContentLayout.removeView(webtoonPageViewerParticipationView);
            imageView.image = image;
        } else {
            // Every non-image page loses the image view, and the branches below decide what
            // remains.
            pageContentLayout.removeView(imageView);

            if (isBanner) {
                pageContentLayout.removeView(webtoonPageViewerParticipationView);
            } else if (isAd) {
                pageContentLayout.removeView(webtoonPageViewerParticipationView);

                // The advertisement view is added before any request, so the adPrepared and
                // adNotFound callbacks always have a view to update.
                final ViewerAdvertisementView advertisementView = ViewerAdvertisementView.createAdvertisementView(getActivity());
                pageContentLayout.addView(advertisementView);

                // With the preference off, no request is made and the view gets the same
                // updateView(0) call used when no ad is found.
                if (globalSettings.isEnableValuePotion().get()) {
                    try {
                        // The placement name is built from episode.webtoon.nickname, so ad pages
                        // need an episode. An exception while building or sending the request is
                        // printed, and the advertisement view stays as added.
                        ValuePotion.getInstance().requestAd(new AdRequestOptions.Builder(getActivity(), "viewer_" + episode.webtoon.nickname, AdDimension.MEDIUM_RECTANGLE, new AdListener() {
                            public void adPrepared(AdContainer container) {
                                try {
                                    advertisementView.updateView(container, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            public void adNotFound() {
                                try {
                                    advertisementView.updateView(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    advertisementView.updateView(0);
                }

            } else {
                // Participation page: zoom is switched off and the episode is handed to the
                // participation view before it is made visible.
                scaleFreeScrollView.setScalable(false);
                webtoonPageViewerParticipationView.setEpisode(episode);
                webtoonPageViewerParticipationView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, restarting image loading (image pages only) and reapplying the
        // stored scalable preference to the scroll view.
        load();
        setScalable(globalSettings.scalable().get());
    }

    @Override
    public Image getImage() {
        return image;
    }

    public void load() {
        if (image != null) {
            imageView.load();
        }
    }

    public void unload() {
        if (image != null) {
            imageView.unload();
        }
    }

    /**
     * False for every non-image page and also after the views are destroyed, because imageView is
     * then null.
     */
    public boolean imageLoadingCompleted() {
        return image != null && imageView != null && imageView.imageLoadingCompleted();
    }

    /**
     * The null check covers calls before the views are bound or after they are destroyed, and any
     * exception is logged by message instead of propagating.
     */
    public void setScalable(boolean isScalable) {
        try {
            if (scaleFreeScrollView != null) {
                scaleFreeScrollView.setScalable(isScalable);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * The pager toggles this hint as pages change, and only becoming visible reapplies the
     * preference. globalSettings is assigned in PageFragment_.onCreate, so an earlier call can
     * throw, and the catch logs that.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            try {
                setScalable(globalSettings.scalable().get());
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }
    }
}
