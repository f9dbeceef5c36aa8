/*
 * A Drawable that morphs between a list of vector shapes parsed from XML and blends their fill
 * colors. For some steps it paints the shape with layered radial gradients that spin instead of
 * flat colors. create() parses the resource, and inflate copies the path-animation tag's
 * attributes into the inner PathData, which owns the parsed nodes, colors, paints and shaders.
 * Callers drive the morph through setAnimationOffset, and draw() renders PathData under an overall
 * rotation mRotate. Three animations share that state: a view Animation run on mParent that
 * handles repeat-boundary state changes, a ValueAnimator that spins the gradients, and a short
 * rotate-end ValueAnimator. mState and mNextState are written by start, finish and the repeat
 * listener.
 */
package com.obnevik.kakaowebtoon.customview.drawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.XmlRes;
import androidx.core.graphics.PathParser;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.obnevik.kakaowebtoon.customview.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PathAnimationDrawable extends Drawable implements Animatable {
    static final String TAG = PathAnimationDrawable.class.getSimpleName();
    private static final boolean DBG_DRAWABLE = false;

    private static final String PATH_ANIMATION = "path-animation";

    /**
     * Starts at -1 so a missing android:width or android:height attribute fails the > 0 check in
     * updateStateFromTypedArray. The values become the intrinsic size and the size that
     * createGradient lays out its circles in.
     */
    private float mWidth = -1;
    private float mHeight = -1;

    private final PathData mPath;

    /**
     * Degrees by which draw() turns the whole canvas about the bounds center. It is written by the
     * mode animation in rotate mode, by the rotate-end animator and by onAnimationEnd.
     */
    private float mRotate;

    /**
     * applyTransformation compares against the literal 1, which is the value of MODE_ROTATE.
     */
    private int mMode = 0;
    public static final int MODE_MORPHING = 0;
    public static final int MODE_ROTATE = 1;

    /**
     * start() only runs the mode animation when this view is set, because the view is what steps
     * the Animation. With no parent, start() changes state but nothing animates.
     */
    private View mParent;

    public void setAnimationMode(int mode) {
        mMode = mode;
    }

    public int getAnimationMode() {
        return mMode;
    }

    public void setParent(View parent) {
        mParent = parent;
    }

    public void setPathDatas(String[] pathDatas) {
        mPath.setPathDatas(pathDatas);
    }

    /**
     * prepare ignores an index at or past the path count and does not rebuild the shape, so the
     * visible path changes only after the next evaluate.
     */
    public void setPathIndex(int index) {
        mPath.prepare(index);
        invalidateSelf();
    }

    public void setViewportSize(float x, float y) {
        mPath.setViewportSize(x, y);
    }

    public void setStrokeWidth(float value) {
        mPath.setStrokeWidth(value);
        invalidateSelf();
    }

    public void setStrokeColor(int color) {
        mPath.setColor(color);
        invalidateSelf();
    }

    public void setFillColor(int color) {
        mPath.setFillColor(color);
        invalidateSelf();
    }

    /**
     * Each position spans two morph steps. The first half of offsetFactor morphs path 2p toward
     * 2p+1, and the second half morphs 2p+1 toward the following path, each rescaled to 0..1. For
     * example, position 1 at 0.3 prepares index 2 with t=0.6, and at 0.75 prepares index 3 with
     * t=0.5. Exactly 0.5 takes the second branch with t=0. If the index is not below the path
     * count, prepare keeps the previous pair and evaluate interpolates that pair.
     */
    public void setAnimationOffset(int position, float offsetFactor) {
        if (offsetFactor < 0.5f) {
            offsetFactor = offsetFactor * 2;
            mPath.prepare(position * 2, offsetFactor);
        } else {
            offsetFactor = (offsetFactor - 0.5f) * 2;
            mPath.prepare(position * 2 + 1, offsetFactor);
        }

        // Sets full opacity every time, so any earlier setAlpha value is replaced while the offset
        // is being driven.
        mPath.setAlpha(255);
        mPath.evaluate(offsetFactor);
        invalidateSelf();
    }

    /**
     * Same as setPathIndex but without requesting a redraw.
     */
    public void setPrepare(int index) {
        mPath.prepare(index);
    }

    /**
     * Holds the parsed shapes, per-step colors, paints and gradient shaders, plus the morph state
     * shared by evaluate and draw.
     */
    private static class PathData {
        private Shader gradientShader;
        /** The shader's drawing matrix. */
        private Matrix gradientMatrix = new Matrix();
        /**
         * The last t given to evaluate. draw reads it to pick the canvas rotation, evaluateHex
         * reads it to rebuild the shape, and drawGradientPath reads it to move the circles.
         */
        private float animateOffset;
        /**
         * Written by the gradient animator from 0 to 1. One unit is one full 360-degree turn of
         * the gradient circles.
         */
        float animateGradientRotateOffset; 

        /**
         * Three parallel lists indexed by CircleIndex and filled together by createGradient.
         * drawGradientPath reads entry i from all three.
         */
        private ArrayList<Shader> gradientShaderList = new ArrayList<>();
        private ArrayList<PointF> rotatePointList = new ArrayList<>();
        private ArrayList<PointF> centerPointList = new ArrayList<>();
        /**
         * CycleInterpolator(n) returns sin(2πn·input), so these give two and three full swings per
         * gradient turn, which pulse the red and green circles.
         */
        private CycleInterpolator scaleInterpolator = new CycleInterpolator(2f);
        private CycleInterpolator greenScaleInterpolator = new CycleInterpolator(3f);

        /**
         * Zero until inflate sets the viewport. Both draw and createGradient divide by these
         * values.
         */
        private float mViewportWidth = 0;
        private float mViewportHeight = 0;

        private Paint mStrokePaint = new Paint();
        private Paint mFillPaint = new Paint();
        private Paint mFillSubPaint = new Paint();
        private Paint mGradientPaint = new Paint();
        private int mStrokeColor = Color.WHITE;
        private int mFillColor = Color.TRANSPARENT;
        private int mBackgroundColor = Color.TRANSPARENT;

        // color list
        private int[] mColorList;
        private int[] mColorSubList;

        // start/end colors
        private int mStartColor;
        private int mEndColor;
        private int mStartColorSub;
        private int mEndColorSub;

        /**
         * Maps viewport coordinates to drawable pixels. It is rebuilt on every draw from the
         * current bounds.
         */
        private final Matrix mFinalPathMatrix = new Matrix();
        private int mPathIndex = 0;
        private int mPathCount = 0;
        private float mStrokeWidth = 5.0f;
        /**
         * Half the stroke width. setStrokeWidth later rounds it up, so a width of 5 gives 3.
         */
        private float mStrokeInset = 5.0f / 2f;

        /**
         * The main and sub shapes use separate evaluator instances.
         */
        private PathDataEvaluator mPathEvaluator;
        private PathDataEvaluator mPathSubEvaluator;

        /**
         * mPath and mPathSub hold the current morph result in viewport units. mRenderPath is a
         * scratch copy transformed into pixels for each draw call.
         */
        private Path mPath;
        private Path mPathSub;
        private Path mFillPath;
        private Path mRenderPath;
        private int mAlpha = 255;

        private float mPadding = 0f;

        // start/end path datas
        private PathParser.PathDataNode[][] mPathDatas;
        private PathParser.PathDataNode[] mStartPathData;
        private PathParser.PathDataNode[] mEndPathData;
        // active path
        private PathParser.PathDataNode[] mCurrentPathData;

        /**
         * Indexed like mPathDatas, so it needs at least as many entries as there are main paths.
         */
        private PathParser.PathDataNode[][] mPathDataSubs;
        private PathParser.PathDataNode[] mStartPathDataSub;
        private PathParser.PathDataNode[] mEndPathDataSub;
        private PathParser.PathDataNode[] mCurrentPathDataSub;

        /**
         * A middle shape. evaluateHex passes through it between the start and end shapes.
         */
        private PathParser.PathDataNode[] mPathDataHex;

        private PathData(Context context) {
            mPathEvaluator = new PathDataEvaluator();
            mPathSubEvaluator = new PathDataEvaluator();
            mPath = new Path();
            mPathSub = new Path();
            mRenderPath = new Path();

            // Each paint is reset and then configured. Only the stroke width is applied to
            // mStrokePaint later.
            mStrokePaint.reset();
            mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
            mStrokePaint.setStrokeJoin(Paint.Join.MITER);
            mStrokePaint.setAntiAlias(true);
            mStrokePaint.setDither(false);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeWidth(1);

            mFillPaint.reset();
            mFillPaint.setAntiAlias(true);
            mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mFillPaint.setStrokeWidth(1);

            mFillSubPaint.reset();
            mFillSubPaint.setAntiAlias(true);
            mFillSubPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mFillSubPaint.setStrokeWidth(1);

            mGradientPaint.reset();
            mGradientPaint.setStyle(Paint.Style.FILL);
            mGradientPaint.setAntiAlias(true);
        }

        /**
         * A null array is ignored. An empty array sets the count to 0 and keeps the old nodes, and
         * the prepare(0) call then does nothing. prepare reads the colors and sub paths, so those
         * must be set before this call, which updateStateFromTypedArray does.
         */
        private void setPathDatas(String[] pathDatas) {
            if (pathDatas == null) {
                return;
            }

            mPathCount = pathDatas.length;

            if (mPathCount > 0) {
                mPathDatas = new PathParser.PathDataNode[mPathCount][];
                for (int i = 0; i < mPathCount; i++) {
                    mPathDatas[i] = PathParser.createNodesFromPathData(pathDatas[i]);
                }
            }

            prepare(0);
        }

        /**
         * Unlike setPathDatas, this has no null check. An empty array leaves mPathDataSubs null,
         * which turns the sub shape off everywhere.
         */
        private void setPathDataSubs(String[] pathDataSubs) {
            final int subCount = pathDataSubs.length;

            if (subCount > 0) {
                mPathDataSubs = new PathParser.PathDataNode[subCount][];
                for (int i = 0; i < subCount; i++) {
                    mPathDataSubs[i] = PathParser.createNodesFromPathData(pathDataSubs[i]);
                }
            }
        }

        private void setPathDataHex(String[] pathDatas) {
            if (pathDatas == null) {
                return;
            }

            // Only the first string of the array is parsed.
            mPathDataHex = PathParser.createNodesFromPathData(pathDatas[0]);
        }

        private void setPathColors(int[] colors) {
            mColorList = colors;
        }

        private void setPathColorSubs(int[] colorSubs) {
            mColorSubList = colorSubs;
        }

        private void prepare(int index) {
            prepare(index, 0.0f);
        }

        /**
         * Picks the pair (index, index+1) and wraps the end to 0. With 4 paths, index 3 pairs with
         * 0. An index at or past the count is silently ignored, and a negative index throws. The
         * offset parameter is not read here, and the shape is not rebuilt until evaluate runs.
         */
        private void prepare(int index, float offset) {
            if (index < mPathCount) {
                mPathIndex = index;

                mStartPathData = mPathDatas[mPathIndex];
                mEndPathData = mPathDatas[(mPathIndex + 1) % mPathCount];

                if (mPathDataSubs != null) {
                    mStartPathDataSub = mPathDataSubs[mPathIndex];
                    mEndPathDataSub = mPathDataSubs[(mPathIndex + 1) % mPathCount];
                }

                if (mColorList != null) {
                    mStartColor = mColorList[mPathIndex];
                    mEndColor = mColorList[(mPathIndex + 1) % mPathCount];
                }

                if (mColorSubList != null) {
                    mStartColorSub = mColorSubList[mPathIndex];
                    mEndColorSub = mColorSubList[(mPathIndex + 1) % mPathCount];
                }
            }
        }

        /**
         * Steps to the next pair and rebuilds the shape at t=0. This requires at least one parsed
         * path, because the modulo by a zero count throws ArithmeticException.
         */
        public void goNextPath() {
            mPathIndex = (mPathIndex + 1) % mPathCount;

            mStartPathData = mPathDatas[mPathIndex];
            mEndPathData = mPathDatas[(mPathIndex + 1) % mPathCount];

            if (mPathDataSubs != null) {
                mStartPathDataSub = mPathDataSubs[mPathIndex];
                mEndPathDataSub = mPathDataSubs[(mPathIndex + 1) % mPathCount];
            }

            if (mColorList != null) {
                mStartColor = mColorList[mPathIndex];
                mEndColor = mColorList[(mPathIndex + 1) % mPathCount];
            }

            if (mColorSubList != null) {
                mStartColorSub = mColorSubList[mPathIndex];
                mEndColorSub = mColorSubList[(mPathIndex + 1) % mPathCount];
            }

            evaluate(0);
        }

        public void setViewportSize(float x, float y) {
            mViewportWidth = x;
            mViewportHeight = y;
        }

        /**
         * Interpolates the node arrays and linearly blends both color pairs per ARGB channel, then
         * rebuilds mPath, and mPathSub when sub paths exist. The sub color is blended even when
         * there are no sub paths.
         */
        public void evaluate(float t) {
            animateOffset = t;

            mCurrentPathData = mPathEvaluator.evaluate(t, mStartPathData, mEndPathData);

            if (mPathDataSubs != null) {
                mCurrentPathDataSub = mPathSubEvaluator.evaluate(t, mStartPathDataSub, mEndPathDataSub);
            }

            // The int cast truncates. Alpha from 0 to 255 at t=0.5 gives 127.5, which becomes 127.
            int alpha = (int) (Color.alpha(mStartColor) + t * (Color.alpha(mEndColor) - Color.alpha(mStartColor)));
            int red = (int) (Color.red(mStartColor) + t * (Color.red(mEndColor) - Color.red(mStartColor)));
            int green = (int) (Color.green(mStartColor) + t * (Color.green(mEndColor) - Color.green(mStartColor)));
            int blue = (int) (Color.blue(mStartColor) + t * (Color.blue(mEndColor) - Color.blue(mStartColor)));

            mFillPaint.setColor(Color.argb(alpha, red, green, blue));

            alpha = (int) (Color.alpha(mStartColorSub) + t * (Color.alpha(mEndColorSub) - Color.alpha(mStartColorSub)));
            red = (int) (Color.red(mStartColorSub) + t * (Color.red(mEndColorSub) - Color.red(mStartColorSub)));
            green = (int) (Color.green(mStartColorSub) + t * (Color.green(mEndColorSub) - Color.green(mStartColorSub)));
            blue = (int) (Color.blue(mStartColorSub) + t * (Color.blue(mEndColorSub) - Color.blue(mStartColorSub)));

            mFillSubPaint.setColor(Color.argb(alpha, red, green, blue));

            mPath.reset();
            PathParser.PathDataNode.nodesToPath(mCurrentPathData, mPath);

            if (mPathDataSubs != null) {
                mPathSub.reset();
                PathParser.PathDataNode.nodesToPath(mCurrentPathDataSub, mPathSub);
            }
        }

        /**
         * Routes the morph through the middle shape. t below 0.5 morphs start to middle, and t
         * from 0.5 up morphs middle to end, each at double speed. For example, t=0.25 gives
         * start-to-middle at 0.5, and t=0.75 gives middle-to-end at 0.5. Only mPath is rebuilt,
         * replacing what evaluate produced; the sub shape is left untouched.
         */
        private void evaluateHex(float offsetFactor) {
            PathParser.PathDataNode[] currentPathData;
            if (offsetFactor < 0.5f) {
                offsetFactor *= 2f;
                currentPathData = mPathEvaluator.evaluate(offsetFactor, mStartPathData, mPathDataHex);
            } else {
                offsetFactor = (offsetFactor - 0.5f) * 2f;
                currentPathData = mPathEvaluator.evaluate(offsetFactor, mPathDataHex, mEndPathData);
            }
            mPath.reset();
            PathParser.PathDataNode.nodesToPath(currentPathData, mPath);
        }

        private int modulateAlpha(int color) {
            int alpha = mAlpha;
            // Maps alpha 0..255 onto 0..256, so 255 leaves the color unchanged: (c·256)>>8 = c.
            // For alpha 128 and c=200, the scale is 129 and 200·129>>8 gives 100.
            int scale = alpha + (alpha >> 7);

            return (color * scale) >> 8;
        }

        public void draw(Canvas canvas, int width, int height, float rotate) {
            // width / 2 is integer division, so an odd width of 101 caps the padding at 50.
            final float padding = Math.min(mPadding, Math.min(width / 2, height / 2));

            // Fits the viewport inside the padded bounds while keeping its aspect ratio, then
            // centers it. For 200×100 bounds, a 24×24 viewport and no padding, the scale is
            // min(8.33, 4.17) = 4.17, the result is 100×100, and it is shifted by (50, 0).
            final float scale = Math.min((width - padding * 2) / mViewportWidth, (height - padding * 2) / mViewportHeight);
            final float finalWidth = mViewportWidth * scale;
            final float finalHeight = mViewportHeight * scale;

            mFinalPathMatrix.reset();
            mFinalPathMatrix.postScale(scale, scale);
            mFinalPathMatrix.postTranslate((width - finalWidth) / 2, (height -  finalHeight) / 2);

            canvas.save();

            final float centerX = width / 2f;
            final float centerY = height / 2f;

            // Each path index has its own base angle, and the shape turns a further 45 degrees as
            // t goes from 0 to 1. Indices 0, 1 and 9 draw with gradients, and 0 and 9 also pass
            // through the middle shape. Index 10 is not rotated, and index 6 and anything above 10
            // fall to the default.
            switch (mPathIndex) {
                case 0:
                    // Replaces the shape built by evaluate with the version that passes through
                    // the middle shape, before it is drawn.
                    evaluateHex(animateOffset);
                    canvas.rotate(0 + (animateOffset * 45f), centerX, centerY);
                    drawGradientPath(canvas, centerX, centerY, GradientState.NORMAL, rotate);
                    break;
                case 1:
                    canvas.rotate(45 + (animateOffset * 45f), centerX, centerY);

                    drawGradientPath(canvas, centerX, centerY, GradientState.MOVE_RED, rotate);
                    break;
                case 2:
                    canvas.rotate(90 + (animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                case 3:
                    canvas.rotate(45 + (animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                case 4:
                    canvas.rotate(90 + (animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                case 5:
                    canvas.rotate(135 + (animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                case 7:
                    canvas.rotate(135 + (animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                case 8:
                    canvas.rotate(0 + (animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                case 9:
                    evaluateHex(animateOffset);
                    canvas.rotate(-45 + (animateOffset * 45f), centerX, centerY);

                    drawGradientPath(canvas, centerX, centerY, GradientState.MOVE_GREEN, rotate);
                    break;
                case 10:
                    drawColorPath(canvas);
                    break;
                default:
                    canvas.rotate(animateOffset * 45f, centerX, centerY);
                    drawColorPath(canvas);
                    break;
            }

            // Undoes the per-step rotation so the caller's canvas state is restored.
            canvas.restore();
        }

        /**
         * Fills the transformed main shape, then the sub shape if there is one, with their alpha
         * scaled by mAlpha. The original color is put back after each draw, so redrawing without a
         * new evaluate does not scale the alpha again.
         */
        private void drawColorPath(Canvas canvas) {
            mRenderPath.reset();
            mRenderPath.addPath(mPath, mFinalPathMatrix);

            final int fillColor = mFillPaint.getColor();
            mFillPaint.setAlpha(modulateAlpha(Color.alpha(fillColor)));
            canvas.drawPath(mRenderPath, mFillPaint);
            mFillPaint.setColor(fillColor);

            if (mPathDataSubs != null) {
                mRenderPath.reset();
                mRenderPath.addPath(mPathSub, mFinalPathMatrix);

                final int fillSubColor = mFillSubPaint.getColor();
                mFillSubPaint.setAlpha(modulateAlpha(Color.alpha(fillSubColor)));
                canvas.drawPath(mRenderPath, mFillSubPaint);
                mFillSubPaint.setColor(fillSubColor);
            }
        }

        /**
         * Positions in the three parallel gradient lists, in the order createGradient adds them.
         */
        private static class CircleIndex {
            static final int PUPPLE = 0;
            static final int BLUE = 1;
            static final int GREEN = 2;
            static final int RED = 3;
        }

        /**
         * Draws the same shape once per shader, layering the four radial gradients. For each
         * circle, the local matrix first applies the state-specific move or scale. It then spins
         * and pulses the circle about a rotation point, and finally turns it by -rotate about the
         * center.
         */
        private void drawGradientPath(Canvas canvas, float centerX, float centerY, GradientState gradientState, float rotate) {
            mRenderPath.reset();
            mRenderPath.addPath(mPath, mFinalPathMatrix);
            // The gradient paint uses mAlpha directly. Per-pixel transparency comes from the
            // shader colors.
            mGradientPaint.setAlpha(mAlpha);

            final int count = gradientShaderList.size();

            for (int i = 0; i < count; i++) {
                Shader shader = gradientShaderList.get(i);

                final PointF rotatePointF = rotatePointList.get(i);
                final PointF centerPointF = centerPointList.get(i);
                final float rotateX = rotatePointF.x;
                final float rotateY = rotatePointF.y;
                final float rotateCenterX = centerPointF.x;
                final float rotateCenterY = centerPointF.y;

                gradientMatrix.reset();

                switch (gradientState) {
                    // Used for index 1. As t goes from 0 to 1, red grows from 1 to 1.4 and slides
                    // from its own center to the canvas center, while green is shifted by
                    // (centerX·t, centerY·t). At t=0.5, red is at 1.2 and halfway there.
                    case MOVE_RED:
                        if (i == CircleIndex.RED) {
                            final float scale = 1f + animateOffset * 0.4f;

                            gradientMatrix.postScale(scale, scale, rotateCenterX, rotateCenterY);
                            gradientMatrix.postTranslate((centerX - rotateCenterX) * animateOffset, (centerY - rotateCenterY) * animateOffset);
                        } else  if (i == CircleIndex.GREEN) {
                            gradientMatrix.postTranslate(centerX * animateOffset, centerY * animateOffset);
                        }
                        break;
                    // Used for index 9, and the mirror of MOVE_RED with 1−t. At t=0, green is
                    // centered and scaled 1.2, and red is shifted back by the full canvas center.
                    // At t=1, both are at their base placement.
                    case MOVE_GREEN:
                        if (i == CircleIndex.GREEN) {
                            final float scale = 1f + (1f - animateOffset) * 0.2f;
                            gradientMatrix.postScale(scale, scale, rotateCenterX, rotateCenterY);
                            gradientMatrix.postTranslate((centerX - rotateCenterX) * (1f - animateOffset), (centerY - rotateCenterY) * (1f - animateOffset));
                        } else  if (i == CircleIndex.RED) {
                            gradientMatrix.postTranslate(-centerX * (1f - animateOffset), -centerY * (1f - animateOffset));
                        }
                        break;
                    case NORMAL:
                        break;
                }

                // One full turn for each gradient animator cycle.
                final float degree = 360f * animateGradientRotateOffset;
                final float factor;

                // Scales the rotation point's offset from the center. At a factor of 0 a circle
                // spins about the canvas center. MOVE_RED shrinks that offset to 0 as t rises, and
                // MOVE_GREEN grows it from 0.
                switch (gradientState) {
                    case MOVE_RED:
                        factor = 1f - animateOffset;
                        break;
                    case MOVE_GREEN:
                        factor = animateOffset;
                        break;
                    default:
                        factor = 1f;
                        break;
                }
                final float newRotateX = centerX + rotateX * factor;
                final float newRotateY = centerY + rotateY * factor;

                // The purple circle, index 0, does not spin; it only gets the final
                // counter-rotation.
                if (i == CircleIndex.BLUE) {
                    gradientMatrix.postRotate(degree, newRotateX, newRotateY);
                } else if (i == CircleIndex.GREEN) {
                    // Ranges from 0.875 to 1.125. postScale with no pivot scales about the origin,
                    // so the circle also drifts as it pulses.
                    final float scale = 1f + greenScaleInterpolator.getInterpolation(animateGradientRotateOffset) / 8f;

                    gradientMatrix.postScale(scale, scale);
                    gradientMatrix.postRotate(degree, newRotateX, newRotateY);
                } else if (i == CircleIndex.RED) {
                    // Ranges from about 0.857 to 1.143, two pulses per turn.
                    final float scale = 1f + scaleInterpolator.getInterpolation(animateGradientRotateOffset) / 7f;

                    gradientMatrix.postScale(scale, scale);
                    gradientMatrix.postRotate(degree, newRotateX, newRotateY);
                }

                // Turns the shader back by the drawable-level rotation that draw() applied to the
                // canvas, so that rotation does not carry the gradients with it.
                gradientMatrix.postRotate(-rotate, centerX, centerY);
                shader.setLocalMatrix(gradientMatrix);

                mGradientPaint.setShader(shader);
                canvas.drawPath(mRenderPath, mGradientPaint);
            }
        }

        private enum GradientState {
            NORMAL, MOVE_RED, MOVE_GREEN
        }

        /**
         * Replaces the four entries of each of the three parallel lists. drawGradientPath reads
         * index i from every list, so they must stay the same length. Entries follow the
         * CircleIndex order: purple, blue, green, red. The scale comes from the intrinsic size,
         * not the drawn bounds.
         */
        private void createGradient(float width, float height) {
            // Uses the same fit formula as draw, but with the full mPadding and not capped. It
            // needs the padding and viewport to be set first, and mColorList to hold at least nine
            // entries.
            final float scale = Math.min((width - 2 * mPadding) / mViewportWidth, (height - 2 * mPadding) / mViewportHeight);
            // Always zero, so the blue circle's rotation point sits at the canvas center.
            final float rotate = 0f * scale;
            final float purpleRotate = 20f * scale;
            final float blueRotate = 30f * scale;

            rotatePointList.clear();
            centerPointList.clear();
            gradientShaderList.clear();
            rotatePointList.add(new PointF(0, 0));      // purple
            rotatePointList.add(new PointF(rotate, rotate));      // blue
            rotatePointList.add(new PointF(purpleRotate, blueRotate));      // green
            rotatePointList.add(new PointF(purpleRotate, blueRotate));   // red

            // Purple is centered on the intrinsic size. The other centers are fixed viewport-unit
            // positions scaled to pixels.
            centerPointList.add(new PointF((width / 2), (height / 2)));     // center
            centerPointList.add(new PointF(240f * scale, 180f * scale));
            centerPointList.add(new PointF(265f * scale, 275f * scale));
            centerPointList.add(new PointF(25f * scale, purpleRotate));

            // Half the diagonal, so a circle centered in the middle reaches the corners. 100×100
            // gives about 70.7.
            final float radius = (float) Math.sqrt(width * width + height * height) / 2f;

            // Takes list entries 4, 6, 8 and 2 as purple, blue, green and red.
            int[] color = new int[] {
                    mColorList[4],
                    mColorList[6],
                    mColorList[8],
                    mColorList[2]
            };

            for (int i = 0, len = centerPointList.size(); i < len; i++) {
                PointF point = centerPointList.get(i);

                // Solid color out to 70% of the radius, then a fade to the same RGB at zero alpha.
                // CLAMP repeats that transparent edge color beyond the radius.
                RadialGradient gradient = new RadialGradient(point.x, point.y, radius,
                        new int[] {
                                color[i],
                                color[i],
                                Color.argb(0, Color.red(color[i]), Color.green(color[i]), Color.blue(color[i])),
                        }, new float[] {
                        0f,
                        0.7f,
                        1f,
                }, Shader.TileMode.CLAMP);

                gradientShaderList.add(gradient);
            }
        }

        public void setColor(int color) {
            mStrokeColor = color;
        }

        public void setFillColor(int color) {
            mFillColor = color;
        }

        public void setBackgroundColor(int color) {
            mBackgroundColor = color;
        }

        /**
         * The filter goes on all four paints, so it affects both the flat and the gradient
         * rendering.
         */
        public void setColorFilter(ColorFilter cf) {
            mStrokePaint.setColorFilter(cf);
            mFillPaint.setColorFilter(cf);
            mFillSubPaint.setColorFilter(cf);
            mGradientPaint.setColorFilter(cf);
        }

        /* for transparent */
        public void setAlpha(int alpha) {
            // Stored only. It takes effect at draw time through modulateAlpha and the gradient
            // paint.
            mAlpha = alpha;
        }

        public int getAlpha() {
            return mAlpha;
        }

        public void setStrokeWidth(float width) {
            mStrokeWidth = width;
            // Rounded up, so a width of 5 gives an inset of 3.
            mStrokeInset = (float) Math.ceil(mStrokeWidth / 2f);

            mStrokePaint.setStrokeWidth(mStrokeWidth);
        }

        public float getStrokeWidth() {
            return mStrokeWidth;
        }

        public float getInsets() {
            return mStrokeInset;
        }
    };

    /**
     * NONE means idle, NORMAL keeps repeating, and FINISH cancels the mode animation at the next
     * repeat boundary.
     */
    private enum State {
        NONE, NORMAL, FINISH
    };

    private State mState = State.NONE;
    /**
     * A pending state. onAnimationRepeat copies it into mState at the end of a cycle, so finish()
     * never cuts a cycle short.
     */
    private State mNextState = State.NONE;

    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private static final Interpolator MATERIAL_INTERPOLATOR = new FastOutSlowInInterpolator();
    private static final Interpolator BLINK_INTERPOLATOR = new CycleInterpolator(0.5f);
    /**
     * Milliseconds. 600 is one mode-animation cycle, and 20000 is one full gradient turn.
     */
    private static final int ANIMATION_DURATION = 600;
    private static final int ANIMATION_DURATION_GRADIENT = 20000;

    private Animation mModeAnimation;

    private final Callback mCallback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable d) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable d, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable d, Runnable what) {
            unscheduleSelf(what);
        }
    };

    /**
     * Private, so instances come only from create(), which inflates before returning.
     */
    private PathAnimationDrawable(Context context) {
        mPath = new PathData(context);

        setupAnimators();
    }

    private void setupAnimators() {
        final PathData path = mPath;

        // A view Animation started on mParent. Its time only drives mRotate in rotate mode: the
        // first half of each 600 ms cycle turns from 0 to 90 degrees with a fast-out-slow-in
        // curve, and the second half holds at 0. For example, time 0.25 feeds 0.5 to the curve.
        // The morph offset itself comes from setAnimationOffset.
        Animation morphingAnimator = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (mMode == 1) {
                    if (interpolatedTime < 0.5f) {
                        mRotate = MATERIAL_INTERPOLATOR.getInterpolation(interpolatedTime * 2f) * 90f;
                    } else {
                        mRotate = 0.0f;
                    }
                }

                // Called for every frame in any mode, so the drawable redraws as long as the view
                // animation runs.
                invalidateSelf();
            }
        };

        // Repeats forever. Stopping happens only through the state handling in onAnimationRepeat.
        morphingAnimator.setRepeatCount(Animation.INFINITE);
        morphingAnimator.setRepeatMode(Animation.RESTART);
        morphingAnimator.setInterpolator(LINEAR_INTERPOLATOR);
        morphingAnimator.setDuration(ANIMATION_DURATION);

        morphingAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Applies a pending state here, at the cycle boundary.
                if (mNextState != State.NONE) {
                    mState = mNextState;
                    mNextState = State.NONE;
                }

                // NORMAL keeps going. FINISH cancels, which reaches onAnimationEnd. Any other
                // state calls stop(), which clears the view animation and resets the gradients.
                switch (mState) {
                    case NORMAL:
                        break;
                    case FINISH:
                        animation.cancel();
                        break;
                    default:
                        stop();
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resets the state and rotation, detaches the animation from the view and, in
                // rotate mode, plays the rotate-end animation.
                mState = State.NONE;
                mRotate = 0.0f;

                if (mParent != null) {
                    mParent.clearAnimation();
                }

                if (mMode == MODE_ROTATE) {
                    mRotateEndAnimation.start();
                }
            }
        });
        mModeAnimation = morphingAnimator;

        // Spins the gradients from 0 to 1 every 20 s. A repeat count of 15 means 16 runs in total,
        // 320 s, before it stops.
        ValueAnimator gradientAnimator = ValueAnimator.ofFloat(0f, 1f);
        gradientAnimator.addUpdateListener(updatedAnimation ->  {
            path.animateGradientRotateOffset = (float) updatedAnimation.getAnimatedValue();
            invalidateSelf();
        });
        gradientAnimator.setRepeatCount(15);
        gradientAnimator.setRepeatMode(ValueAnimator.RESTART);
        gradientAnimator.setDuration(ANIMATION_DURATION_GRADIENT);
        gradientAnimator.setInterpolator(LINEAR_INTERPOLATOR);
        mGradientAnimator = gradientAnimator;

        // Runs from 0.5 to 0, so mRotate goes from −90 to 0 degrees. Each value under 0.5 prepares
        // index 2·mPosition with t = 2·value, running that step back from 1 to 0. For example,
        // value 0.25 gives mRotate −45 and t 0.5.
        ValueAnimator rotateEndAnimator = ValueAnimator.ofFloat(0.5f, 0.0f);
        rotateEndAnimator.addUpdateListener(updatedAnimation ->  {
            final Float value = (Float) updatedAnimation.getAnimatedValue();
            mRotate = -180f * value;

            setAnimationOffset(mPosition, value);
        });

        rotateEndAnimator.setDuration(200);
        rotateEndAnimator.setInterpolator(MATERIAL_INTERPOLATOR);
        mRotateEndAnimation = rotateEndAnimator;
    }

    private ValueAnimator mGradientAnimator;
    private ValueAnimator mRotateEndAnimation;

    /**
     * The position given to startRotateAnimation, which the rotate-end animator replays toward its
     * start.
     */
    private int mPosition;

    /**
     * Skips to the first start tag and inflates a new drawable from there. It returns null on
     * parse or I/O errors, including a failed attribute check in updateStateFromTypedArray. Other
     * runtime exceptions propagate. The parser is closed on every path.
     */
    public static PathAnimationDrawable create(Context context, @XmlRes int resId) {
        Resources r = context.getResources();

        XmlResourceParser parser = r.getXml(resId);
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);

            int type;
            while ((type=parser.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                // Empty loop
            }
            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("No start tag found");
            }

            PathAnimationDrawable drawable = new PathAnimationDrawable(context);
            drawable.inflate(r, parser, attrs, context.getTheme());

            return drawable;
        } catch (XmlPullParserException e) {
            Log.e(TAG, "parser error", e);
            return null;
        } catch (IOException e) {
            Log.e(TAG, "parser error", e);
            return null;
        } finally {
            parser.close();
        }
    }

    protected static TypedArray obtainAttributes(
            Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // Without a theme, the attributes are resolved without styling.
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs) throws XmlPullParserException, IOException {
        inflate(r, parser, attrs, null);
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        // Walks every event to the end of the document. Each path-animation start tag applies its
        // attributes through attrs, which follows the parser's current position, so a later tag
        // overwrites an earlier one.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                final String name = parser.getName();
                if (PATH_ANIMATION.equals(name)) {
                    TypedArray a = obtainAttributes(r, theme, attrs, R.styleable.PathAnimationDrawable);
                    updateStateFromTypedArray(r, a);
                    a.recycle();
                }
            }
            eventType = parser.next();
        }
    }

    /**
     * The order matters. Colors and sub paths are set before main paths because setPathDatas calls
     * prepare(0), which reads them. Padding must be read before createGradient, which uses it
     * together with the intrinsic size.
     */
    private void updateStateFromTypedArray(Resources r, TypedArray a) throws XmlPullParserException {
        mWidth = a.getDimension(R.styleable.PathAnimationDrawable_android_width, mWidth);
        mHeight = a.getDimension(R.styleable.PathAnimationDrawable_android_height, mHeight);
        if (mWidth <= 0) {
            throw new XmlPullParserException(a.getPositionDescription() +
                    "<path-animation> tag requires width > 0");
        }
        if (mHeight <= 0) {
            throw new XmlPullParserException(a.getPositionDescription() +
                    "<path-animation> tag requires height > 0");
        }

        float viewportWidth = mPath.mViewportWidth;
        float viewportHeight = mPath.mViewportHeight;
        viewportWidth = a.getFloat(R.styleable.PathAnimationDrawable_viewportWidth, viewportWidth);
        viewportHeight = a.getFloat(R.styleable.PathAnimationDrawable_viewportHeight, viewportHeight);
        if (viewportWidth <= 0) {
            throw new XmlPullParserException(a.getPositionDescription() +
                    "<path-animation> tag requires viewportWidth > 0");
        }
        if (viewportHeight <= 0) {
            throw new XmlPullParserException(a.getPositionDescription() +
                    "<path-animation> tag requires viewportHeight > 0");
        }

        float strokeWidth = mPath.mStrokeWidth;
        int strokeColor = mPath.mStrokeColor;
        int fillColor = mPath.mFillColor;
        int backgroundColor = mPath.mBackgroundColor;

        strokeWidth = a.getDimension(R.styleable.PathAnimationDrawable_strokeWidth, strokeWidth);
        strokeColor = a.getColor(R.styleable.PathAnimationDrawable_strokeColor, strokeColor);
        fillColor = a.getColor(R.styleable.PathAnimationDrawable_fillColor, fillColor);
        backgroundColor = a.getColor(R.styleable.PathAnimationDrawable_bgColor, backgroundColor);

        mPath.setViewportSize(viewportWidth, viewportHeight);
        mPath.setStrokeWidth(strokeWidth);
        mPath.setColor(strokeColor);
        mPath.setFillColor(fillColor);
        mPath.setBackgroundColor(backgroundColor);

        // A resource id of 0 means the attribute is absent, so the previous value stays.
        int pathColorsId = a.getResourceId(R.styleable.PathAnimationDrawable_pathColors, 0);
        if (pathColorsId > 0) {
            int[] pathColors = r.getIntArray(pathColorsId);
            mPath.setPathColors(pathColors);
        }
        int pathColorSubsId = a.getResourceId(R.styleable.PathAnimationDrawable_pathColorSubs, 0);
        if (pathColorSubsId > 0) {
            int[] pathColorSubs = r.getIntArray(pathColorSubsId);
            mPath.setPathColorSubs(pathColorSubs);
        }
        int pathDataSubsId = a.getResourceId(R.styleable.PathAnimationDrawable_pathDataSubs, 0);
        if (pathDataSubsId > 0) {
            String[] pathDataSubs = r.getStringArray(pathDataSubsId);
            mPath.setPathDataSubs(pathDataSubs);
        }
        int pathDatasId = a.getResourceId(R.styleable.PathAnimationDrawable_pathDatas, 0);
        if (pathDatasId > 0) {
            String[] pathDatas = r.getStringArray(pathDatasId);
            mPath.setPathDatas(pathDatas);
        }
        int pathHexId = a.getResourceId(R.styleable.PathAnimationDrawable_pathDataHex, 0);
        if (pathHexId > 0) {
            String[] pathDatas = r.getStringArray(pathHexId);
            mPath.setPathDataHex(pathDatas);
        }

        final float padding = mPath.mPadding;
        mPath.mPadding = a.getDimension(R.styleable.PathAnimationDrawable_padding, padding);

        // Builds the gradients from the intrinsic size, not the final bounds. This needs
        // pathColors with at least nine entries.
        mPath.createGradient(mWidth, mHeight);
    }

    @Override
    public int getIntrinsicHeight() {
        // Truncated to whole pixels.
        return (int) mHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) mWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        // Clips to the bounds and turns by mRotate about the center of a box of the bounds' size.
        // PathData.draw lays out from the canvas origin using only the width and height.
        final Rect bounds = getBounds();
        final int count = canvas.save();
        canvas.clipRect(bounds);

        final float rotate = mRotate;
        canvas.rotate(rotate, bounds.width() / 2f, bounds.height() / 2f);
        mPath.draw(canvas, bounds.width(), bounds.height(), rotate);

        // Restores to the saved count, which also drops the clip and rotation.
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        mPath.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mPath.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPath.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Gradients fade to transparent and the fill colors may carry alpha, so the result is
        // reported as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        // Reflects only the view animation, not the gradient or rotate-end animators.
        return mModeAnimation.hasStarted() && !mModeAnimation.hasEnded();
    }

    public boolean isRotateAnimationRunning() {
        // Also true while the short rotate-end animation is still playing after the loop ended.
        return (mMode == MODE_ROTATE && mModeAnimation.hasStarted() && !mModeAnimation.hasEnded()) ||
                this.mRotateEndAnimation.isRunning();
    }

    /*
     * finish progress animation.
     */
    public void finish() {
        // Deferred: it takes effect at the next repeat, which then cancels the mode animation.
        mNextState = State.FINISH;
    }

    @Override
    public void start() {
        // Rewinds the animation so a finished one can run again. The gradient animator is not
        // started here.
        mModeAnimation.reset();
        mState = State.NORMAL;
        if (mParent != null) {
            mParent.startAnimation(mModeAnimation);
        }
    }

    @Override
    public void stop() {
        // Resets the gradient angle to 0 and cancels its animator. mState is left as it is.
        mPath.animateGradientRotateOffset = 0f;
        mGradientAnimator.cancel();
        if (mParent != null) {
            mParent.clearAnimation();
        }
    }

    public void startGradientAnimation() {
        // Avoids restarting a running spin from 0.
        if (mGradientAnimator.isRunning()) {
            return;
        }
        mGradientAnimator.start();
    }

    public void resumeGradientAnimation() {
        mGradientAnimator.resume();
    }

    public void pauseGradientAnimation() {
        mGradientAnimator.pause();
    }

    public void stopGradientAnimation() {
        mGradientAnimator.cancel();
    }

    public void startRotateAnimation(int position) {
        // Stored for the rotate-end animator, which replays this position's step when the loop
        // ends.
        mPosition = position;

        // Cancels any rotate-end run still playing so it no longer writes mRotate or the morph
        // offset.
        if (mRotateEndAnimation != null) {
            mRotateEndAnimation.cancel();
        }
        setAnimationMode(MODE_ROTATE);
        start();
    }

    public void stopRotateAnimation() {
        // Written straight to mState rather than through mNextState. At the next repeat it cancels
        // the loop, unless a pending mNextState replaces it first.
        mState = State.FINISH;
    }
}
