/*
 * Draws a stroked line icon from an Action's coordinate array and morphs it into another Action.
 * setAction or prepareAction keeps the previous action as oldAction, and draw blends each old and
 * new coordinate by animationProgress into the shared animatedAction buffer while turning the
 * canvas by 180 times the progress. sizeChange must run first: it fixes the icon size, offset and
 * pivot and sets ready, and an animated setAction that arrives earlier is deferred through
 * animateWhenReady. An ObjectAnimator drives progress from 0 to 1 through setAnimationProgress,
 * and SavedState parcels the current action, color and back flag.
 */
package net.daum.android.webtoon.customview.widget.action;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.daum.android.webtoon.customview.R;
import net.daum.android.webtoon.customview.animation.BakedBezierInterpolator;

class ActionDrawable extends Drawable {

    public static final int ROTATE_CLOCKWISE = 0;
    public static final int ROTATE_COUNTER_CLOCKWISE = 1;
    /**
     * Stroke width in dp applied when the paint is built; setActionStrokeSize can replace it
     * later.
     */
    private static final float ACTION_SIZE_DIP = 1.5f;
    /**
     * Length in milliseconds of the 0-to-1 progress animation started in startAnimation.
     */
    private static final int ANIMATE_DURATION = 300;

    private boolean isBack;
    /**
     * 0 shows the old action and 1 the new; values in between are blended in draw and also scale
     * the canvas rotation.
     */
    private float animationProgress;
    private Paint actionPaint;
    private Action currentAction;
    private Action oldAction;
    private int icoSize;
    private int icoColor;
    private Path path;
    private float icoTransX;
    private float icoTransY;
    private float scale;
    /**
     * ready turns true in sizeChange; until then an animated setAction only sets animateWhenReady,
     * and sizeChange then starts the animation.
     */
    private boolean ready = false;
    private boolean animateWhenReady = false;
    private int rotation = ROTATE_CLOCKWISE;
    private float rotateX;
    private float rotateY;
    /**
     * Scratch action with a 12-float buffer that receives the blended coordinates; both actions'
     * arrays need at least 12 values because draw indexes them by this buffer's length.
     */
    private Action animatedAction;

    float oldTransX;
    float oldRotateX;

    public ActionDrawable(Context context, @Nullable AttributeSet attrs) {
        super();

        // 1.5 dp converted to pixels for the current screen density.
        float size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, ACTION_SIZE_DIP, context.getResources().getDisplayMetrics());
        animatedAction = new Action(new float[12], null);
        path = new Path();
        actionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Color used when no attributes are given; with attributes it is replaced by the icon
        // color at the end of the constructor.
        actionPaint.setColor(0xddffffff);
        actionPaint.setStrokeWidth(size);
        actionPaint.setStyle(Paint.Style.STROKE);

