/*
 * Draws an icon made of straight strokes from an Action's line data and morphs between two
 * Actions. updatePath reads the coordinates four floats at a time as segment endpoints. setAction
 * keeps the previous action as oldAction, and draw blends old and current point by point using
 * animationProgress while rotating the canvas by up to half a turn. sizeChange must run before an
 * animated switch can start: it computes the icon square, marks the drawable ready and launches
 * any animation that setAction deferred. An ObjectAnimator drives setAnimationProgress over 300
 * ms, and each change triggers a redraw.
 */
package com.obnevik.kakaowebtoon.customview.widget.action;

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

import com.obnevik.kakaowebtoon.customview.R;
import com.obnevik.kakaowebtoon.customview.animation.BakedBezierInterpolator;

class ActionDrawable extends Drawable {

    private static final float ACTION_SIZE_DIP = 2;
    private static final int ANIMATE_DURATION = 300;

    private int icoColor;
    private Paint actionPaint;
    private Action currentAction;

    private Path path;

    /**
     * Set only by sizeChange; until then, animated switches are deferred through animateWhenReady.
     */
    private boolean ready = false;

    /**
     * Runs from 0 (old shape) to 1 (current shape); isRunning treats any value other than 1 as
     * busy.
     */
    private float animationProgress;

    private Action animatedAction;
    private Action oldAction;

    /**
     * Side of the icon square in pixels; if it is 0, sizeChange falls back to the smaller view
     * dimension.
     */
    private int icoSize;
    private float scale;
    private float icoTransX;
    private float icoTransY;

    private boolean animateWhenReady = false;

    /**
     * Only stored, saved and restored here; ActionMenuView reads it to know which of its two
     * shapes was last requested.
     */
    private boolean isBack;

    private float rotateX;
    private float rotateY;

    public static final int ROTATE_CLOCKWISE = 0;
    public static final int ROTATE_COUNTER_CLOCKWISE = 1;

    private int rotation = ROTATE_CLOCKWISE;

    public ActionDrawable(Context context, AttributeSet attrs) {
        // Scratch action that holds the blended points; its 12 floats make draw blend exactly
        // three segments of four coordinates, so the current and old line data need at least 12
        // values.
        animatedAction = new Action(new float[12], null);

        // Converts 2 dp to pixels for the stroke, e.g. 4 px at a display density of 2.
        float strokeWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , ACTION_SIZE_DIP, context.getResources().getDisplayMetrics());

        path = new Path();

        actionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        actionPaint.setStrokeWidth(strokeWidthPx);
        actionPaint.setStyle(Paint.Style.STROKE);
        actionPaint.setStrokeCap(Paint.Cap.BUTT);

