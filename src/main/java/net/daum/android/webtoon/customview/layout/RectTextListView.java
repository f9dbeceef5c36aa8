/*
 * Lays out a list of strings as tappable TextView tags with filled backgrounds. The tags flow left
 * to right and wrap onto new rows, or stop after the first row in single-line mode. Styling is
 * read from attributes once in init, and setTextList or addText turn strings into child views
 * through createTextView. onMeasure walks the children and records each row's total width in
 * mLineWidthList by row index. onLayout reads those widths back to center each row, unless left
 * alignment is set. Clicks report the tag's list position to the OnItemClickListener.
 */
package net.daum.android.webtoon.customview.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.daum.android.webtoon.customview.R;

public class RectTextListView extends FrameLayout {

    /**
     * Read by position in init: index 0 is the text size and index 1 is the text color.
     */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor};
    /**
     * Any alignment value other than ALIGNMENT_LEFT centers the rows.
     */
    private static final int ALIGNMENT_CENTER = 0;
    private static final int ALIGNMENT_LEFT = 1;
    private Typeface textTypeface;
    private int textColor;
    private int mTextSize;
    private int mTextColor;
    private int mTextBackground;

    /**
     * Gaps in pixels between neighbouring tags on a row (horizontal) and between rows (vertical).
     */
    private int mInnerPaddingHorizontal;
    private int mInnerPaddingVertical;
    /**
     * Padding inside each tag, applied to every TextView that createTextView makes.
     */
    private int mPaddingTopBottom;
    private int mPaddingLeftRight;

    /**
     * The strings behind the children; a child's index matches its position in this list.
     */
    private List<String> mTextList;
    /**
     * Maps a row index to the summed pixel width of that row's tags and gaps; onMeasure writes it
     * and getAlignmentChildLeft reads it.
     */
    private SparseIntArray mLineWidthList;
    private boolean mIsSingleLineMode;
    private int mAlignment;

    private OnItemClickListener onItemClickListener;

    public RectTextListView(Context context) {
        super(context);
        init(context, null);
    }

    public RectTextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RectTextListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public RectTextListView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // The default of 15 is taken as pixels, because getDimensionPixelSize returns its default
        // unchanged when the attribute is absent.
        mTextSize = a.getDimensionPixelSize(0, 15);
        mTextColor = a.getColor(1, Color.BLACK);
        a.recycle();

        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.RectTextListView);
        if (typed != null) {
            mInnerPaddingHorizontal = typed.getDimensionPixelSize(R.styleable.RectTextListView_rtl_inner_padding_horizontal, 0);
            mInnerPaddingVertical = typed.getDimensionPixelSize(R.styleable.RectTextListView_rtl_inner_padding_vertical, 0);
            mPaddingLeftRight = typed.getDimensionPixelSize(R.styleable.RectTextListView_rtl_text_padding_left_right, 0);
            mPaddingTopBottom = typed.getDimensionPixelSize(R.styleable.RectTextListView_rtl_text_padding_top_bottom, 0);
            // Defaults are a cyan tag background, multi-row layout and centered rows.
            mTextBackground = typed.getColor(R.styleable.RectTextListView_rtl_text_background_color, Color.CYAN);
            mIsSingleLineMode = typed.getBoolean(R.styleable.RectTextListView_rtl_single_line_mode, false);
            mAlignment = typed.getInt(R.styleable.RectTextListView_rtl_alignment, ALIGNMENT_CENTER);
            typed.recycle();
        }

        mLineWidthList = new SparseIntArray();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the layout editor preview with sample tags so the widget shows content there.
        if (isInEditMode()) {
            ArrayList<String> testList = new ArrayList<>();
            testList.add("강풀체");
            testList.add("단순체");
            testList.add("연애물");
            testList.add("먼치킨");
            testList.add("극화체");
            testList.add("연애물");
            testList.add("먼치킨");
            setTextList(testList);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures children one by one, adding each width and gap to the current row. When a child
        // would push the row past the width inside the padding, the row closes without it and that
        // child starts the next row. Example with 300 px available, a 10 px gap and tags 100, 120
        // and 90 wide: row 0 becomes 100, then 230; adding 90 gives 330, so row 0 is stored as 230
        // and row 1 starts at 90.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        boolean breakLoop = false;
        int lineIndex = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (breakLoop) {
                break;
            }
            View child = getChildAt(i);

            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            width += childWidth;
            if (i > 0) {
                width += mInnerPaddingHorizontal;
            }
            // Pins the child's layout params to its measured size, so later measure passes ask for
            // exactly that size instead of wrap_content.
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.width = childWidth;
            lp.height = childHeight;

            // Height starts from the first child only; each wrap then adds the wrapping child's
            // height plus the vertical gap.
            if (height == 0) {
                height = childHeight;
            }

            // Stored before the overflow test so the last row keeps its width when no wrap
            // follows.
            mLineWidthList.put(lineIndex, width);
            if (width > widthSize - getPaddingLeft() - getPaddingRight()) {
                mLineWidthList.put(lineIndex, width - childWidth - mInnerPaddingHorizontal);
                // In single-line mode the overflowing child and every later one are skipped, so
                // only the first row is measured.
                if (mIsSingleLineMode) {
                    breakLoop = true;
                    continue;
                } else {
                    // The new row starts with this child's width alone, because the first tag of a
                    // row has no gap before it.
                    width = lp.width;
                    height += lp.height + mInnerPaddingVertical;
                }

                lineIndex++;
                mLineWidthList.put(lineIndex, width);
            }
        }

        // Width always takes the offered size, so rows are centered across the full width; height
        // is the summed row heights, resolved against the spec.
        int resolveWidth = FrameLayout.resolveSize(widthSize, widthMeasureSpec);
        int resolveHeight = FrameLayout.resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(resolveWidth, resolveHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children with the same running sum that onMeasure uses. The row index must
        // advance at the same children as there, since it picks the widths stored by onMeasure. A
        // child whose right edge passes the right padding starts a new row below the previous
        // child's bottom. In single-line mode layout stops at that child, and later children are
        // not laid out.
        int count = getChildCount();
        int measuredWidth = getMeasuredWidth();

        int childLeft = getAlignmentChildLeft(0);
        int childRight = 0;
        int childTop = 0;
        int childBottom = 0;

        int lineIndex = 0;

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            LayoutParams lp = (LayoutParams) childView.getLayoutParams();

            int cw = childView.getMeasuredWidth();
            int ch = childView.getMeasuredHeight();
            if (i > 0) {
                childLeft += mInnerPaddingHorizontal;
            }
            childRight = childLeft + cw;
            childBottom = childTop + ch;
            if (getMeasuredWidth() - getPaddingRight() < childRight) {
                if (mIsSingleLineMode) {
                    break;
                }

                lineIndex++;

                childLeft = getAlignmentChildLeft(lineIndex);
                childRight = childLeft + cw;

                childTop = childBottom + mInnerPaddingVertical;
                childBottom = childTop + ch;
            }
            childView.layout(childLeft, childTop, childRight, childBottom);

            // Moves past this child; the gap is added at the top of the next iteration.
            childLeft += cw;
        }
    }

    /**
     * Returns the left edge of a row's first tag. It is the left padding for left alignment,
     * otherwise half the free space. Example: a measured width of 300 and a row width of 230 give
     * (300 - 230) / 2 = 35.
     */
    private int getAlignmentChildLeft(int lineIndex) {
        int measuredWidth = getMeasuredWidth();
        int childLeft;
        if (mAlignment == ALIGNMENT_LEFT) {
            childLeft = getPaddingLeft();
        } else {
            childLeft = (measuredWidth - mLineWidthList.get(lineIndex)) / 2;
        }
        return childLeft;
    }

    public void setTextList(List<String> textList) {
        setTextList(textList, false);
    }

    /**
     * Replaces every child. textList must not be null. It is stored as given; addText appends to
     * a copy, so the caller's list is left as it is. The '#' prefix is added unless isPlainText is
     * true.
     */
    public void setTextList(List<String> textList, boolean isPlainText) {
        this.mTextList = textList;
        removeAllViews();
        int textCnt = mTextList.size();

        // Single-line mode shows at most the first three strings; the rest stay in mTextList
        // without views.
        if (mIsSingleLineMode && textCnt > 3) {
            textCnt = 3;
        }

        for (int i = 0; i < textCnt; i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(createTextView(i, mTextList.get(i), isPlainText), lp);
        }
    }

    public void addText(String text) {
        mTextList = mTextList == null ? new ArrayList<>() : new ArrayList<>(mTextList);
        mTextList.add(text);

        int textCnt = mTextList.size();
        // Always adds the '#' prefix. In single-line mode a fourth or later string is kept in the
        // list but gets no view, which matches the cap of three in setTextList.
        if (mIsSingleLineMode && textCnt > 3) {
            return;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The new view's click position is its index in the list, which is the last index.
        addView(createTextView(textCnt - 1, mTextList.get(textCnt - 1), false), lp);
    }


    /**
     * 텍스트 생성
     *
     * @param isPlainText true인 경우 text내용을 그대로 표시한다.
     */
    private TextView createTextView(final int position, String text, boolean isPlainText) {
        TextView textView = new TextView(getContext());
        if (isPlainText) {
            textView.setText(text);
        } else {
            textView.setText(String.format("#%s", text));
        }
        if (textTypeface != null) {
            textView.setTypeface(textTypeface);
        }

        // Set in pixels because mTextSize already holds a pixel dimension.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        textView.setTextColor(mTextColor);
        textView.setGravity(Gravity.CENTER);

        textView.setBackgroundColor(mTextBackground);

        // 폰트 하단에 생기는 서포타지(padding)을 없애기 위함
        textView.setIncludeFontPadding(false);

        textView.setPadding(mPaddingLeftRight, mPaddingTopBottom, mPaddingLeftRight, mPaddingTopBottom);

        // position is fixed when the view is created, but the listener is read at click time, so a
        // listener set later still receives clicks.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, (TextView) v);
                }
            }
        });

        return textView;
    }

    public List<String> getTextList() {
        return mTextList;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is cast to TextView, so every child must be one, as the views from
            // createTextView are.
            if (getChildAt(i) != null)
                ((TextView) getChildAt(i)).setTextColor(mTextColor);
        }
    }

    public void setTextBackgroundColor(int textBackground) {
        this.mTextBackground = textBackground;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != null)
                ((TextView) getChildAt(i)).setBackgroundColor(mTextBackground);
        }
    }

    /**
     * Only stored: existing tags keep their typeface, and tags created afterwards use this one.
     */
    public void setTextTypeface(Typeface textTypeface) {
        this.textTypeface = textTypeface;
    }

    /**
     * Callback for tag clicks, where position is the tag's index in the text list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, TextView text);

        void onAppendClick();
    }
}
