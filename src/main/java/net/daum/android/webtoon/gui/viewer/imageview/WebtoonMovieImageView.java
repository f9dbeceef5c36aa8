/*
 * Wraps a WebtoonImageView in a RelativeLayout with a play-button icon centered over it.
 * createWebtoonMovieImageView builds both children and stores them in the fields. The HasImage
 * calls go straight to the inner image view, which loads the picture and, for a movie image, opens
 * the video on click.
 */
package net.daum.android.webtoon.gui.viewer.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.HasImage;
import net.daum.android.webtoon.model.Image;

public class WebtoonMovieImageView extends RelativeLayout implements HasImage{

    protected WebtoonImageView webtoonImageView;
    protected ImageView playButtonImageView;

    public WebtoonMovieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebtoonMovieImageView(Context context) {
        super(context);
    }

    /**
     * Only this factory sets webtoonImageView and playButtonImageView; a view made with a
     * constructor alone has both fields null.
     */
    public static WebtoonMovieImageView createWebtoonMovieImageView(Context context, Image image){
        WebtoonMovieImageView webtoonMovieImageView = new WebtoonMovieImageView(context);
        webtoonMovieImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The image view is added first, so the play button added next is drawn above it.
        WebtoonImageView imageView = WebtoonImageView.createWebtoonImageView(webtoonMovieImageView.getContext(), image);
        webtoonMovieImageView.addView(imageView);
        ImageView playButtonImageView = new ImageView(webtoonMovieImageView.getContext());
        playButtonImageView.setImageResource(R.drawable.btn_tvpot_play);
        RelativeLayout.LayoutParams playButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        playButtonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playButtonImageView.setLayoutParams(playButtonLayoutParams);
        webtoonMovieImageView.addView(playButtonImageView);
        webtoonMovieImageView.webtoonImageView=imageView;
        webtoonMovieImageView.playButtonImageView=playButtonImageView;
        return webtoonMovieImageView;
    }

    @Override
    public Image getImage() {
        return this.webtoonImageView.getImage();
    }

    @Override
    public void load() {
        // The null check makes a constructor-only view ignore load and unload requests.
        if(this.webtoonImageView!=null)
            this.webtoonImageView.load();
    }

    @Override
    public void unload() {
        if(this.webtoonImageView!=null)
            this.webtoonImageView.unload();
    }

    @Override
    public boolean imageLoadingCompleted() {
        return webtoonImageView.imageLoadingCompleted();
    }
}
