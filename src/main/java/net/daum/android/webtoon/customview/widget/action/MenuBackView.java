package net.daum.android.webtoon.customview.widget.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Menu button whose icon morphs between the menu lines and an X (the "back" shape). A click flips
 * the shape with an animation before the caller's listener runs, so the listener reads the new
 * {@link #isShapeX()}. A drawer drag can drive the morph by hand: {@link #prepareAction(boolean)}
 * readies the target shape and {@link #setAnimationProgress(float)} moves towards it. Icon size
 * and colour come from the MenuBackView attributes. A small dot at the top right marks news.
 */
public class MenuBackView extends AppCompatImageView {

    private ActionDrawable mActionDrawable;
    private View.OnClickListener onClickListener;

    private boolean mNoticePointShow;
    private Paint mNoticePointPaint;
    private float mNoticePointRadius;

    public MenuBackView(Context context) {
        super(context);
        init(context, null);
    }

    public MenuBackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MenuBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        mActionDrawable = new ActionDrawable(context, attrs);
        float strokeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mActionDrawable.setActionStrokeSize(strokeSize);
        mActionDrawable.setAction(new MenuAction(), false);
        setImageDrawable(mActionDrawable);

        mNoticePointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNoticePointPaint.setStyle(Paint.Style.FILL);
        mNoticePointPaint.setColor(NOTICE_POINT_COLOR);
        mNoticePointRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());

        super.setOnClickListener(innerClickListener);
    }

    private final View.OnClickListener innerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks during a morph are dropped, and the caller's listener is not told either.
            if (mActionDrawable.isRunning()) {
                return;
            }
            if (mActionDrawable.isBack()) {
                mActionDrawable.setAction(new MenuAction());
            } else {
                mActionDrawable.setAction(new BackAction());
            }
            mActionDrawable.setBack(!mActionDrawable.isBack());

            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    };

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        onClickListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mActionDrawable.sizeChange(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNoticePointShow) {
            canvas.drawCircle(getWidth() - getPaddingRight() - mNoticePointRadius,
                    getPaddingTop() + mNoticePointRadius, mNoticePointRadius, mNoticePointPaint);
        }
    }

    public boolean isShapeX() {
        return mActionDrawable.isBack();
    }

    /** Only the flag; the icon is set by the actions below. */
    public void setShapeX(boolean shapeX) {
        mActionDrawable.setBack(shapeX);
    }

    public void setAnimationProgress(float progress) {
        mActionDrawable.setAnimationProgress(progress);
    }

    public void changeIcoColor(int color) {
        mActionDrawable.changeIcoColor(color);
    }

    /**
     * Readies a hand-driven morph: towards the X when toBack, else towards the menu lines. The
     * progress stays 0 until {@link #setAnimationProgress(float)} moves it.
     */
    public void prepareAction(boolean toBack) {
        mActionDrawable.prepareAction(toBack ? new BackAction() : new MenuAction());
    }

    /** The X shape at once, without animation. */
    public void setBackAction() {
        if (mActionDrawable.getCurrentAction() instanceof BackAction) return;
        mActionDrawable.setMenualAction(new BackAction());
    }

    /** The menu lines at once, without animation. */
    public void setMenuAction() {
        if (mActionDrawable.getCurrentAction() instanceof MenuAction) return;
        mActionDrawable.setMenualAction(new MenuAction());
    }

    /** The menu lines with the morph animation. */
    public void setMenuActionAnimate() {
        mActionDrawable.setAction(new MenuAction());
    }

    public void setNoticePointShow(boolean show) {
        if (mNoticePointShow == show) return;
        mNoticePointShow = show;
        invalidate();
    }

    private static final int NOTICE_POINT_COLOR = Color.rgb(0xff, 0x4d, 0x2e);

    private static class BackAction extends Action {
        BackAction() {
            super();
            type = ActionDrawable.ROTATE_COUNTER_CLOCKWISE;
            // Three lines, the first two the same, so the blend with MenuAction pairs value by value.
            lineData = new float[]{
                    0.25641027f, 0.74358976f, 0.74358976f, 0.25641027f,
                    0.25641027f, 0.74358976f, 0.74358976f, 0.25641027f,
                    0.25641027f, 0.25641027f, 0.74358976f, 0.74358976f,
            };
        }
    }

    private static class MenuAction extends Action {
        MenuAction() {
            super();
            type = ActionDrawable.ROTATE_CLOCKWISE;
            lineData = new float[]{
                    0.25641027f, 0.2948718f, 0.74358976f, 0.2948718f,
                    0.25641027f, 0.5f, 0.74358976f, 0.5f,
                    0.25641027f, 0.7051282f, 0.74358976f, 0.7051282f,
            };
        }

        @Override
        public boolean useVertical() {
            return true;
        }
    }
}
