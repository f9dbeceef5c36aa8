package net.daum.android.webtoon.gui.viewer.multi.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays an animated gif from a URL. load() downloads and decodes it in the background and then
 * tells the listener (set before or right after load) whether that worked; startAnimation() plays
 * the frames in a loop and stopAnimation() holds the current one. The gif is drawn fitted into the
 * view and centred. Without a gif the view is a plain ImageView, so setImageResource still shows.
 */
public class GifImageView extends ImageView {
    public interface GifImageViewListener {
        void onLoadingComplete();

        void onLoadingFailed();
    }

    private static final Logger logger = LoggerFactory.getLogger(GifImageView.class);
    /**
     * A gif that gives no duration is played as one second.
     */
    private static final int DEFAULT_DURATION = 1000;
    private static final OkHttpClient client = new OkHttpClient();

    private GifImageViewListener listener;
    private GifLoader loader;
    private Movie movie;
    private boolean animating;
    private long movieStart;
    private int currentTime;

    public GifImageView(Context context) {
        super(context);
        initialize();
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Movie draws only on a software canvas.
     */
    private void initialize() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnGifImageViewListener(GifImageViewListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the gif shown before, then starts loading this one.
     */
    public void load(String url) {
        unload();
        loader = new GifLoader();
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Cancels a load in progress (its listener call is then skipped) and drops the gif.
     */
    public void unload() {
        if (loader != null) {
            loader.cancel(true);
            loader = null;
        }
        animating = false;
        movie = null;
        movieStart = 0;
        currentTime = 0;
        invalidate();
    }

    /**
     * Plays from the first frame; before the gif has loaded this only marks it to play.
     */
    public void startAnimation() {
        animating = true;
        movieStart = 0;
        invalidate();
    }

    public void stopAnimation() {
        animating = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }

        if (animating) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_DURATION;
            currentTime = (int) ((now - movieStart) % duration);
        }
        movie.setTime(currentTime);

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min((float) availableWidth / movie.width(), (float) availableHeight / movie.height());
        float left = getPaddingLeft() + (availableWidth - movie.width() * scale) / 2f;
        float top = getPaddingTop() + (availableHeight - movie.height() * scale) / 2f;

        int saveCount = canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restoreToCount(saveCount);

        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Downloads and decodes in the background; gives null when either fails.
     */
    private class GifLoader extends AsyncTask<String, Void, Movie> {
        @Override
        protected Movie doInBackground(String... params) {
            try {
                Request request = new Request.Builder().url(params[0]).build();
                try (Response response = client.newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        return null;
                    }
                    byte[] bytes = body.bytes();
                    return Movie.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Movie result) {
            if (isCancelled() || loader != this) {
                return;
            }
            loader = null;
            if (result == null) {
                if (listener != null) {
                    listener.onLoadingFailed();
                }
                return;
            }
            movie = result;
            setImageDrawable(null);
            requestLayout();
            invalidate();
            if (listener != null) {
                listener.onLoadingComplete();
            }
        }
    }
}
