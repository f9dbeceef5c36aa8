/*
 * Draws an animated shape that morphs between vector path strings read from an XML resource. The
 * shape is filled either with interpolated colours or with layered, rotating radial gradients.
 * create() parses the XML, and inflate() copies the <path-animation> attributes into a PathData
 * that holds the parsed paths, paints and gradient shaders. Callers choose a morph step with
 * setAnimationOffset(). draw() then rotates the canvas by mRotate and hands off to
 * PathData.draw(), which applies a per-index rotation. Three animators share the fields mRotate,
 * mPosition and PathData's offsets: a view Animation run by the parent view, a short settle-back
 * animator, and a long gradient-rotation animator.
 */
package net.daum.android.webtoon.customview.drawable;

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
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.core.graphics.PathParser;

import java.io.IOException;
import java.util.ArrayList;

import net.daum.android.webtoon.customview.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings({"unused", "SameParameterValue", "RedundantSuppression"})
public class PathAnimationDrawable extends Drawable implements Animatable {
    static final String TAG = PathAnimationDrawable.class.getSimpleName();

    // Compile-time false, so every logging block guarded by it is dropped and costs nothing at
    // runtime.
    private static final boolean DBG_DRAWABLE = false;
    private static final String PATH_ANIMATION = "path-animation";
    // Length in milliseconds of one repeat of the mode animation. The settle-back animator runs
    // for a third of it, which is 200 ms.
    private static final int ANIMATION_DURATION = 600;
    // One gradient pass takes 20 s. With the repeat count of 15 set later, the gradient animator
    // runs 16 passes, or 320 s, before it stops.
    private static final int ANIMATION_DURATION_GRADIENT = 20000;

    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private static final Interpolator MATERIAL_INTERPOLATOR = new FastOutSlowInInterpolator();
    private static final Interpolator BLINK_INTERPOLATOR = new CycleInterpolator(0.5f);

    public static final int MODE_MORPHING = 0;
    public static final int MODE_ROTATE = 1;

    private int mMode = MODE_MORPHING;

    // View that runs mModeAnimation through startAnimation(). Without a parent, start() only
    // changes state and nothing animates.
    @Nullable
    private View mParent;
    // Intrinsic size in pixels, -1 until inflated. updateStateFromTypedArray() rejects any value
    // that is not positive.
    private float mWidth = -1;
    private float mHeight = -1;
    // Canvas rotation in degrees applied in draw() about the centre of the bounds. It is also
    // passed to PathData so the gradients can undo it.
    private float mRotate;
    // Index of the path pair that the settle-back animator feeds to setAnimationOffset().
    private int mPosition;

    // State queued by finish(). It is applied and cleared only at the next repeat boundary of
    // mModeAnimation, so the running 600 ms cycle always completes.
    private State mNextState;
    private State mState = State.NONE;

    @NonNull
    private final PathData mPath;

    private Animation mModeAnimation;
    private ValueAnimator mRotateEndAnimation;
    private ValueAnimator mGradientAnimator;

