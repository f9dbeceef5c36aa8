/*
 * Builds the view for one episode image in the leaguetoon scroll viewer. Plain images get a
 * PC-style or mobile-style image view depending on the image's isMobileImage flag, and movie media
 * get a movie view. Both image views receive the hosting ViewerActivity as their viewer history
 * listener.
 */
package net.daum.android.webtoon.gui.viewer.scroll;

import android.content.Context;
import android.view.View;

import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.gui.viewer.imageview.LeaguetoonMobileImageView;
import net.daum.android.webtoon.gui.viewer.imageview.LeaguetoonPcImageView;
import net.daum.android.webtoon.gui.viewer.imageview.WebtoonMovieImageView;
import net.daum.android.webtoon.model.Image;

public class LeaguetoonScrollViewerAdapter extends MultipleImageAdapter {
    public LeaguetoonScrollViewerAdapter(Context context) {
        super(context);
    }

    /**
     * Returns null for any mediaType other than "image" or "movie", so callers must cope with a
     * missing view.
     */
    public View getView(Image image) {
        View view = null;
        if ("image".equals(image.mediaType)) {
            if (!image.isMobileImage) {
                LeaguetoonPcImageView pcImageView = LeaguetoonPcImageView.createLeaguetoonPcImageView(getContext(), image);
                view = pcImageView;
                // The cast requires the adapter's context to be a ViewerActivity; any other
                // context throws ClassCastException here, and the mobile branch below has the same
                // requirement.
                ViewerActivity viewerActivity = (ViewerActivity)getContext();
                pcImageView.setViewerHistoryListener(viewerActivity);
            } else {
                LeaguetoonMobileImageView mobileImageView = LeaguetoonMobileImageView.createLeaguetoonMobileImageView(getContext(), image);
                view = mobileImageView;
                ViewerActivity viewerActivity = (ViewerActivity)getContext();
                mobileImageView.setViewerHistoryListener(viewerActivity);
            }
        } else if ("movie".equals(image.mediaType)) {
            view = WebtoonMovieImageView.createWebtoonMovieImageView(getContext(), image);
        }
        return view;
    }
}
