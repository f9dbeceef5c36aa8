// Stand-in for the AdFit SDK's media view (com.kakao.adfit.ads.media.MediaAdView): the area of a
// native ad that shows its image or video. It holds the main image, a video panel with a progress
// bar, and the ad info mark position; a bound view model (an image or a video) fills it. There is no
// ad video player, so the video state stays idle.
package com.kakao.adfit.ads.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.adfit.ad.ImageBinding;
import com.kakao.adfit.ad.VideoPlayer;
import com.kakao.adfit.ad.VideoPlayerBinding;

public class MediaAdView extends FrameLayout {

    /** What the media view shows: an image or a video of an ad. */
    public interface ViewModel {
        void onBind(@NonNull MediaAdView view);

        void onUnbind(@NonNull MediaAdView view);
    }

    public interface OnVideoAdStateChangedListener {
        void onVideoAdStateChanged(@NonNull VideoPlayer.PlaybackState state);
    }

    public interface OnVideoAdProgressChangedListener {
        void onVideoAdProgressChanged(int positionMillis);
    }

    /** The panel over a video: its progress bar. */
    public static class VideoPanelView extends FrameLayout {
        private final ProgressBar progressBar;

        public VideoPanelView(@NonNull Context context) {
            super(context);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }
    }

    private final ImageView mainImageView;
    private final VideoPanelView videoPanelView;
    private final View adInfoPositionView;
    @Nullable
    private ViewModel viewModel;
    private int adInfoPosition = 0;
    private int mediaWidth = 0;
    private int mediaHeight = 0;
    @Nullable
    private OnVideoAdStateChangedListener stateListener;
    @Nullable
    private OnVideoAdProgressChangedListener progressListener;

    public MediaAdView(@NonNull Context context) {
        this(context, null);
    }

    public MediaAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mainImageView = new ImageView(context);
        mainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mainImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoPanelView = new VideoPanelView(context);
        adInfoPositionView = new View(context);
        adInfoPositionView.setVisibility(View.GONE);
    }

    public ImageView getMainImageView() {
        return mainImageView;
    }

    public VideoPanelView getVideoPanelView() {
        return videoPanelView;
    }

    public View getAdInfoPositionView() {
        return adInfoPositionView;
    }

    public int getAdInfoPosition() {
        return adInfoPosition;
    }

    public void setAdInfoPosition(int adInfoPosition) {
        this.adInfoPosition = adInfoPosition;
    }

    @Nullable
    public ViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable ViewModel viewModel) {
        if (this.viewModel == viewModel) return;
        if (this.viewModel != null) this.viewModel.onUnbind(this);
        this.viewModel = viewModel;
        if (viewModel != null) {
            viewModel.onBind(this);
        } else {
            mainImageView.setImageDrawable(null);
        }
    }

    /** 2 for a video, 1 for an image, 0 when nothing is bound. */
    public int getMediaType() {
        if (viewModel instanceof VideoPlayerBinding) return 2;
        if (viewModel instanceof ImageBinding) return 1;
        return 0;
    }

    /** The media's aspect ratio; the view's height follows its width. */
    public void setMediaSize(int width, int height) {
        if (mediaWidth == width && mediaHeight == height) return;
        mediaWidth = width;
        mediaHeight = height;
        requestLayout();
    }

    public VideoPlayer.PlaybackState getVideoViewState() {
        return VideoPlayer.PlaybackState.IDLE;
    }

    public void setOnVideoAdStateChangedListener(@Nullable OnVideoAdStateChangedListener listener) {
        stateListener = listener;
    }

    public void setOnVideoAdProgressChangedListener(@Nullable OnVideoAdProgressChangedListener listener) {
        progressListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mediaWidth > 0 && mediaHeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width * mediaHeight / mediaWidth;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