        // Without attributes icoSize stays 0, so sizeChange later takes the smaller of width and
        // height as the icon size.
        if (attrs == null) return;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MenuBackView);
        // Falls back to 30 px and black when the attributes are not set.
        icoSize = array.getDimensionPixelOffset(R.styleable.MenuBackView_mbv_icoSize, 30);
        icoColor = array.getColor(R.styleable.MenuBackView_mbv_icoColor, Color.BLACK);
        array.recycle();

        actionPaint.setColor(icoColor);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn until a first action is set.
        if (currentAction == null) return;
        canvas.save();
        // The current action is transformed on every frame with the offsets and scale from
        // sizeChange.
        currentAction.transform(icoTransX, icoTransY, scale, icoSize);
        if (oldAction == null) {
            updatePath(currentAction);
        } else {
            float oldProgress = 1 - animationProgress;
            float[] newData = currentAction.getLineData();
            float[] oldData = oldAction.getLineData();
            float[] newPaintData = animatedAction.getLineData();
            float newVal;
            for (int i = 0; i < newPaintData.length; i++)
            {
                // Linear blend per coordinate: a new value 0.5, an old value 0.3 and progress 0.25
                // give 0.5*0.25 + 0.3*0.75 = 0.35.
                newVal = newData[i] * animationProgress + oldData[i] * oldProgress;
                newPaintData[i] = newVal;
            }
            updatePath(animatedAction);
        }

        // Turns around the pivot from sizeChange; clockwise gives +180 times progress and
        // counter-clockwise -180, so progress 0.5 counter-clockwise is -90 degrees.
        canvas.rotate((rotation == ROTATE_CLOCKWISE ? 180 : -180) * animationProgress, rotateX, rotateY);
        canvas.drawPath(path, actionPaint);

        canvas.restore();
    }

    private void updatePath(Action action) {
        path.reset();

        float[] lineData = action.getLineData();
        // Above 0.95 progress, and only when the action lists segments, lines are joined per
        // segment; otherwise each group of four floats x1,y1,x2,y2 is one separate line, so 12
        // floats give 3 lines.
        if (animationProgress > 0.95f && !action.getLineSegments().isEmpty())
        {
            for (Action.LineSegment segment : action.getLineSegments())
            {
                // The line at getStartIdx opens the sub-path, and each index from position 1 on
                // appends both end points of its line with lineTo, so a segment draws as one
                // polyline.
                path.moveTo(lineData[segment.getStartIdx()+0], lineData[segment.getStartIdx()+1]);
                path.lineTo(lineData[segment.getStartIdx()+2], lineData[segment.getStartIdx()+3]);
                for (int i = 1; i < segment.indexes.length; i++) {
                    path.lineTo(lineData[segment.indexes[i]+0], lineData[segment.indexes[i]+1]);
                    path.lineTo(lineData[segment.indexes[i]+2], lineData[segment.indexes[i]+3]);
                }
            }
        }
        else
        {
            for (int i = 0; i < lineData.length; i += 4)
            {
                path.moveTo(lineData[i+0], lineData[i+1]);
                path.lineTo(lineData[i+2], lineData[i+3]);
            }
        }
    }

    /**
     * Skips actions whose isTransformed already reports true.
     */
    private void transformActions() {
        if (currentAction != null && !currentAction.isTransformed()) {
            currentAction.transform(icoTransX, icoTransY, scale, icoSize);
        }
        if (oldAction != null && !oldAction.isTransformed()) {
            oldAction.transform(icoTransX, icoTransY, scale, icoSize);
        }
    }

    /**
     * 애니메이션 있음.
     *
     * @param action change action
     */
    public void setAction(Action action) {
        // Both public overloads pass ROTATE_COUNTER_CLOCKWISE as the rotation.
        setAction(action, true, ROTATE_COUNTER_CLOCKWISE);
    }

    /**
     * 사용자가 원하면 애니메이션 해제.
     *
     * @param action      change action
     * @param useAnimated if action animation == true
     */
    public void setAction(Action action, boolean useAnimated) {
        setAction(action, useAnimated, ROTATE_COUNTER_CLOCKWISE);
    }

    private void setAction(Action action, boolean useAnimated, int rotation) {
        // A null action is ignored and leaves all state unchanged.
        if (action == null) return;
        this.rotation = rotation;

        // The first action is shown at once at progress 1 with no oldAction, after a horizontal
        // flip.
        if (currentAction == null) {
            currentAction = action;
            currentAction.flipHorizontally();
            animationProgress = 1;
            invalidateSelf();
            return;
        }

        // An action equal to the current one is ignored, so repeated calls do not restart the
        // morph.
        if (currentAction.equals(action)) return;
        oldAction = currentAction;
        currentAction = action;

        if (useAnimated) {
            animationProgress = 0;
            // Before sizeChange there are no offsets or scale to transform with, so the animation
            // waits for it.
            if (ready) startAnimation();
            else animateWhenReady = true;
        } else {
            // Clearing the flag keeps a pending animation from starting in a later sizeChange
            // after this immediate switch.
            animateWhenReady = false;
            animationProgress = 1;
            invalidateSelf();
        }
    }

    /**
     * 현재 action과 다른 action이 왔을 때 전처리해서 상태값 준비해놓기.
     */
    public void prepareAction(Action action) {
        // Requires a current action to exist; oldAction is dereferenced next, and setAction fills
        // it because the actions differ.
        if (currentAction.equals(action)) return;
        setAction(action, false, ROTATE_COUNTER_CLOCKWISE);
        // Same flips, transform and segment copy as startAnimation, but progress stays at 0 for
        // the caller to drive through setAnimationProgress.
        oldAction.flipVertically();
        oldAction.flipHorizontally();
        oldAction.transform(icoTransX, icoTransY, scale, icoSize);
        if (oldAction.useVertical()) {
            currentAction.flipVertically();
        }
        currentAction.flipHorizontally();
        animatedAction.setLineSegments(currentAction.getLineSegments());
        animationProgress = 0f;
    }

    public void sizeChange(int w, int h) {
        // With w 200, h 120 and no size attribute: icoSize 120, icoTransX (200-120)/2 = 40,
        // icoTransY 0, rotateX 40+60 = 100, rotateY 60 and scale 120; the divisions are on ints,
        // so odd remainders drop.
        if (icoSize == 0) {
            icoSize = Math.min(w, h);
        }
        icoTransX = (w - icoSize) / 2;
        icoTransY = (h - icoSize) / 2;
        rotateX = icoTransX + icoSize/2;
        rotateY = h / 2;
        oldTransX = icoTransX;
        oldRotateX = rotateX;
        scale = icoSize;
        ready = true;
        // Actions set before the first size are transformed now, and only then can a deferred
        // animation start.
        transformActions();
        if (animateWhenReady) {
            animateWhenReady = false;
            startAnimation();
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // noop
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // noop
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void startAnimation() {
        // The old action is flipped both ways and re-transformed; the new one is flipped
        // vertically only when the old reports useVertical, and its segments are copied to the
        // blend buffer.
        oldAction.flipVertically();
        oldAction.flipHorizontally();
        oldAction.transform(icoTransX, icoTransY, scale, icoSize);

        if (oldAction.useVertical()) {
            currentAction.flipVertically();
        }
        currentAction.flipHorizontally();
        animatedAction.setLineSegments(currentAction.getLineSegments());

        // Calls setAnimationProgress by reflection, which is why that setter is marked Keep.
        ObjectAnimator progressAnimation = ObjectAnimator.ofFloat(this, "animationProgress", 0, 1);
        progressAnimation.setInterpolator(BakedBezierInterpolator.getInstance());
        progressAnimation.setDuration(ANIMATE_DURATION).start();
    }

    @Keep
    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidateSelf();
    }

    public void changeIcoColor(int color) {
        if (icoColor == color) return;
        icoColor = color;
        actionPaint.setColor(icoColor);
        invalidateSelf();
    }

    /***
     *  에니메이션 없이 그냥 스테이트만 바꾼다.
     */
    public void setMenualAction(Action action) {
        // oldAction is left in place, but at progress 1 the blend in draw yields exactly the new
        // coordinates.
        this.animationProgress = 1;
        this.currentAction = action;
        this.currentAction.flipHorizontally();

        animatedAction.setLineSegments(currentAction.getLineSegments());
        invalidateSelf();
    }

    public boolean isBack() {
        return isBack;
    }

    /**
     * backState 는 View 에서만 사용되는 state 값
     */
    public void setBack(boolean back) {
        isBack = back;
    }

    /*
     * 저장된 값을 통해 상태값을 다시 initialize 하기 위한.
     */

    public Action getCurrentAction() {
        return currentAction;
    }

    public int getIcoColor() {
        return icoColor;
    }

    public void setCurrentAction(Action currentAction) {
        this.currentAction = currentAction;
    }

    public void setIcoColor(int icoColor) {
        this.icoColor = icoColor;
    }

    public void setActionStrokeSize(float size) {
        actionPaint.setStrokeWidth(size);
    }

    /**
     * The restored action is set without the horizontal flip setAction applies, and progress 1
     * makes isRunning report false.
     */
    public void restoreState(SavedState state) {
        setCurrentAction(state.currentAction);
        setIcoColor(state.color);
        setBack(state.isBack);
        animationProgress = 1f;
        actionPaint.setColor(icoColor);
    }

    public boolean isRunning() {
        // Only a progress of exactly 1 counts as finished; the animator ends on its end value 1.
        return animationProgress != 1;
    }

    static class SavedState extends View.BaseSavedState {
        Action currentAction;
        int color;
        boolean isBack;

        public SavedState(Parcelable superState, ActionDrawable drawable) {
            super(superState);
            currentAction = drawable.getCurrentAction();
            color = drawable.getIcoColor();
            isBack = drawable.isBack();
        }

        public SavedState(Parcel in) {
            super(in);
            // Read order must match writeToParcel: action, color, then the flag stored as 1 or 0.
            currentAction = in.readParcelable(getClass().getClassLoader());
            color = in.readInt();
            isBack = in.readInt() == 1 ? true : false;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(currentAction, 0);
            out.writeInt(color);
            out.writeInt(isBack ? 1 : 0);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
