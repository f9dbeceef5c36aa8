/*
 * Draws a seek bar as a rounded pill whose filled part follows the progress, and expands it with
 * page labels while the user drags. onTouchEvent starts an expand animation on press. On release
 * or cancel it posts a delayed message whose handler runs the collapse animation. Both animations
 * write animationOffset, which onDraw reads to set the bar's height and the labels' opacity. The
 * labels come from setText and are drawn only while isStartTrackingTouch is true.
 */
package net.daum.android.webtoon.customview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;

import net.daum.android.webtoon.customview.R;

public class TextSeekBar extends AppCompatSeekBar {

    private Paint pagePaint;
    private Paint totalPagePaint;
    private Paint trackPaint;
    private Paint backgroundPaint;

    private Rect pageBounds;
    private Rect totalPageBounds;

    private RectF trackRect;
    private RectF backgroundRect;

    /**
     * Horizontal gap, 10dp converted to pixels, between the bar's ends and the page labels.
     */
    private int innerPadding;

    // attr value
    private int trackColor;
    private int backgroundColor;
    private Typeface textFont;

    private Handler mHandler;
    private static final int MSG_SIZE_UP = 0;

    private ValueAnimator animator;
    /**
     * 1.0 means a collapsed bar with hidden labels and 0.0 means a full-height bar with opaque
     * labels; values in between come from the running animator.
     */
    private float animationOffset = 1.0f;

    /**
     * True from the press until the collapse starts. onDraw skips the labels while it is false,
     * and startSizeUpAnimation uses it to ignore repeated presses.
     */
    private boolean isStartTrackingTouch;
    private String page;
    private String totalPage;

