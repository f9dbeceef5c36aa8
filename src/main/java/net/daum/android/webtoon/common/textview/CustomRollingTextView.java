package net.daum.android.webtoon.common.textview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A text view that counts up to a number: setText gives the target, startRolling animates from zero
 * (or from the number shown) to it.
 */
public class CustomRollingTextView extends TextView {

    /** Digits as they are; the target number is shown without grouping. */
    public static final int DIGITAL_TYPE_PLAIN = 0;
    /** Digits grouped by thousands with commas. */
    public static final int DIGITAL_TYPE_COMMA = 1;

    private int digitalType = DIGITAL_TYPE_PLAIN;
    private long rollingDuration = 600L;
    private ValueAnimator animator;

    public CustomRollingTextView(Context context) {
        super(context);
    }

    public CustomRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRollingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDigitalType(int digitalType) {
        this.digitalType = digitalType;
    }

    /** Milliseconds. */
    public void setRollingDuration(long rollingDuration) {
        this.rollingDuration = rollingDuration;
    }

    /**
     * Rolls to the number now set as text. Text that is no whole number is left as it is.
     * fromZero: start at 0; otherwise the animation starts at the target itself.
     */
    public void startRolling(boolean fromZero) {
        final long target;
        try {
            target = Long.parseLong(getText().toString().replace(",", "").trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(fromZero ? 0f : 1f, 1f);
        animator.setDuration(Math.max(0L, rollingDuration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                setText(format(fraction >= 1f ? target : Math.round(target * (double) fraction)));
            }
        });
        setText(format(fromZero ? 0 : target));
        animator.start();
    }

    private String format(long value) {
        return digitalType == DIGITAL_TYPE_COMMA ? new DecimalFormat("#,##0").format(value) : String.valueOf(value);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