        // Without attributes, icoSize stays 0, so sizeChange uses the view size, and the paint
        // keeps its default colour.
        if (attrs == null) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuBackView);
        icoSize = ta.getDimensionPixelOffset(R.styleable.MenuBackView_mbv_icoSize, 30);
        icoColor = ta.getColor(R.styleable.MenuBackView_mbv_icoColor, Color.BLACK);
        ta.recycle();
        actionPaint.setColor(icoColor);
    }

    @Override
    public void setAlpha(int alpha) {
        // not supported
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // not supported
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        if (currentAction == null) {
            return;
        }

        canvas.save();

        // Called on every frame with the latest translation and scale, so an action set before
        // sizeChange still picks up the layout.
        currentAction.transform(icoTransX, icoTransY, scale, icoSize);

        // oldAction is null only until the first switch after the initial action; after that,
        // every frame takes the blending branch, which at progress 1 yields the current points.
        if (oldAction == null) {
            updatePath(currentAction);
        } else {
            float newAnimationProgress = 1 - animationProgress;
            float[] currentLineData = currentAction.getLineData();
            float[] oldLineData = oldAction.getLineData();
            float[] animatedLineData = animatedAction.getLineData();
            for (int i = 0; i < animatedLineData.length; i++) {
                // Linear blend per coordinate: at progress 0.25 with a current value of 0.8 and an
                // old value of 0.4, the result is 0.2 + 0.3 = 0.5.
                animatedLineData[i] = currentLineData[i] * animationProgress + oldLineData[i] * newAnimationProgress;
            }
            updatePath(animatedAction);
        }

        // The turn is 180 or -180 degrees times progress about (rotateX, rotateY), so an idle icon
        // at progress 1 is still drawn a half turn from its raw coordinates.
        canvas.rotate((rotation == ROTATE_CLOCKWISE ? 180 : -180) * animationProgress, rotateX, rotateY);

        canvas.drawPath(path, actionPaint);
        canvas.restore();
    }

    private void updatePath(Action action) {
        path.reset();
        float[] lines = action.getLineData();
        // Above 0.95, the segments listed in the action are joined into continuous polylines.
        // Otherwise each group of four floats is drawn as a separate stroke, which lets the pieces
        // move independently while blending.
        if (animationProgress > 0.95f && !action.getLineSegments().isEmpty()) {
            for (Action.LineSegment lineSegment : action.getLineSegments()) {
                path.moveTo(lines[lineSegment.getStartIdx()], lines[lineSegment.getStartIdx() + 1]);
                path.lineTo(lines[lineSegment.getStartIdx() + 2], lines[lineSegment.getStartIdx() + 3]);
                for (int i = 1; i < lineSegment.indexes.length; i++) {
                    path.lineTo(lines[lineSegment.indexes[i]], lines[lineSegment.indexes[i] + 1]);
                    path.lineTo(lines[lineSegment.indexes[i] + 2], lines[lineSegment.indexes[i] + 3]);
                }
            }
        } else {
            for (int i = 0; i < lines.length; i = i + 4) {
                path.moveTo(lines[i], lines[i + 1]);
                path.lineTo(lines[i + 2], lines[i + 3]);
            }
        }
    }

    /**
     * Applies the layout computed by sizeChange to actions set before it ran, skipping any that
     * are already transformed.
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
     * 重设新的 Action (带动画播放)
     */
    public void setAction(Action action) {
        setAction(action, true);
    }

    /**
     * 重设新的 Action
     *
     * @param animated 是否需要动画效果（true 有动画效果，false 无动画效果）
     */
    public void setAction(Action action, boolean animated) {
        setAction(action, animated, ROTATE_COUNTER_CLOCKWISE);
    }

    private void setAction(Action action, boolean animated, int rotation) {

        if (action == null) {
            return;
        }

        // Rotation is stored before the equality check, so even an ignored duplicate changes the
        // direction used by later frames.
        this.rotation = rotation;

        // The very first action is shown immediately at full progress, with no old action to blend
        // from.
        if (currentAction == null) {
            currentAction = action;
            currentAction.flipHorizontally();
            animationProgress = 1;
            invalidateSelf();
            return;
        }

        if (currentAction.equals(action)) {
            return;
        }

        oldAction = currentAction;
        currentAction = action;

        // Before sizeChange has run, ready is false and the animator is deferred until sizeChange.
        // Progress stays 0 meanwhile, so the old shape keeps being drawn.
        if (animated) {
            animationProgress = 0;
            if (ready) {
                startAnimation();
            } else {
                animateWhenReady = true;
            }
        } else {
            // An animation still waiting for sizeChange is dropped; this action is shown as is.
            animateWhenReady = false;
            animationProgress = 1;
            invalidateSelf();
        }
    }

    /**
     * Applies the same flips as startAnimation but leaves progress at 0 without starting an
     * animator, so an external setAnimationProgress call can drive the morph.
     */
    public void prepareAction(Action action) {
        if (currentAction.equals(action)) {
            return;
        }

        setAction(action, false);
        oldAction.flipVertically();
        oldAction.flipHorizontally();
        oldAction.transform(icoTransX, icoTransY, scale, icoSize);
        if (oldAction.useVertical()) {
            currentAction.flipVertically();
        }
        currentAction.flipHorizontally();
        animatedAction.setLineSegments(currentAction.getLineSegments());
        animationProgress = 0.0f;
    }

    /**
     * Centres the icon square. The division is integer: width 101 with icoSize 30 gives left 35,
     * not 35.5. The icoSize fallback is applied before left is computed.
     */
    public void sizeChange(int width, int height) {
        if (icoSize == 0) {
            icoSize = Math.min(width, height);
        }

        float left = (width - icoSize) / 2;
        float top = (height - icoSize) / 2;
        icoTransX = left;
        icoTransY = top;
        // Integer halving: an icoSize of 31 gives 15 before left is added, and height/2 is
        // truncated the same way.
        rotateX = (float) (icoSize / 2) + left;
        rotateY = (float) (height / 2);

        oldRotateX = rotateX;
        oldTransX = icoTransX;

        scale = icoSize;

        ready = true;

        transformActions();

        if (animateWhenReady) {
            animateWhenReady = false;
            startAnimation();
        }
    }

    float oldRotateX;
    float oldTransX;

    /**
     * Flips the old action both ways and re-transforms it, then flips the current action
     * vertically only when the old one reports useVertical. The segment list is copied to
     * animatedAction so updatePath can join the blended points near the end.
     */
    private void startAnimation() {
        oldAction.flipVertically();
        oldAction.flipHorizontally();
        oldAction.transform(icoTransX, icoTransY, scale, icoSize);
        if (oldAction.useVertical()) {
            currentAction.flipVertically();
        }
        currentAction.flipHorizontally();
        animatedAction.setLineSegments(currentAction.getLineSegments());
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "animationProgress", 0f, 1f);
        animator.setInterpolator(BakedBezierInterpolator.getInstance());
        animator.setDuration(ANIMATE_DURATION).start();
    }

    /**
     * 用于动画的属性，切勿删除或改名
     */
    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidateSelf();
    }

    /**
     * 修改图标颜色
     */
    public void changeIcoColor(int newColor) {
        if (icoColor != newColor) {
            icoColor = newColor;
            actionPaint.setColor(icoColor);
            invalidateSelf();
        }
    }

    /**
     * Replaces the current action at full progress without touching oldAction; because progress is
     * 1, the blend in draw yields the new points directly.
     */
    public void setMenualAction(Action action) {
        animationProgress = 1;
        currentAction = action;
        currentAction.flipHorizontally();
        animatedAction.setLineSegments(currentAction.getLineSegments());
        invalidateSelf();
    }

    /**
     * True from the moment an animated switch sets progress to 0, including while the switch waits
     * for sizeChange.
     */
    public boolean isRunning() {
        return animationProgress != 1;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public Action getCurrentAction() {
        return currentAction;
    }

    public int getIcoColor() {
        return icoColor;
    }

    /**
     * Assigns the action without flipping or transforming it; draw transforms it on the next
     * frame.
     */
    public void setCurrentAction(Action action) {
        currentAction = action;
    }

    public void setIcoColor(int color) {
        icoColor = color;
    }

    public void setActionStrokeSize(float size) {
        actionPaint.setStrokeWidth(size);
    }

    /**
     * Restores at progress 1, so a morph interrupted by saving is shown finished.
     */
    public void restoreState(SavedState state) {
        setCurrentAction(state.currentAction);
        setIcoColor(state.color);
        setBack(state.isBack);
        animationProgress = 1.0f;
        actionPaint.setColor(icoColor);
    }

    /**
     * Fields are written and read in the same order: action, colour, then isBack as 0 or 1;
     * subclasses append their own fields after these.
     */
    static class SavedState extends View.BaseSavedState {
        Action currentAction;
        int color;
        boolean isBack;

        public SavedState(Parcelable parcelable, ActionDrawable actionDrawable) {
            super(parcelable);
            currentAction = actionDrawable.getCurrentAction();
            color = actionDrawable.getIcoColor();
            isBack = actionDrawable.isBack();
        }

        public SavedState(Parcel parcel) {
            super(parcel);
            currentAction = parcel.readParcelable(getClass().getClassLoader());
            color = parcel.readInt();
            isBack = parcel.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(currentAction, 0);
            dest.writeInt(color);
            dest.writeInt(isBack ? 1 : 0);

        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<ActionDrawable.SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
