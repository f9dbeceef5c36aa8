/*
 * Turns each Image into a view by its mediaType: "image" gives a WebtoonImageView whose history
 * listener is the context cast to ViewerActivity, so the adapter must be built with that activity;
 * "movie" gives a WebtoonMovieImageView; any other type yields null.
 */
package net.daum.android.webtoon.gui.viewer.scroll;

import android.content.Context;
import android.view.View;

import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.gui.viewer.imageview.WebtoonImageView;
import net.daum.android.webtoon.gui.viewer.imageview.WebtoonMovieImageView;
import net.daum.android.webtoon.model.Image;

public class WebtoonScrollViewerAdapter extends MultipleImageAdapter {
    public WebtoonScrollViewerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(Image image) {
        View view = null;
        if ("image".equals(image.mediaType)) {
            view = WebtoonImageView.createWebtoonImageView(getContext(), image);
            ((WebtoonImageView) view).setViewerHistoryListener((ViewerActivity) getContext());
        } else if("movie".equals(image.mediaType)) {
            view = WebtoonMovieImageView.createWebtoonMovieImageView(getContext(), image);
        }
        return view;
    }
}