    private final Drawable.Callback mCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            unscheduleSelf(what);
        }
    };

    @SuppressWarnings("SameParameterValue")
    private enum State {
        NONE,
        NORMAL,
        FINISH
    }

    // mPath must exist before setupAnimators() runs, because the listeners built there capture it.
    // Instances are made only through create().
    private PathAnimationDrawable(@NonNull Context context) {

        mState = State.NONE;
        mNextState = State.NONE;

        mPath = new PathData(context);
        setupAnimators();
    }

    // Read on every frame in applyTransformation() and again in onAnimationEnd(), so a change
    // takes effect on the next frame without a restart.
    public void setAnimationMode(int mode) {
        mMode = mode;
    }

    public int getAnimationMode() {
        return mMode;
    }

    public void setParent(View view) {
        mParent = view;
    }

    // A null array is ignored. Otherwise the list is replaced and PathData moves back to pair 0.
    public void setPathDatas(String[] pathData) {
        mPath.setPathDatas(pathData);
    }

    // Only the start/end node arrays and colours change. The drawn shape and fill colours keep the
    // result of the last evaluate() until the next offset is set, except at indices 0 and 9, which
    // rebuild the path in draw().
    public void setPathIndex(int index) {
        mPath.prepare(index);
        invalidateSelf();
    }

    public void setViewportSize(float width, float height) {
        mPath.setViewportSize(width, height);
    }

    public void setStrokeWidth(float stroke) {
        mPath.setStrokeWidth(stroke);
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

    // Maps offset 0..1 onto two consecutive pairs. The first half morphs pair index*2 and the
    // second half morphs pair index*2+1, each at double speed. Example: index 1 with offset 0.3
    // gives pair 2 at fraction 0.6. Offset 0.75 gives pair 3 at fraction 0.5. If the pair index is
    // at or past the path count, prepare() keeps the previous pair.
    public void setAnimationOffset(int index, float offset) {

        if (offset < 0.5f) {
            final float fraction = offset * 2.f;
            mPath.prepare(index * 2, fraction);
            offset = fraction;
        } else {
            final float fraction = (offset - 0.5f) * 2.f;
            mPath.prepare(index * 2 + 1, fraction);
            offset = fraction;
        }

        // Forces full opacity on every call, overriding any value set through setAlpha().
        mPath.setAlpha(255);
        mPath.evaluate(offset);
        invalidateSelf();
    }

    @SuppressWarnings("NullableProblems")
    public void setPrepare(int index) {
        mPath.prepare(index);
    }

    @Override
    public int getIntrinsicHeight() {
        if (DBG_DRAWABLE)
            Log.v(TAG, "getIntrinsicHeight: " + mHeight);

        // The float dimension is truncated to int. Before inflate this returns -1.
        return (int) mHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        if (DBG_DRAWABLE)
            Log.v(TAG, "getIntrinsicWidth: " + mWidth);

        return (int) mWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        // PathData draws in a 0..width by 0..height space, and the rotation pivot here uses that
        // same space.
        final Rect rect = getBounds();

        final int saveCount = canvas.save();
        // The clip keeps the rotated shape and the wide gradients inside the bounds.
        canvas.clipRect(rect);
        canvas.rotate(mRotate, rect.width() / 2f, rect.height() / 2f);

        mPath.draw(canvas, rect.width(), rect.height(), mRotate);

        // Restoring to the saved count undoes the clip and rotation, even if a nested save was
        // left unbalanced.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored in PathData. It scales the fill alpha through modulateAlpha() and is set directly
        // on the gradient paint.
        mPath.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mPath.getAlpha();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPath.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Fills and gradient edges carry partial alpha, so translucent is always reported.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        // Reflects only the view Animation. The gradient animator and settle-back animator are not
        // counted.
        return mModeAnimation.hasStarted() && !mModeAnimation.hasEnded();
    }

    public boolean isRotateAnimationRunning() {

        // True while the mode animation runs in rotate mode, or while the 200 ms settle-back after
        // it is still playing.
        return (mMode == MODE_ROTATE && mModeAnimation.hasStarted() && !mModeAnimation.hasEnded())
                || (mRotateEndAnimation.isRunning());
    }

    public void finish() {
        // Takes effect at the next repeat boundary. There the FINISH state cancels the animation,
        // and onAnimationEnd() resets rotation and, in rotate mode, starts the settle-back.
        mNextState = State.FINISH;
    }

    @Override
    public void start() {

        // Resetting clears the started and ended flags, so a previously cancelled animation can
        // run again.
        mModeAnimation.reset();
        // NORMAL makes each repeat continue instead of falling into the default branch that stops
        // everything.
        mState = State.NORMAL;

        if (null != mParent) {
            mParent.startAnimation(mModeAnimation);
        }
    }

    @Override
    public void stop() {

        // Zeroing the shared offset puts the gradients back at their unrotated pose for the next
        // frame.
        mPath.animateGradientRotateOffset = 0;
        mGradientAnimator.cancel();
        if (null != mParent) {
            mParent.clearAnimation();
        }
    }

    public void startGradientAnimation() {
        // Below Lollipop, all four gradient controls return at once, so the gradients stay at
        // their current offset.
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT)
            return;

        // Avoids restarting an animation that is already running, which would jump the gradient
        // back to offset 0.
        if (mGradientAnimator.isRunning())
            return;

        mGradientAnimator.start();
    }

    public void resumeGradientAnimation() {
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT)
            return;

        // ValueAnimator.resume() only acts on a paused animator. It does not start one that was
        // never started.
        mGradientAnimator.resume();
    }

    public void pauseGradientAnimation() {
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT)
            return;

        mGradientAnimator.pause();
    }

    public void stopGradientAnimation() {
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT)
            return;

        mGradientAnimator.cancel();
    }

    // Records the pair used later by the settle-back. It cancels any settle-back still in flight
    // so the two don't both write mRotate and the path. It then switches to rotate mode and
    // starts, and the mode stays ROTATE afterwards.
    public void startRotateAnimation(int position) {

        mPosition = position;
        if (null != mRotateEndAnimation)
            mRotateEndAnimation.cancel();

        setAnimationMode(MODE_ROTATE);
        start();
    }

    public void stopRotateAnimation() {
        // Writes the live state rather than the queued one. At the next repeat it stays FINISH
        // unless finish() or another queued state replaces it, and then the animation is
        // cancelled.
        mState = State.FINISH;
    }

    private void setupAnimators() {

        // Captured by the animator lambdas so they can write the shared offsets without going
        // through the outer field.
        final PathData pathData = mPath;

        final Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (mMode == MODE_ROTATE) {
                    if (interpolatedTime < 0.5f)
                        mRotate = MATERIAL_INTERPOLATOR.getInterpolation(interpolatedTime * 2f) * 90.0f;
                    else
                        mRotate = 0;
                }
                invalidateSelf();
            }
        };

        // Infinite repeats mean the animation ends only by cancel or by clearing it. Each boundary
        // runs onAnimationRepeat(), which is where state changes are applied.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(LINEAR_INTERPOLATOR);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (DBG_DRAWABLE)
                    Log.v(TAG, "---------- onAnimationEnd");

                // Resets the state and rotation so a later start() begins from an unrotated shape.
                mState = State.NONE;
                mRotate = 0;

                if (null != mParent)
                    mParent.clearAnimation();

                // Only rotate mode eases back through the settle-back animator, which also morphs
                // pair mPosition.
                if (mMode == MODE_ROTATE) {
                    mRotateEndAnimation.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (DBG_DRAWABLE)
                    Log.v(TAG, "-------------------- onAnimationRepeat");

                // A queued state is applied once and then cleared, so it cannot fire again at a
                // later repeat.
                if (mNextState != State.NONE) {
                    mState = mNextState;
                    mNextState = State.NONE;
                }

                // The default case sits between the others, but each ends with break, so order
                // does not matter. NONE reaches it and calls stop().
                switch (mState) {
                    case NORMAL:
                        if (DBG_DRAWABLE)
                            Log.v(TAG, "-------------------- getAnimateOffset().ordinal() - " + pathData.animateOffset + " -------------------- ");
                        break;

                    default:
                        if (DBG_DRAWABLE)
                            Log.v(TAG, "-------------------- default -------------------- ");
                        stop();
                        break;

                    case FINISH:
                        if (DBG_DRAWABLE)
                            Log.v(TAG, "-------------------- finish -------------------- ");
                        // Cancelling ends the animation, which leads to onAnimationEnd() above.
                        animation.cancel();
                        break;
                }
            }
        });

        mModeAnimation = animation;

        // Runs 0 to 1 linearly over each 20 s pass. drawGradientPath() turns the value into 0 to
        // 360 degrees of rotation and into scale pulses.
        final ValueAnimator animator = ValueAnimator.ofFloat(0.f, 1.f);
        animator.addUpdateListener(valueAnimator -> {
            pathData.animateGradientRotateOffset = (float) valueAnimator.getAnimatedValue();
            invalidateSelf();
        });
        animator.setRepeatCount(15);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(ANIMATION_DURATION_GRADIENT);
        animator.setInterpolator(LINEAR_INTERPOLATOR);

        mGradientAnimator = animator;

        // Runs from 0.5 down to 0 over 200 ms. mRotate goes from -90 to 0. At 0.5 the morph sits
        // at pair mPosition*2+1 with fraction 0, and below that it runs pair mPosition*2 from 1
        // back to 0. Example: value 0.25 gives mRotate -45 and pair mPosition*2 at fraction 0.5.
        final ValueAnimator anim = ValueAnimator.ofFloat(0.5f, 0.f);
        anim.addUpdateListener(valueAnimator -> {
            final float animateOffset = (Float) valueAnimator.getAnimatedValue();

            mRotate = -180.f * animateOffset;
            setAnimationOffset(mPosition, animateOffset);
        });
        anim.setDuration(ANIMATION_DURATION / 3);
        anim.setInterpolator(MATERIAL_INTERPOLATOR);

        mRotateEndAnimation = anim;
    }

    @SuppressWarnings("UnusedReturnValue")
    @Nullable
    public static PathAnimationDrawable create(@NonNull Context context, @XmlRes int resId) {
        // Parser and XML errors, including the size and viewport checks, are logged and turn into
        // a null return. The parser is closed in every case.
        final Resources res = context.getResources();

        final XmlResourceParser parser = res.getXml(resId);
        try {
            final AttributeSet attrs = Xml.asAttributeSet(parser);

            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // Empty loop
            }
            // A document with no element reaches END_DOCUMENT and is reported as a parse error.
            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("No start tag found");
            }

            final PathAnimationDrawable drawable = new PathAnimationDrawable(context);
            drawable.inflate(res, parser, attrs, context.getTheme());

            return drawable;
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "parser error", e);
        } finally {
            parser.close();
        }

        return null;
    }

    @SuppressWarnings("SameParameterValue")
    protected static TypedArray obtainAttributes(
            Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // With a theme, attribute references in the XML resolve against it. Without one, only
        // plain resource values are read.
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    @Override
    public void inflate(@NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs)
            throws XmlPullParserException, IOException {
        inflate(r, parser, attrs, null);
    }

    @Override
    public void inflate(@NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs,
                        @Nullable Resources.Theme theme)
            throws XmlPullParserException, IOException {

        // Scans from the current event to the end of the document. Each <path-animation> start tag
        // applies its attributes, so later tags override earlier ones. The set returned by
        // Xml.asAttributeSet() reads the parser's current tag, so attributes must be read while
        // the parser is on that tag.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            String tagName;
            if (eventType == XmlPullParser.START_TAG) {
                tagName = parser.getName();
                if (PATH_ANIMATION.equals(tagName)) {
                    TypedArray ta = obtainAttributes(r, theme, attrs, R.styleable.PathAnimationDrawable);
                    updateStateFromTypedArray(r, ta);
                    // The TypedArray is recycled right after use, as required for pooled arrays.
                    ta.recycle();
                }
            }
            eventType = parser.next();
        }
    }

    private void updateStateFromTypedArray(Resources r, TypedArray a) throws XmlPullParserException {

        // The current values are the fallbacks, so on the first tag (where they are -1) width and
        // height are effectively required.
        mWidth = a.getDimension(R.styleable.PathAnimationDrawable_android_width, mWidth);
        mHeight = a.getDimension(R.styleable.PathAnimationDrawable_android_height, mHeight);
        if (mWidth <= 0) {
            throw new XmlPullParserException(a.getPositionDescription() + "<path-animation> tag requires width > 0");
        }
        if (mHeight <= 0) {
            throw new XmlPullParserException(a.getPositionDescription() + "<path-animation> tag requires height > 0");
        }

        // PathData's viewport starts at 0, so a first tag without viewport attributes fails the
        // checks below. draw() divides by these values.
        final float viewportWidth = a.getFloat(R.styleable.PathAnimationDrawable_viewportWidth, mPath.mViewportWidth);
        final float viewportHeight = a.getFloat(R.styleable.PathAnimationDrawable_viewportHeight, mPath.mViewportHeight);
        if (viewportWidth <= 0) {
            throw new XmlPullParserException(a.getPositionDescription() + "<path-animation> tag requires viewportWidth > 0");
        }
        if (viewportHeight <= 0) {
            throw new XmlPullParserException(a.getPositionDescription() + "<path-animation> tag requires viewportHeight > 0");
        }

        final float strokeWidth = a.getDimension(R.styleable.PathAnimationDrawable_strokeWidth, mPath.mStrokeWidth);
        final int strokeColor = a.getColor(R.styleable.PathAnimationDrawable_strokeColor, mPath.mStrokeColor);
        final int fillColor = a.getColor(R.styleable.PathAnimationDrawable_fillColor, mPath.mFillColor);
        final int bgColor = a.getColor(R.styleable.PathAnimationDrawable_bgColor, mPath.mBackgroundColor);

        mPath.setViewportSize(viewportWidth, viewportHeight);
        mPath.setStrokeWidth(strokeWidth);
        mPath.setColor(strokeColor);
        mPath.setFillColor(fillColor);
        mPath.setBackgroundColor(bgColor);

        // The colour lists and sub-paths are set before pathDatas because setPathDatas() calls
        // prepare(0), which reads them. In the reverse order, the start and end colours would stay
        // 0 until the next prepare().
        int resId;
        resId = a.getResourceId(R.styleable.PathAnimationDrawable_pathColors, 0);
        // getResourceId() returns the default 0 when the attribute is absent, so any missing array
        // is skipped.
        if (0 < resId) {
            mPath.setPathColors(r.getIntArray(resId));
        }

        resId = a.getResourceId(R.styleable.PathAnimationDrawable_pathColorSubs, 0);
        if (0 < resId) {
            mPath.setPathColorSubs(r.getIntArray(resId));
        }

        resId = a.getResourceId(R.styleable.PathAnimationDrawable_pathDataSubs, 0);
        if (0 < resId) {
            mPath.setPathDataSubs(r.getStringArray(resId));
        }

        resId = a.getResourceId(R.styleable.PathAnimationDrawable_pathDatas, 0);
        if (0 < resId) {
            mPath.setPathDatas(r.getStringArray(resId));
        }

        resId = a.getResourceId(R.styleable.PathAnimationDrawable_pathDataHex, 0);
        if (0 < resId) {
            mPath.setPathDataHex(r.getStringArray(resId));
        }

        // Padding is read before createGradient(), which uses it to compute its scale.
        mPath.mPadding = a.getDimension(R.styleable.PathAnimationDrawable_padding, mPath.mPadding);
        // createGradient() reads pathColors entries 2, 4, 6 and 8, so this tag needs a pathColors
        // array of at least nine entries.
        mPath.createGradient(mWidth, mHeight);
    }

    // Positions in the three lists built by createGradient(). drawGradientPath() picks each
    // circle's extra motion by these values, and index 0 gets none.
    private static class CircleIndex {
        static final int PUPPLE = 0;
        static final int BLUE = 1;
        static final int GREEN = 2;
        static final int RED = 3;
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    private static class PathData {

        private float mViewportWidth = 0.f;
        private float mViewportHeight = 0.f;

        private Paint mStrokePaint = new Paint();
        private Paint mFillPaint = new Paint();
        private Paint mFillSubPaint = new Paint();
        private Paint mGradientPaint = new Paint();

        // Colours parallel to the path list, indexed by path index. prepare() copies the pair's
        // entries into the start and end fields below.
        private int[] mColorList;
        private int[] mColorSubList;

        private int mStartColor;
        private int mEndColor;
        private int mStartColorSub;
        private int mEndColorSub;

        private int mStrokeColor = 0xffffffff;
        private int mFillColor = 0x00000000;
        private int mBackgroundColor = 0x00000000;

        // Maps viewport coordinates into the padded, centred box. It is rebuilt on every draw().
        @NonNull
        private final Matrix mFinalPathMatrix = new Matrix();
        @NonNull
        private PathParser.PathDataNode[] mStartPathData;
        private PathParser.PathDataNode[] mEndPathData;
        @NonNull
        private PathParser.PathDataNode[] mCurrentPathData;
        private PathParser.PathDataNode[] mStartPathDataSub;
        private PathParser.PathDataNode[] mEndPathDataSub;
        private PathParser.PathDataNode[] mCurrentPathDataSub;
        private PathParser.PathDataNode[] mPathDataHex;
        private PathParser.PathDataNode[][] mPathDatas;
        private PathParser.PathDataNode[][] mPathDataSubs;
        // Start index of the current pair. The end is (index + 1) % mPathCount, so the last path
        // morphs back to the first.
        private int mPathIndex = 0;
        private int mPathCount = 0;

        private float mStrokeWidth = 5;
        // Starts at 2.5 from the default width. setStrokeWidth() rounds it up to a whole number.
        private float mStrokeInset = mStrokeWidth / 2;
        // Last fraction given to evaluate(). draw() reads it for the per-index rotation and the
        // gradient moves.
        private float animateOffset;

        private int mAlpha = 0xFF;

        private float mPadding = 0;
        // Written by the gradient animator in 0..1, and set back to 0 by stop().
        private float animateGradientRotateOffset;

        private Matrix gradientMatrix = new Matrix();
        private ArrayList<Shader> gradientShaderList = new ArrayList<>();
        private ArrayList<PointF> rotatePointList = new ArrayList<>();
        private ArrayList<PointF> centerPointList = new ArrayList<>();

        // A CycleInterpolator returns sin(2π·cycles·t), so over one gradient pass these pulse two
        // and three times.
        private CycleInterpolator scaleInterpolator = new CycleInterpolator(2f);
        private CycleInterpolator greenScaleInterpolator = new CycleInterpolator(3f);

        // Separate evaluators because each returns its own reusable buffer. A shared one would
        // make the sub-path overwrite the main path.
        private PathDataEvaluator mPathEvaluator = new PathDataEvaluator();
        private PathDataEvaluator mPathSubEvaluator = new PathDataEvaluator();

        @NonNull
        private Path mPath = new Path();
        private Path mPathSub = new Path();
        @NonNull
        private Path mFillPath;
        @NonNull
        private Path mRenderPath = new Path();

        @SuppressWarnings("EnhancedSwitchMigration")
        private enum GradientState {
            NORMAL,
            MOVE_RED,
            MOVE_GREEN
        }

        private PathData(@NonNull Context context) {

            mStrokePaint.reset();
            mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
            mStrokePaint.setStrokeJoin(Paint.Join.MITER);
            mStrokePaint.setAntiAlias(true);
            mStrokePaint.setDither(false);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeWidth(1);

            mFillPaint.reset();
            mFillPaint.setAntiAlias(true);
            // FILL_AND_STROKE with width 1 grows each filled shape by half a pixel around its
            // outline.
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

        private void setPathDatas(String[] pathData) {
            if (null == pathData) {
                return;
            }

            mPathCount = pathData.length;
            // With an empty array the old path list stays in place, but the count drops to 0, so
            // prepare(0) below does nothing.
            if (0 < mPathCount) {
                mPathDatas = new PathParser.PathDataNode[mPathCount][];
                for (int i = 0; i < mPathCount; ++i) {
                    // Each string is parsed once here. Neighbouring paths must have matching
                    // commands, or the evaluator throws when it morphs them.
                    mPathDatas[i] = PathParser.createNodesFromPathData(pathData[i]);
                }
            }

            prepare(0);
        }

        // prepare() indexes this list by path index, wrapping with the main path count, so it
        // needs at least as many entries as pathDatas.
        private void setPathDataSubs(String[] pathData) {
            final int nCount = pathData.length;
            if (0 < nCount) {
                mPathDataSubs = new PathParser.PathDataNode[nCount][];
                for (int i = 0; i < nCount; ++i) {
                    mPathDataSubs[i] = PathParser.createNodesFromPathData(pathData[i]);
                }
            }
        }

        private void setPathDataHex(String[] pathData) {
            if (null == pathData) {
                return;
            }

            // Only the first string is used. evaluateHex() uses it as the midpoint shape between
            // each start and end.
            mPathDataHex = PathParser.createNodesFromPathData(pathData[0]);
        }

        private void setPathColors(int[] colors) {
            mColorList = colors;
        }

        private void setPathColorSubs(int[] colors) {
            mColorSubList = colors;
        }

        private void prepare(int nIndex) {
            prepare(nIndex, 0.f);
        }

        // An index at or past the path count is ignored and the previous pair is kept. Example:
        // with 4 paths, index 3 pairs path 3 with path 0.
        private void prepare(int nIndex, float fOffset) {
            if (nIndex < mPathCount) {
                mPathIndex = nIndex;
                mStartPathData = mPathDatas[mPathIndex];
                mEndPathData = mPathDatas[(mPathIndex + 1) % mPathCount];

                if (null != mPathDataSubs) {
                    mStartPathDataSub = mPathDataSubs[mPathIndex];
                    mEndPathDataSub = mPathDataSubs[(mPathIndex + 1) % mPathCount];
                }
                if (null != mColorList) {
                    mStartColor = mColorList[mPathIndex];
                    mEndColor = mColorList[(mPathIndex + 1) % mPathCount];
                }
                if (null != mColorSubList) {
                    mStartColorSub = mColorSubList[mPathIndex];
                    mEndColorSub = mColorSubList[(mPathIndex + 1) % mPathCount];
                }
            }
        }

        public void goNextPath() {
            // Wraps at the end of the list. Example: with 4 paths, index 3 moves to 0 and morphs
            // toward 1. The evaluate(0) call then shows the new start shape.
            mPathIndex = (mPathIndex + 1) % mPathCount;
            mStartPathData = mPathDatas[mPathIndex];
            mEndPathData = mPathDatas[(mPathIndex + 1) % mPathCount];

            if (null != mPathDataSubs) {
                mStartPathDataSub = mPathDataSubs[mPathIndex];
                mEndPathDataSub = mPathDataSubs[(mPathIndex + 1) % mPathCount];
            }
            if (null != mColorList) {
                mStartColor = mColorList[mPathIndex];
                mEndColor = mColorList[(mPathIndex + 1) % mPathCount];
            }
            if (null != mColorSubList) {
                mStartColorSub = mColorSubList[mPathIndex];
                mEndColorSub = mColorSubList[(mPathIndex + 1) % mPathCount];
            }

            evaluate(0.0f);
        }

        public void setViewportSize(float width, float height) {
            mViewportWidth = width;
            mViewportHeight = height;
        }

        public void evaluate(float fraction) {
            animateOffset = fraction;

            // The result is the evaluator's reused buffer, so mCurrentPathData changes on that
            // evaluator's next call.
            mCurrentPathData = mPathEvaluator.evaluate(fraction, mStartPathData, mEndPathData);
            if (null != mPathDataSubs) {
                mCurrentPathDataSub = mPathSubEvaluator.evaluate(fraction, mStartPathDataSub, mEndPathDataSub);
            }

            // Each ARGB channel is interpolated linearly and truncated. Example: black to white at
            // 0.5 gives 127 per colour channel, with alpha staying 255.
            int color = Color.argb(
                    (int) (Color.alpha(mStartColor) + ((Color.alpha(mEndColor) - Color.alpha(mStartColor)) * fraction)),
                    (int) (Color.red(mStartColor) + ((Color.red(mEndColor) - Color.red(mStartColor)) * fraction)),
                    (int) (Color.green(mStartColor) + ((Color.green(mEndColor) - Color.green(mStartColor)) * fraction)),
                    (int) (Color.blue(mStartColor) + ((Color.blue(mEndColor) - Color.blue(mStartColor)) * fraction))
            );
            mFillPaint.setColor(color);

            color = Color.argb(
                    (int) (Color.alpha(mStartColorSub) + ((Color.alpha(mEndColorSub) - Color.alpha(mStartColorSub)) * fraction)),
                    (int) (Color.red(mStartColorSub) + ((Color.red(mEndColorSub) - Color.red(mStartColorSub)) * fraction)),
                    (int) (Color.green(mStartColorSub) + ((Color.green(mEndColorSub) - Color.green(mStartColorSub)) * fraction)),
                    (int) (Color.blue(mStartColorSub) + ((Color.blue(mEndColorSub) - Color.blue(mStartColorSub)) * fraction))
            );
            mFillSubPaint.setColor(color);

            {
                mPath.reset();
                // The path is rebuilt in viewport coordinates. The widget transform is applied
                // later in drawColorPath() and drawGradientPath().
                PathParser.PathDataNode.nodesToPath(mCurrentPathData, mPath);
                if (null != mPathDataSubs) {
                    mPathSub.reset();
                    PathParser.PathDataNode.nodesToPath(mCurrentPathDataSub, mPathSub);
                }
            }
        }

        // Morphs in two legs through mPathDataHex: start to hex over the first half, then hex to
        // end, each at double speed. Example: 0.75 becomes 0.5 between hex and end. Only mPath is
        // rebuilt, and the fill colours are not touched.
        private void evaluateHex(float fraction) {
            PathParser.PathDataNode[] start;
            PathParser.PathDataNode[] end;
            if (fraction < 0.5f) {

                fraction *= 2.f;
                start = mStartPathData;
                end = mPathDataHex;
            } else {

                fraction = (fraction - 0.5f) * 2.f;
                start = mPathDataHex;
                end = mEndPathData;
            }

            final PathParser.PathDataNode[] mCurrentPathData = mPathEvaluator.evaluate(fraction, start, end);

            mPath.reset();
            PathParser.PathDataNode.nodesToPath(mCurrentPathData, mPath);
        }

        // Maps mAlpha 0..255 onto a factor of 0..256, so 255 leaves alpha unchanged. Example:
        // mAlpha 128 gives 129, and alpha 200 becomes 200·129>>8 = 100.
        private int modulateAlpha(int alpha) {
            final int scale = mAlpha + (mAlpha >> 7);
            return alpha * scale >> 8;
        }

        public void draw(Canvas canvas, int widgetw, int widgeth, float degree) {

            // Padding is capped at half the smaller side, using integer division, so the scale
            // below cannot go negative.
            final float padding = Math.min(mPadding, Math.min(widgetw / 2, widgeth / 2));

            // Fits the viewport into the padded box while keeping its aspect ratio, then centres
            // it. Example: a 100×100 widget with padding 10 and a 24×24 viewport gives scale
            // 80/24, size 80 and offset (10, 10).
            final float scale = Math.min(
                    (widgetw - (padding * 2f)) / mViewportWidth,
                    (widgeth - (padding * 2f)) / mViewportHeight);

            final float size_w = mViewportWidth * scale;
            final float size_h = mViewportHeight * scale;

            mFinalPathMatrix.reset();
            mFinalPathMatrix.postScale(scale, scale);
            mFinalPathMatrix.postTranslate((widgetw - size_w) / 2f, (widgeth - size_h) / 2f);

            // This save pairs with the restore at the end, so the per-index rotation does not leak
            // into the caller's canvas.
            canvas.save();

            final float centerX = widgetw / 2f;
            final float centerY = widgeth / 2f;

            // Each index draws at a base angle plus animateOffset * 45. Index 0 ends at 45, where
            // index 1 starts, and index 1 ends at 90, where index 2 starts. Index 10 is not
            // rotated, and 6 takes the default.
            switch (mPathIndex) {
                case 0: {
                    // Cases 0 and 9 rebuild mPath through the hex midpoint on every frame,
                    // replacing the path built by evaluate().
                    evaluateHex(animateOffset);
                    final float degreeOffset = 0f;
                    canvas.rotate(degreeOffset + (animateOffset * 45f), centerX, centerY);
                    drawGradientPath(canvas, centerX, centerY, GradientState.NORMAL, degree);
                    break;
                }

                case 9: {
                    evaluateHex(animateOffset);
                    final float degreeOffset = -45f;
                    canvas.rotate(degreeOffset + (animateOffset * 45f), centerX, centerY);
                    drawGradientPath(canvas, centerX, centerY, GradientState.MOVE_GREEN, degree);
                    break;
                }

                case 10: {
                    drawColorPath(canvas);
                    break;
                }

                case 8: {
                    final float degreeOffset = 0f;
                    canvas.rotate(degreeOffset + (animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                }
                case 1: {
                    final float degreeOffset = 45f;
                    canvas.rotate(degreeOffset + (animateOffset * 45f), centerX, centerY);
                    drawGradientPath(canvas, centerX, centerY, GradientState.MOVE_RED, degree);
                    break;
                }
                case 2: {
                    final float degreeOffset = 90f;
                    canvas.rotate(degreeOffset + (animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                }
                case 3: {
                    final float degreeOffset = 45f;
                    canvas.rotate(degreeOffset + (animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                }
                case 4: {
                    final float degreeOffset = 90f;
                    canvas.rotate(degreeOffset + (animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                }
                case 5: {
                    final float degreeOffset = 135f;
                    canvas.rotate(degreeOffset + (animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                }
                case 7: {
                    final float degreeOffset = 135f;
                    canvas.rotate(degreeOffset + (animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                }

                default: {
                    canvas.rotate((animateOffset * 45f), centerX, centerY);
                    drawColorPath(canvas);
                    break;
                }
            }
            canvas.restore();
        }

        // Draws the main path, then the sub-path when sub-paths exist, each with its own
        // interpolated fill.
        private void drawColorPath(@NonNull Canvas canvas) {
            mRenderPath.reset();
            mRenderPath.addPath(mPath, mFinalPathMatrix);
            final int fillColor = mFillPaint.getColor();
            // The alpha is scaled only for this draw. The full colour is restored afterwards so
            // repeated frames don't compound the scaling.
            mFillPaint.setAlpha(modulateAlpha(Color.alpha(fillColor)));
            canvas.drawPath(mRenderPath, mFillPaint);
            mFillPaint.setColor(fillColor);

            if (null != mPathDataSubs) {
                mRenderPath.reset();
                mRenderPath.addPath(mPathSub, mFinalPathMatrix);
                final int fillSubColor = mFillSubPaint.getColor();
                mFillSubPaint.setAlpha(modulateAlpha(Color.alpha(fillSubColor)));
                canvas.drawPath(mRenderPath, mFillSubPaint);
                mFillSubPaint.setColor(fillSubColor);
            }
        }

        // Draws the same path once per shader, layering the translucent radial gradients inside
        // the shape. The gradient paint takes mAlpha directly instead of going through
        // modulateAlpha().
        private void drawGradientPath(@NonNull Canvas canvas, float centerX, float centerY, GradientState state, float drawableRotate) {

            mRenderPath.reset();
            mRenderPath.addPath(mPath, mFinalPathMatrix);
            mGradientPaint.setAlpha(mAlpha);

            for (int index = 0, size = gradientShaderList.size(); index < size; index++) {

                final Shader shader = gradientShaderList.get(index);
                final PointF ptPoint = rotatePointList.get(index);
                final PointF ptCenter = centerPointList.get(index);

                float moveX = ptPoint.x;
                float moveY = ptPoint.y;
                final float originCenterX = ptCenter.x;
                final float originCenterY = ptCenter.y;

                gradientMatrix.reset();

                switch (state) {
                    // As the offset goes 0 to 1, circle RED grows from 1 to 1.4 about its own
                    // centre and slides to the widget centre, while GREEN shifts by the full
                    // centre vector. Example: at 0.5, RED is scaled 1.2 and halfway to the centre.
                    case MOVE_RED: {
                        if (CircleIndex.RED == index) {
                            float scale = animateOffset;

                            scale = 0.4f * scale + 1;
                            gradientMatrix.postScale(scale, scale, originCenterX, originCenterY);

                            gradientMatrix.postTranslate(
                                    (centerX - originCenterX) * animateOffset,
                                    (centerY - originCenterY) * animateOffset);
                        } else if (CircleIndex.GREEN == index) {
                            gradientMatrix.postTranslate(
                                    centerX * animateOffset,
                                    centerY * animateOffset);
                        }
                        break;
                    }
                    // The reverse of MOVE_RED. GREEN starts at the centre scaled 1.2 and returns
                    // to its own place at 1.0 as the offset reaches 1, while RED shifts from minus
                    // the centre vector back to 0.
                    case MOVE_GREEN: {
                        if (CircleIndex.GREEN == index) {

                            float scale = 1 - animateOffset;  // invert animateOffset
                            scale = 0.2f * scale + 1;
                            gradientMatrix.postScale(scale, scale, originCenterX, originCenterY);

                            gradientMatrix.postTranslate(
                                    (centerX - originCenterX) * (1 - animateOffset),
                                    (centerY - originCenterY) * (1 - animateOffset));
                        } else if (CircleIndex.RED == index) {
                            gradientMatrix.postTranslate(
                                    -centerX * (1 - animateOffset),
                                    -centerY * (1 - animateOffset));
                        }
                        break;
                    }
                }

                float animateRotate = animateGradientRotateOffset * 360.f;
                float interpolation;
                // Scales the pivot offset. MOVE_RED shrinks it from full to zero, and MOVE_GREEN
                // grows it from zero to full.
                switch (state) {
                    case MOVE_RED:
                        interpolation = (1 - animateOffset);
                        break;
                    case MOVE_GREEN:
                        interpolation = animateOffset;
                        break;
                    default:
                        interpolation = (1);
                        break;
                }

                // The pivot is the widget centre plus the scaled offset. Example: offset (20s,
                // 30s) at interpolation 0.5 puts the pivot at centre + (10s, 15s).
                moveX = (moveX * interpolation) + centerX;
                moveY = (moveY * interpolation) + centerY;

                // BLUE only rotates. RED's scale pulses between 1 ± 1/7 and GREEN's between 1 ±
                // 1/8; both scale about the origin and then rotate about their pivot.
                switch (index) {
                    case CircleIndex.BLUE:
                        gradientMatrix.postRotate(animateRotate, moveX, moveY);
                        break;

                    case CircleIndex.RED: {
                        final float interpolator = scaleInterpolator.getInterpolation(animateGradientRotateOffset);

                        float scale = interpolator;
                        scale = (scale / 7) + 1;
                        gradientMatrix.postScale(scale, scale);
                        gradientMatrix.postRotate(animateRotate, moveX, moveY);
                        break;
                    }
                    case CircleIndex.GREEN: {
                        final float interpolator = greenScaleInterpolator.getInterpolation(animateGradientRotateOffset);

                        float scale = interpolator;
                        scale = (scale / 8) + 1;
                        gradientMatrix.postScale(scale, scale);
                        gradientMatrix.postRotate(animateRotate, moveX, moveY);

                        break;
                    }
                }


                // Undoes the mRotate turn applied by the outer draw() about the same centre, so
                // the colour layout does not spin with it.
                gradientMatrix.postRotate(-drawableRotate, centerX, centerY);

                // Each shader is shared across frames, so its local matrix is reset and replaced
                // on every draw.
                shader.setLocalMatrix(gradientMatrix);
                mGradientPaint.setShader(shader);
                canvas.drawPath(mRenderPath, mGradientPaint);
            }
        }

        // Centres and pivots are computed once from the intrinsic size, not the bounds. They line
        // up with the drawn path when the bounds have that size. Each call replaces the four
        // entries in each list.
        private void createGradient(float widgetW, float widgetH) {
            rotatePointList.clear();
            centerPointList.clear();
            gradientShaderList.clear();

            // Same fit formula as draw(), but with the padding unclamped.
            final float scale = Math.min(
                    (widgetW - (mPadding * 2f)) / mViewportWidth,
                    (widgetH - (mPadding * 2f)) / mViewportHeight);

            // Pivot offsets from the widget centre: indices 0 and 1 turn about the centre itself,
            // and 2 and 3 about a shifted point.
            rotatePointList.add(new PointF(0, 0));
            rotatePointList.add(new PointF(0, 0));
            rotatePointList.add(new PointF(20 * scale, 30 * scale));
            rotatePointList.add(new PointF(20 * scale, 30 * scale));

            // Index 0 is centred on the widget. The others sit at fixed viewport positions times
            // the scale.
            centerPointList.add(new PointF(widgetW / 2f, widgetH / 2f));
            centerPointList.add(new PointF(240 * scale, 180 * scale));
            centerPointList.add(new PointF(265 * scale, 275 * scale));
            centerPointList.add(new PointF(25 * scale, 20 * scale));

            // The radius is half the diagonal, so each gradient can cover the widget from its
            // centre. Example: 100×100 gives about 70.7.
            final float length = (float) (Math.sqrt(widgetW * widgetW + widgetH * widgetH) / 2.0f);

            final int colors[] = new int[4];
            colors[0] = mColorList[4];
            colors[1] = mColorList[6];
            colors[2] = mColorList[8];
            colors[3] = mColorList[2];

            for (int i = 0; i < centerPointList.size(); i++) {

                final PointF ptCenter = centerPointList.get(i);
                final int poscolor = colors[i];
                // The edge keeps the same RGB at zero alpha, so the colour fades out instead of
                // shifting toward black. It stays solid out to 70% of the radius.
                final int edgeColor = Color.argb(0, Color.red(poscolor), Color.green(poscolor), Color.blue(poscolor));
                final Shader shader = new RadialGradient(
                        ptCenter.x,
                        ptCenter.y,
                        length,
                        new int[]{poscolor, poscolor, edgeColor},
                        new float[]{
                                0f,
                                0.7f,
                                1f},
                        Shader.TileMode.CLAMP);

                gradientShaderList.add(shader);
            }
        }

        public void setColor(int color) {
            mStrokeColor = color;
        }

        public void setFillColor(int fillColor) {
            mFillColor = fillColor;
        }

        public void setBackgroundColor(int color) {
            mBackgroundColor = color;
        }

        // The filter goes on all four paints, so strokes, fills and gradients are all affected.
        public void setColorFilter(ColorFilter filter) {
            mStrokePaint.setColorFilter(filter);
            mFillPaint.setColorFilter(filter);
            mFillSubPaint.setColorFilter(filter);
            mGradientPaint.setColorFilter(filter);
        }

        public void setAlpha(int alpha) {
            mAlpha = alpha;
        }

        public int getAlpha() {
            return mAlpha;
        }

        public void setStrokeWidth(float width) {
            mStrokeWidth = width;
            // Example: width 5 gives an inset of 3.
            mStrokeInset = (float) Math.ceil(width / 2);

            mStrokePaint.setStrokeWidth(width);
        }

        public float getStrokeWidth() {
            return mStrokeWidth;
        }

        public float getInsets() {
            return mStrokeInset;
        }
    }

    // Keeps one node buffer and returns it from every evaluate() call, so morphing each frame does
    // not allocate.
    private static class PathDataEvaluator {
        private PathParser.PathDataNode[] mNodeArray;

        private PathDataEvaluator() {
        }

        public PathDataEvaluator(PathParser.PathDataNode[] node) {
            mNodeArray = node;
        }

        public PathParser.PathDataNode[] evaluate(float fraction, @NonNull PathParser.PathDataNode[] startPathData, @NonNull PathParser.PathDataNode[] endPathData) {
            // canMorph() requires the same node count and matching commands. A mismatch is logged
            // and thrown to whoever triggered the morph, including draw().
            if (!PathParser.canMorph(startPathData, endPathData)) {
                Log.e(TAG, "startPathData : " + startPathData + ", endPathData : " + endPathData);
                throw new IllegalArgumentException("Can't interpolate between two incompatible " + "pathData");
            }

            // A deep copy is made only when there is no buffer yet or its shape no longer matches.
            // Otherwise the buffer is reused.
            if (null == mNodeArray || !PathParser.canMorph(mNodeArray, startPathData)) {
                mNodeArray = PathParser.deepCopyNodes(startPathData);
            }

            for (int i = 0; i < startPathData.length; i++) {
                // Each buffer node is overwritten with its start and end parameters blended by
                // fraction.
                mNodeArray[i].interpolatePathDataNode(startPathData[i], endPathData[i], fraction);
            }
            return mNodeArray;
        }
    }
}
