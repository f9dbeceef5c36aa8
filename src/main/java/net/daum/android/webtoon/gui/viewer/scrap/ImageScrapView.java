/*
 * Lays a movable, resizable selection box over its parent and crops that region of the parent's
 * rendered screen into a bitmap. On press, getMoveType decides whether the touch drags the box or
 * resizes one edge. Each move turns the pointer delta since the last event into a new rectangle,
 * and layoutScrapView applies it by resizing the top and left dimmed views and the scrap view. The
 * layout pass that follows runs onLayout, which copies the scrap view's bounds back into scrapRect
 * and repositions the arrow handles, so later gestures start from the last laid-out box. The scrap
 * button removes the overlay, snapshots the parent and hands the crop to the listener.
 */
package net.daum.android.webtoon.gui.viewer.scrap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.daum.android.webtoon.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup
public class ImageScrapView extends RelativeLayout {
    private static final Logger logger = LoggerFactory.getLogger(ImageScrapView.class);
    /**
     * Width in raw pixels, not scaled by density, of the grip band on each side of an edge: 30 px
     * outside and 30 px inside count as resizing that edge.
     */
    private static final int InnerPadding = 30;
    /**
     * Arrow offset in dp; init converts it to pixels into arrowMargin, for example 20 px at
     * density 2.
     */
    private static final int DEFAULT_ARROW_MARGIN = 10;
    private int arrowMargin;

    /**
     * Gesture chosen on ACTION_DOWN and applied by every ACTION_MOVE until ACTION_UP resets it to
     * none.
     */
    private MoveType moveType = MoveType.none;
    /**
     * Previous pointer position, replaced after every move so each move applies only the delta
     * since the last event; the Y value is in the coordinates of scrapView's parent.
     */
    private float mLastMotionX;
    private float mLastMotionY;

    /**
     * Scrap bounds in the coordinates of scrapView's parent, copied from scrapView in onLayout and
     * read by every move and resize.
     */
    private RectF scrapRect = new RectF();
    /**
     * Smallest allowed box size, 100 dp converted to pixels in setLayout (300 px at density 3).
     */
    private int minContentViewWidth;
    private int minContentViewHeight;

    /**
     * Scratch rectangle that move and resize compute into, so scrapRect keeps the laid-out bounds
     * until the next onLayout.
     */
    private RectF tempRect = new RectF();

    @ViewById
    protected RelativeLayout scrapLayout;
    @ViewById
    protected View topDimmedView;
    @ViewById
    protected View bottomDimmedView;
    @ViewById
    protected View leftDimmedView;
    @ViewById
    protected View rightDimmedView;

    @ViewById
    protected View scrapView;

    @ViewById
    protected ImageView leftArrowImageView;
    @ViewById
    protected ImageView topArrowImageView;
    @ViewById
    protected ImageView bottomArrowImageView;
    @ViewById
    protected ImageView rightArrowImageView;

    enum MoveType {
        none,
        drag,
        resize_bottom,
        resize_left,
        resize_right,
        resize_top
    }

    private boolean isNightMode;

    public ImageScrapView(Context context) {
        super(context);
        setLayout();
    }