    public TextSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.TextSeekBar);
        if (attr != null) {
            trackColor = attr.getColor(R.styleable.TextSeekBar_tsb_track_color, Color.RED);
            backgroundColor = attr.getColor(R.styleable.TextSeekBar_tsb_track_backgound_color, Color.BLACK);

            int textFontResId = attr.getResourceId(R.styleable.TextSeekBar_tsb_text_font, 0);
            // Fonts are not loaded in the layout editor preview, so the labels fall back to the
            // default typeface there.
            if (textFontResId > 0 && !isInEditMode()) {
                textFont = ResourcesCompat.getFont(context, textFontResId);
            }

            attr.recycle();
        }

        pagePaint = new Paint();
        pagePaint.setColor(Color.WHITE);

        totalPagePaint = new Paint();
        totalPagePaint.setColor(Color.WHITE);
        totalPagePaint.setTextAlign(Paint.Align.RIGHT);

        if (textFont != null) {
            pagePaint.setTypeface(textFont);
            totalPagePaint.setTypeface(textFont);
        }

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(trackColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        pageBounds = new Rect();
        totalPageBounds = new Rect();
        trackRect = new RectF();
        backgroundRect = new RectF();

        innerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.f, getResources().getDisplayMetrics());

        // The handler is bound to the main looper, so the delayed collapse and its redraws run on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what != MSG_SIZE_UP) {
                return false;
            }

            startSizeDownAnimation();
            return true;
        });

        // Shows the expanded bar with sample labels in the layout editor, where no touch can
        // trigger the animation.
        if (isInEditMode()) {
            page = "1";
            totalPage = "100";
            animationOffset = 0.0f;
            isStartTrackingTouch = true;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float paddingLeft = getPaddingLeft();
        float paddingTop = getPaddingTop();
        float paddingRight = getMeasuredWidth() - getPaddingRight();
        float paddingBottom = getHeight() - getPaddingBottom();

        // The bar's top is pushed down by up to two thirds of the padded height. For a padded
        // height of 30 px the bar is 10 px tall at offset 1.0 and 30 px tall at offset 0.0.
        float bgHeight = (paddingBottom - paddingTop) * 0.666666f * animationOffset;
        paddingTop = paddingTop + bgHeight;

        backgroundRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Using half the height as the corner radius gives both pills fully round ends.
        float halfHeight = backgroundRect.height() / 2.f;
        canvas.drawRoundRect(backgroundRect, halfHeight, halfHeight, backgroundPaint);

        // The filled width starts at one bar height, so zero progress still shows a round cap, and
        // grows linearly to the full width at max. With a 300 px wide, 30 px tall bar and progress
        // 50 of 100 it is 30 + 0.5 × 270 = 165 px.
        float progress = backgroundRect.height() + (float) getProgress() / getMax() * (paddingRight - paddingLeft - backgroundRect.height());
        trackRect.set(paddingLeft, paddingTop, paddingLeft + progress, paddingBottom);
        canvas.drawRoundRect(trackRect, halfHeight, halfHeight, trackPaint);

        if (!isStartTrackingTouch) {
            return;
        }

        // Label opacity is the inverse of the offset, so the labels fade in as the bar grows.
        pagePaint.setAlpha((int) ((1.0f - animationOffset) * 255.f));
        totalPagePaint.setAlpha((int) ((1.0f - animationOffset) * 255.f));

        if (!TextUtils.isEmpty(page)) {
            float pageTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.f, getResources().getDisplayMetrics());
            pagePaint.setTextSize(pageTextSize);

            pagePaint.getTextBounds(page, 0, page.length(), pageBounds);
            paddingLeft = (getPaddingLeft() + innerPadding);
            // Text bounds are relative to the baseline, so subtracting their center from the bar's
            // center places the text vertically centred in the bar.
            paddingTop = (int) backgroundRect.centerY() - pageBounds.centerY();
            canvas.drawText(page, paddingLeft, paddingTop, pagePaint);
        }

        if (!TextUtils.isEmpty(totalPage)) {
            float pageTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.f, getResources().getDisplayMetrics());
            totalPagePaint.setTextSize(pageTextSize);

            totalPagePaint.getTextBounds(totalPage, 0, totalPage.length(), totalPageBounds);
            // The total label is right-aligned, so this x is where it ends, one innerPadding in
            // from the right edge.
            paddingLeft = (getMeasuredWidth() - getPaddingRight() - innerPadding);
            paddingTop = (int) backgroundRect.centerY() - totalPageBounds.centerY();
            canvas.drawText(totalPage, paddingLeft, paddingTop, totalPagePaint);
        }
    }

    public void setTextColor(int color) {
        pagePaint.setColor(color);
        totalPagePaint.setColor(color);
        postInvalidateOnAnimation();
    }

    /**
     * Stores both numbers as strings and schedules a redraw on the next frame; they only show
     * while the bar is expanded.
     */
    public void setText(int page, int totalPage) {
        this.page = String.valueOf(page);
        this.totalPage = String.valueOf(totalPage);
        postInvalidateOnAnimation();
    }

    /**
     * Animates the offset from 1.0 to 0.0 over 300 ms. It first cancels any animation still
     * running, so that animation stops overwriting animationOffset.
     */
    private void startSizeUpAnimation() {
        if (isStartTrackingTouch) {
            return;
        }

        isStartTrackingTouch = true;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.addUpdateListener(valueAnimator -> {
            animationOffset = (float) valueAnimator.getAnimatedValue();
            postInvalidateOnAnimation();
        });

        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    private void startSizeDownAnimation() {
        // Clearing the flag first makes the labels vanish at once while the bar shrinks. If an
        // animation is still running, no new one starts.
        isStartTrackingTouch = false;
        if (animator != null && animator.isRunning()) {
            return;
        }

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(valueAnimator -> {
            animationOffset = (float) valueAnimator.getAnimatedValue();
            postInvalidateOnAnimation();
        });

        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that the base seek bar consumes drive the animation; all others are
        // returned as unhandled.
        if (!super.onTouchEvent(event)) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Dropping a pending collapse message keeps the bar expanded when the user presses
                // again within the delay.
                mHandler.removeMessages(MSG_SIZE_UP);
                startSizeUpAnimation();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeMessages(MSG_SIZE_UP);
                // The collapse starts 700 ms after the finger lifts. Any earlier pending message
                // is removed first, so only one collapse is scheduled.
                mHandler.sendEmptyMessageDelayed(MSG_SIZE_UP, 700);
                break;
        }

        return true;
    }
}