    public ImageScrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayout();
    }

    public ImageScrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayout();
    }

    /**
     * Only this constructor selects the night layout; isNightMode is set after super() but before
     * setLayout so the inflate sees it, while the other constructors leave it false.
     */
    public ImageScrapView(Context context, boolean isNightMode){
        super(context);
        this.isNightMode = isNightMode;
        setLayout();
    }
    
    /**
     * Called from every constructor: computes the minimum size from the screen density and
     * inflates the day or night layout as this view's children.
     */
    private void setLayout() {
        float density = getContext().getResources().getDisplayMetrics().density;
        minContentViewHeight = minContentViewWidth = (int) (density * 100);
        if (isNightMode) {
            inflate(getContext(), R.layout.night_viewer_image_scrap, this);
        } else {
            inflate(getContext(), R.layout.viewer_image_scrap, this);
        }
    }

    /**
     * Receives the cropped bitmap when the scrap button is pressed.
     */
    public interface ScrapViewListener {
        void scrap(Bitmap bitmap);
    }

    private ScrapViewListener scrapViewListener;

    /**
     * Must be set before the scrap button is pressed, because imageScrapButtonClicked calls the
     * listener without a null check.
     */
    public void setScrapViewListener(ScrapViewListener scrapViewListener) {
        this.scrapViewListener = scrapViewListener;
    }


    /**
     * Runs after the child views are bound and converts DEFAULT_ARROW_MARGIN from dp to pixels for
     * layoutArrowImageView.
     */
    @AfterViews
    public void init() {
        arrowMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ARROW_MARGIN
                , getContext().getResources().getDisplayMetrics()));
    }

    /**
     * The overlay is removed before the snapshot so the dimming and arrows are not captured. The
     * parent is held in a local because getParent() no longer returns it after removal.
     */
    @Click
    public void imageScrapButtonClicked() {
        logger.debug("scrapRect imageScrapButtonClicked {}: ", ReflectionToStringBuilder.toString(scrapRect));
        final ViewGroup parent = (ViewGroup) getParent();
        parent.removeView(this);
        parent.setDrawingCacheEnabled(true);
        parent.buildDrawingCache();
        Bitmap screenBitmap = parent.getDrawingCache();
        if ( screenBitmap != null ) {
            int scrapLeft = (int) scrapRect.left;
            int scrapTop = (int) scrapRect.top ;
            // The y origin adds the top of scrapView's parent because scrapRect is relative to
            // that parent; a parent top of 120 and scrapRect.top of 50 crop from y 170.
            Bitmap bitmap = Bitmap.createBitmap(screenBitmap, scrapLeft, ((View) scrapView.getParent()).getTop() + scrapTop, (int) scrapRect.width(), (int) scrapRect.height());

            // The cache is disabled only after the crop is made, because disabling it releases the
            // cached bitmap.
            parent.setDrawingCacheEnabled(false);
            scrapViewListener.scrap(bitmap);
        } else {
            // With no snapshot available, the overlay is closed without calling the listener.
            parent.setDrawingCacheEnabled(false);
        }
    }

    /**
     * After RelativeLayout places the children, moves the arrows to the scrap view's current
     * bounds, replacing the positions RelativeLayout gave them. It then copies those bounds into
     * scrapRect for the next gesture.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutArrowImageView();

        scrapRect.left = scrapView.getLeft();
        scrapRect.top = scrapView.getTop();
        scrapRect.right = scrapView.getRight();
        scrapRect.bottom = scrapView.getBottom();
        logger.info("onLayout({}, {}, {}, {}, {}), scrapRect : {}, orientation = {}", changed, l, t, r, b, ReflectionToStringBuilder.toString(scrapRect), getResources().getConfiguration().orientation);
    }

    /**
     * Clamps the rectangle to 0 and to scrapLayout's right and bottom. It then sets the top dimmed
     * view's height to the top, the left dimmed view's width to the left, and the scrap view's
     * width and height; scrapView itself never gets a left or top. Each setLayoutParams requests a
     * layout, and that pass's onLayout refreshes scrapRect.
     */
    private void layoutScrapView(Rect adjustRect) {
        if (adjustRect.left < 0) {
            adjustRect.left = 0;
        }
        if (adjustRect.right > scrapLayout.getRight()) {
            adjustRect.right = scrapLayout.getRight();
        }
        if (adjustRect.top < 0) {
            adjustRect.top = 0;
        }
        if (adjustRect.bottom > scrapLayout.getBottom()) {
            adjustRect.bottom = scrapLayout.getBottom();
        }

        // topDimmedView
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topDimmedView.getLayoutParams();
        topParams.height = adjustRect.top;
        topDimmedView.setLayoutParams(topParams);

        // leftDimmedView
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftDimmedView.getLayoutParams();
        leftParams.width = adjustRect.left;
        leftDimmedView.setLayoutParams(leftParams);

        // scrapView
        RelativeLayout.LayoutParams scrapParam = (RelativeLayout.LayoutParams) scrapView.getLayoutParams();
        scrapParam.width = adjustRect.width();
        scrapParam.height = adjustRect.height();
        scrapView.setLayoutParams(scrapParam);
    }

    /**
     * Shifts a copy of scrapRect by the drag delta and clamps each edge on its own. The left edge
     * stays between 0 and layoutRight minus the minimum width, and the right edge between
     * layoutLeft plus the minimum width and layoutRight. The top and bottom edges are held the
     * same way vertically.
     */
    private void moveScrapViewBy(final int dx, final int dy) {
        logger.debug("moveScrapViewBy({}, {})", dx, dy);
        tempRect.set(scrapRect);
        tempRect.offset(dx, dy);

        if (tempRect.left < 0) {
            tempRect.left = 0;
        }
        if (tempRect.left > scrapLayout.getRight() - minContentViewWidth) {
            tempRect.left = scrapLayout.getRight() - minContentViewWidth;
        }
        if (tempRect.right > scrapLayout.getRight()) {
            tempRect.right = scrapLayout.getRight();
        }
        if (tempRect.right < scrapLayout.getLeft() + minContentViewWidth) {
            tempRect.right = scrapLayout.getLeft() + minContentViewWidth;
        }
        if (tempRect.top < 0) {
            tempRect.top = 0;
        }
        if (tempRect.top > scrapLayout.getBottom() - minContentViewHeight - scrapLayout.getTop()) {
            tempRect.top = scrapLayout.getBottom() - minContentViewHeight - scrapLayout.getTop();
        }
        if (tempRect.bottom > scrapLayout.getBottom()) {
            tempRect.bottom = scrapLayout.getBottom();
        }
        if (tempRect.bottom < minContentViewHeight) {
            tempRect.bottom = minContentViewHeight;
        }
        Rect adjustRect = new Rect(
                (int) (tempRect.left),
                (int) (tempRect.top),
                (int) (tempRect.right),
                (int) (tempRect.bottom)
        );
        layoutScrapView(adjustRect);
    }

    /**
     * Places each arrow against its edge of scrapView, pushed outward by arrowMargin and near the
     * middle of that edge. The bottom and right positions use leftArrowImageView's height and
     * width; a scrap bottom of 400, a margin of 20 and an arrow height of 40 put the bottom arrow
     * at 380..420.
     */
    private void layoutArrowImageView() {
        final int top = scrapView.getTop() - arrowMargin;
        final int left = scrapView.getLeft() - arrowMargin;
        final int bottom = scrapView.getBottom() + arrowMargin - leftArrowImageView.getHeight();
        final int right = scrapView.getRight() + arrowMargin - leftArrowImageView.getWidth();
        final int horizontalMidLeft = scrapView.getLeft() + (scrapView.getWidth() / 2) - arrowMargin;
        final int verticalMidTop = scrapView.getTop() + (scrapView.getHeight() / 2) - arrowMargin;

        leftArrowImageView.layout(
                left, verticalMidTop,
                left + leftArrowImageView.getWidth(), verticalMidTop + leftArrowImageView.getHeight()
        );

        topArrowImageView.layout(
                horizontalMidLeft, top,
                horizontalMidLeft + topArrowImageView.getWidth(), top + topArrowImageView.getHeight()
        );

        bottomArrowImageView.layout(
                horizontalMidLeft, bottom,
                horizontalMidLeft + bottomArrowImageView.getWidth(), bottom + bottomArrowImageView.getHeight()
        );

        rightArrowImageView.layout(
                right, verticalMidTop,
                right + rightArrowImageView.getWidth(), verticalMidTop + rightArrowImageView.getHeight()
        );
    }

    /**
     * Consumes every event, so this view receives the whole gesture from press to release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            moveType = MoveType.none;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = event.getX();
                // Y is shifted into the coordinates of scrapView's parent to match scrapRect; X is
                // used as it is.
                mLastMotionY = event.getY() - ((View) scrapView.getParent()).getTop();
                moveType = getMoveType(mLastMotionX, mLastMotionY);
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = event.getX();
                final float y = event.getY() - ((View) scrapView.getParent()).getTop();

                switch (moveType) {
                    case drag:
                        final int dx = (int) (x - mLastMotionX);
                        final int dy = (int) (y - mLastMotionY);
                        moveScrapViewBy(dx, dy);
                        break;
                    case resize_left:
                        // Moving the left grip leftward gives a negative delta, which is negated
                        // so the box grows. Resizing is symmetric, so a 10 px drag to the left
                        // turns 100..300 into 90..310.
                        resizeContentViewByX(-(int) (x - mLastMotionX));
                        break;

                    case resize_right:
                        resizeContentViewByX((int) (x - mLastMotionX));
                        break;

                    case resize_top:
                        // The top edge works the same way: moving up grows the box at both its top
                        // and its bottom.
                        resizeContentViewByY(-(int) (y - mLastMotionY));
                        break;

                    case resize_bottom:
                        resizeContentViewByY((int) (y - mLastMotionY));
                        break;

                }
                // Storing the latest position keeps the next delta incremental.
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
                if (moveType != MoveType.none) {
                    moveType = MoveType.none;
                }
                break;
        }
        return true;
    }

    private void resizeContentViewByY(int dy) {
        logger.info("resizeContentViewByY({})", dy);
        resizeScrapViewByY(dy);
    }

    /**
     * Grows or shrinks the height by 2*dy around its center. Shrinking applies only while both the
     * current and the resulting height exceed minContentViewHeight; growing applies whenever dy is
     * positive, and layoutScrapView does the clamping. With a 200 px minimum and a 210 px height,
     * dy -10 gives 190 and is ignored, while dy -4 gives 202 and is applied.
     */
    private void resizeScrapViewByY(int dy) {
        if (scrapRect.height() > minContentViewHeight && scrapRect.height() + dy * 2 > minContentViewHeight) {
            tempRect.set(scrapRect);
            tempRect.inset(0, -dy);
            Rect adjustRect = new Rect(
                    (int) (tempRect.left),
                    (int) (tempRect.top),
                    (int) (tempRect.right),
                    (int) (tempRect.bottom)
            );
            layoutScrapView(adjustRect);
        } else if (dy > 0) {
            tempRect.set(scrapRect);
            tempRect.inset(0, -dy);
            Rect adjustRect = new Rect(
                    (int) (tempRect.left),
                    (int) (tempRect.top),
                    (int) (tempRect.right),
                    (int) (tempRect.bottom)
            );
            layoutScrapView(adjustRect);
        }
    }

    private void resizeContentViewByX(int dx) {
        logger.info("resizeContentViewByX({})", dx);
        resizeScrapViewByX(dx);
    }

    /**
     * Width counterpart of resizeScrapViewByY with the same minimum rule: inset(-dx, 0) moves the
     * left edge by -dx and the right edge by +dx.
     */
    private void resizeScrapViewByX(int dx) {
        if (scrapRect.width() > minContentViewWidth && scrapRect.width() + dx * 2 > minContentViewWidth) {
            tempRect.set(scrapRect);
            tempRect.inset(-dx, 0);
            Rect adjustRect = new Rect(
                    (int) (tempRect.left),
                    (int) (tempRect.top),
                    (int) (tempRect.right),
                    (int) (tempRect.bottom)
            );
            layoutScrapView(adjustRect);
        } else if (dx > 0) {
            tempRect.set(scrapRect);
            tempRect.inset(-dx, 0);
            Rect adjustRect = new Rect(
                    (int) (tempRect.left),
                    (int) (tempRect.top),
                    (int) (tempRect.right),
                    (int) (tempRect.bottom)
            );
            layoutScrapView(adjustRect);
        }
    }

    private int minMax(int value, int min, int max) {
        if (max < min) {
            return minMax(value, max, min);
        } else {
            return Math.min(Math.max(min, value), max);
        }
    }

    /**
     * Hit-tests the press by insetting scrapRect in place and restoring it before returning. Grown
     * by InnerPadding it is the outer grip bound, and shrunk to InnerPadding inside the edges it
     * is the drag area. Between the two, the side is checked left, then right, then top, else
     * bottom, so corners go to left or right. For a box of 100..300 on both axes, (200,200) drags,
     * (80,200) and (80,80) resize left, (200,290) resizes bottom, and (40,200) gives none.
     */
    private MoveType getMoveType(float x, float y) {
        logger.debug("getMoveType : ({}, {}) in {}", x, y, scrapRect);
        MoveType type = MoveType.none;
        scrapRect.inset(-InnerPadding, -InnerPadding);
        if (scrapRect.contains(x, y)) {
            scrapRect.inset(InnerPadding * 2, InnerPadding * 2);
            if (scrapRect.contains(x, y)) {
                type = MoveType.drag;
            } else {
                if (x < scrapRect.left) {
                    type = MoveType.resize_left;
                } else if (x > scrapRect.right) {
                    type = MoveType.resize_right;
                } else if (y < scrapRect.top) {
                    type = MoveType.resize_top;
                } else {
                    type = MoveType.resize_bottom;
                }
            }
            scrapRect.inset(-InnerPadding * 2, -InnerPadding * 2);
        }
        scrapRect.inset(InnerPadding, InnerPadding);
        return type;
    }

    /**
     * Closes the overlay without capturing anything or calling the listener.
     */
    @Click
    protected void cancelButtonClicked() {
        final ViewGroup parent = (ViewGroup) getParent();
        parent.removeView(this);
    }
}
