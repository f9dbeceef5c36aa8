/*
 * Builds one horizontal row of badge views from a list of `BadgeType` descriptions and shows them
 * inside a `FrameLayout`. `setBadgeTypeList` removes all children and adds one view per entry,
 * created by `createBadgeView`. That method picks text size, padding and icon variants from this
 * view's own layout height, together with the styled attributes read in `init`. `onMeasure` adds
 * up child widths with a gap between them and squeezes the first badge that overflows into the
 * space left. `onLayout` then places the children left to right from an alignment offset and stops
 * at the first one that does not fit. In the layout editor, `onFinishInflate` fills the row with
 * sample badges.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.jalvania.extensions.dpToPx
import com.jalvania.extensions.spToPx
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView
import com.obnevik.kakaowebtoon.customview.widget.DamooBadgeView
import com.obnevik.kakaowebtoon.customview.widget.RankingBadgeView
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

/**
 * Children must carry `FrameLayout.LayoutParams`, because `onMeasure` casts each child's
 * `layoutParams` to that type; every view made by `createBadgeView` or `createTextView` gets them.
 */
class BadgeListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // attrs.xml - BadgeListView
    private var mTextSize: Int = 0
    private var mTextColor: Int = 0
    /**
     * Stays null when the font attribute resolves to 0 or in edit mode; `createTextView` sets a
     * typeface only when this is non-null.
     */
    private var mTextFont: Typeface? = null
    /**
     * Gap in px placed before every badge except the first; `onMeasure` and `onLayout` add it in
     * the same way so their widths agree.
     */
    private var mInnerPaddingHorizontal: Int = 0
    private var mInnerPaddingVertical: Int = 0
    /**
     * When this is 0 or less, the first `createBadgeView` call overwrites it with a value based on
     * the height bucket, and because it is a field that value then stays for all later badges and
     * later lists.
     */
    private var mPaddingLeftRight: Int = 0
    /**
     * Top and bottom padding used by the text-based badges (`Text`, `TextWithIcon`,
     * `TextWithGidamoo`).
     */
    private var mPaddingTopBottom: Int = 0
    /**
     * Read by `getAlignmentChildLeft`; 1 (`ALIGNMENT_LEFT`) is the default, 0 centres, and any
     * other value takes that method's else branch.
     */
    private var mAlignment: Int
    /**
     * Corner radius in px, used by the `MaterialShapeDrawable` backgrounds and handed to
     * `DamooBadgeView` for its own corners.
     */
    private val cornerRadius: Float

    // properties
    private var mBadgeTypeList: List<BadgeType>? = null

    /**
     * The two `TypedArray`s are opened one after the other, and each is recycled before the next
     * is obtained.
     */
    init {
        // TextAppearance attrs.xml - BadgeListView
        context.obtainStyledAttributes(attrs, ATTRS).let {
            // `ATTRS.indexOf` gives the position of the attribute in the array passed to
            // `obtainStyledAttributes`, which is its index in the returned `TypedArray` (0 for
            // `textSize`, 1 for `textColor`). A result of 0 means no size was set, and
            // `createBadgeView` then picks a size from the height bucket.
            mTextSize = it.getDimensionPixelOffset(ATTRS.indexOf(android.R.attr.textSize), 0)
            mTextColor = it.getColor(ATTRS.indexOf(android.R.attr.textColor), Color.WHITE) // default white
            it.recycle()
        }

        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.BadgeListView)
        // When the attribute is absent, the resource id of `font_bold` is the fallback, so
        // `mTextFont` is loaded unless the id resolves to 0.
        val textFont = styledAttrs.getResourceId(R.styleable.BadgeListView_blv_text_font, com.obnevik.kakaowebtoon.env.R.font.font_bold)
        // In the layout editor preview the font is not loaded, so text badges there use the
        // default typeface.
        if (textFont > 0 && !isInEditMode) {
            mTextFont = TypefaceUtil.getTypeface(context, textFont)
        }
        // The default gap is 2dp converted to px; the vertical gap below defaults to 0.
        mInnerPaddingHorizontal = styledAttrs.getDimensionPixelSize(R.styleable.BadgeListView_blv_badge_gap_horizontal, 2.dpToPx)
        mInnerPaddingVertical = styledAttrs.getDimensionPixelSize(R.styleable.BadgeListView_blv_badge_gap_vertical, 0)
        mPaddingLeftRight = styledAttrs.getDimensionPixelSize(R.styleable.BadgeListView_blv_text_padding_horizontal, 0)
        mPaddingTopBottom = styledAttrs.getDimensionPixelSize(R.styleable.BadgeListView_blv_text_padding_vertical, 0)
        mAlignment = styledAttrs.getInt(R.styleable.BadgeListView_blv_alignment, ALIGNMENT_LEFT)
        // `getDimension` keeps the fractional px value, since the corner size is a `Float`.
        cornerRadius = styledAttrs.getDimension(R.styleable.BadgeListView_blv_badge_corner_radius, 5f.dpToPx.toFloat()) // default 5dp
        styledAttrs.recycle()
    }

    /**
     * At runtime this returns right away, and badges come only from `setBadgeTypeList`. Only the
     * editor preview gets the sample row below.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Layout - Editor mode
        if (!isInEditMode) { return }

        // The sample row covers every `BadgeType` except `Icon`.
        val badgeTypeList = arrayListOf<BadgeType>()

        // Ranking
        badgeTypeList.add(BadgeType.Ranking(1, "new",  Color.WHITE, Color.RED))
        badgeTypeList.add(BadgeType.Ranking(2, "1",  Color.WHITE, Color.BLACK))

        // Badge - Gidamoo
        badgeTypeList.add(BadgeType.IconWithGidamoo(Color.WHITE, com.obnevik.kakaowebtoon.env.R.drawable.ico_damoo_normal, com.obnevik.kakaowebtoon.env.R.drawable.ico_damoo_large, Color.BLACK))
        badgeTypeList.add(BadgeType.TextWithGidamoo(
            text = "3다무",
            textColor = Color.BLACK,
            bgColor = Color.WHITE,
            iconResId = com.obnevik.kakaowebtoon.env.R.drawable.ico_damoo_normal,
            iconLargeResId = com.obnevik.kakaowebtoon.env.R.drawable.ico_damoo_large,
            iconColor = Color.BLACK,
            iconBgColor = Color.YELLOW
        ))

        // Badge - Text
        badgeTypeList.add(BadgeType.Text("신작", Color.WHITE, Color.RED))
        // This sample sets a 1dp red stroke on a white fill, which exercises the stroke branch of
        // the private `setBackgroundColor`.
        badgeTypeList.add(BadgeType.Text("UP", Color.RED, Color.WHITE, Color.RED, 1f))
        badgeTypeList.add(BadgeType.Text("#판타지", Color.WHITE, Color.BLACK))
        badgeTypeList.add(BadgeType.TextWithIcon("#판타지로맨스", Color.WHITE, Color.BLUE, com.obnevik.kakaowebtoon.env.R.drawable.ico_damoo_normal, Color.YELLOW))

        // Badge - Adult
        badgeTypeList.add(BadgeType.Adult)

        // At this point `layoutParams` may still be null, in which case `createBadgeView` treats
        // the height as `WRAP_CONTENT` and uses the small bucket.
        this.setBadgeTypeList(badgeTypeList)
    }

    /**
     * Badges are measured left to right with the horizontal gap between them. The first badge that
     * would pass the width from the spec, less horizontal padding, is re-measured to exactly the space left, and measuring
     * stops there. For example, with a width of 100, a gap of 4 and badges of 40, 30 and 50: 40,
     * then 74, then 128 is too wide, so the third badge gets 100 - 74 - 4 = 22 and the total is
     * 100. Badges after it are not measured in this pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The result is clamped at 0, so padding wider than the spec gives 0 rather than a
        // negative width to fit into.
        val parentWidth = (MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight).coerceAtLeast(0)

        var width = 0
        var height = 0

        for (idx in 0 until childCount) {
            val child = getChildAt(idx)

            // Each child is measured against the full parent specs with no width used yet, so the
            // child reports its own size whatever the badges before it took.
            this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)

            val measureWidth = child.measuredWidth
            // Only badges after the first pay the gap. For example, with a gap of 2 and widths 30
            // and 20, the running total goes 30 and then 52.
            val innerPadding = if (idx > 0) mInnerPaddingHorizontal else 0
            val currentWidth = width + innerPadding + measureWidth

            // The measured size is written back into the child's params. From then on
            // `measureChildWithMargins` measures this child at that fixed size, not at its
            // original `MATCH_PARENT` or `WRAP_CONTENT`.
            val childParams = child.layoutParams as LayoutParams
            childParams.width = measureWidth
            childParams.height = child.measuredHeight

            // The row height comes from the first child with a non-zero measured height; later
            // children do not raise it.
            if (height == 0) height = childParams.height

            if (currentWidth > parentWidth) {
                val fixedWidth = parentWidth - width - innerPadding

                child.measure(
                    MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY),
                    FrameLayout.getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom + childParams.topMargin + childParams.bottomMargin, childParams.height)
                )

                width += fixedWidth + innerPadding
                // Children after the squeezed one keep whatever measurement they had before, and
                // `onLayout` does not place them, because it stops at the first badge that does
                // not fit.
                break
            } else {
                width = currentWidth
            }
        }

        // Resolving against an EXACTLY spec of the same size always yields the summed badge width
        // plus horizontal padding, whatever mode the parent passed.
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, MeasureSpec.makeMeasureSpec(width + paddingLeft + paddingRight, MeasureSpec.EXACTLY)),
            resolveSize(height, heightMeasureSpec)
        )
    }

    /**
     * Layout walks badges in the same order and with the same gap as onMeasure. It stops at the
     * first badge whose right edge would pass the measured content width from the first badge's x,
     * so that badge and later ones are not laid out in this pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount
        // The start x depends on `width`, the size the parent assigned, compared with
        // `measuredWidth`; `getAlignmentChildLeft` does that comparison.
        var childLayoutLeft = getAlignmentChildLeft()
        // The right bound is measured from the start x. For example, with `paddingLeft` 8,
        // `paddingRight` 8 and a measured width of 120 under left alignment, the start is 8 and
        // the bound is 8 + 120 - 16 = 112.
        val contentRight = childLayoutLeft + measuredWidth - paddingLeft - paddingRight

        for (idx in 0 until childCount) {
            val view = getChildAt(idx)

            val childWidth = view.measuredWidth
            val childHeight = view.measuredHeight

            val leftPadding = if (idx > 0) mInnerPaddingHorizontal else 0
            childLayoutLeft += leftPadding
            val childLayoutRight = childLayoutLeft + childWidth

            // break layout
            if (contentRight < childLayoutRight) {
                // The test is strict, so a badge whose right edge lands exactly on `contentRight`
                // is still laid out.
                break
            }

            // Children are placed at y 0 and keep their measured height, relative to this view.
            view.layout(childLayoutLeft, 0, childLayoutRight, childHeight)
            childLayoutLeft = childLayoutRight
        }
    }

    private fun getAlignmentChildLeft(): Int {
        // `width` is the frame the parent assigned in `layout()`, which is already set when
        // `onLayout` runs. `measuredWidth` is what `onMeasure` asked for.
        val parentWidth = width
        val childAlignmentLeft: Int

        when(mAlignment) {
            ALIGNMENT_LEFT -> {
                childAlignmentLeft = paddingLeft
            }
            ALIGNMENT_CENTER -> {
                // For example, with a frame width of 300, a measured width of 200 and
                // `paddingLeft` 8, the centre start is (300 - 200) / 2 + 8 = 58.
                childAlignmentLeft = ((parentWidth - measuredWidth) / 2) + paddingLeft
            }
            else -> {
                // Any alignment value other than 0 or 1 lands here: the same centring offset,
                // without adding `paddingLeft` (50 in the example above).
                childAlignmentLeft = (parentWidth - measuredWidth) / 2
            }
        }

        return childAlignmentLeft
    }

    /**
     * Each call rebuilds the whole row. Passing null, or an empty list, leaves the view with no
     * children. Badge sizing reads this view's `layoutParams`, so the result depends on whether
     * they are set at the time of the call.
     */
    fun setBadgeTypeList(badgeTypeList: List<BadgeType>?) {
        mBadgeTypeList = badgeTypeList

        // reset
        removeAllViews()

        // null check
        badgeTypeList?.let {
            // Children are added in list order, and that order is the left-to-right order used by
            // `onMeasure` and `onLayout`.
            for (idx in badgeTypeList.indices) {
                addView(createBadgeView(badgeTypeList[idx]))
            }
        }
    }

    private fun createBadgeView(type: BadgeType): View {
        // The height in px comes from this view's own params. `WRAP_CONTENT` and `MATCH_PARENT`
        // are negative constants, so they fall into the small bucket.
        val badgeHeight = layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        // There are three buckets: above 23dp is default, above 17dp up to 23dp is normal, and
        // anything else is small. For example, a 20dp height is normal.
        val defaultBadgeHeight = badgeHeight > 23f.dpToPx
        val normalBadgeHeight = !defaultBadgeHeight && badgeHeight > 17f.dpToPx
        val smallBadgeHeight = !defaultBadgeHeight && !normalBadgeHeight

        // Text size default
        val textSize = when {
            // An explicit `android:textSize` wins. Otherwise the size is 13sp, 11sp or 10sp by
            // bucket.
            mTextSize > 0 -> {
                mTextSize.toFloat()
            }
            defaultBadgeHeight -> {
                13f.spToPx.toFloat()
            }
            normalBadgeHeight -> {
                11f.spToPx.toFloat()
            }
            else -> {
                10f.spToPx.toFloat()
            }
        }

        if (mPaddingLeftRight <= 0) {
            // By bucket this gives 4dp for default, 5dp for normal and 4dp for small.
            mPaddingLeftRight = when {
                defaultBadgeHeight -> {
                    4.dpToPx
                }
                normalBadgeHeight -> {
                    5.dpToPx
                }
                else -> {
                    4.dpToPx
                }
            }
        }

        return when (type) {
            is BadgeType.Ranking -> {
                // Only the normal bucket gets 64dp; the default and small buckets both get 60dp,
                // along with the smaller padding and up/down text size.
                val defaultBadgeRankWidth = (if (normalBadgeHeight) 64 else 60).dpToPx
                val padding = if (normalBadgeHeight) 6.dpToPx else 4.dpToPx
                val rankUpDownSize = if (normalBadgeHeight) 12f.spToPx.toFloat() else 11f.spToPx.toFloat()

                RankingBadgeView(context).apply {
                    layoutParams = LayoutParams(defaultBadgeRankWidth, LayoutParams.MATCH_PARENT)
                    setPadding(padding, 0, padding, 0)
                    setRankInfo(type.rankNum, type.rankUpDown, type.upDownTextColor, rankUpDownSize, textSize)
                }.apply {
                    // This two-argument call resolves to this class's private
                    // `setBackgroundColor(View, Int, ...)`, not `View.setBackgroundColor`, so the
                    // badge gets the rounded `MaterialShapeDrawable`.
                    setBackgroundColor(this, type.bgColor)
                }
            }
            is BadgeType.Text -> {
                createTextView().apply {
                    text = type.text
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                    setTextColor(type.textColor)
                }.apply {
                    // The stroke is drawn only when `bgStrokeWidthDp` is non-zero; `Text` defaults
                    // that to 0f.
                    setBackgroundColor(this, type.bgColor, type.bgStrokeColor, type.bgStrokeWidthDp)
                }
            }
            is BadgeType.TextWithIcon -> {
                createTextView().apply {
                    text = type.text
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                    setTextColor(type.textColor)

                    // The start padding is 0 because the compound icon sits at the left edge; the
                    // end keeps `mPaddingLeftRight`.
                    setPadding(0, mPaddingTopBottom, mPaddingLeftRight, mPaddingTopBottom)

                    val drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AppCompatResources.getDrawable(context, type.iconResId)
                    } else {
                        // Below Q the drawable is mutated, so the colour filter set on it is held
                        // by this instance rather than by state it shares with other drawables
                        // from the same resource.
                        AppCompatResources.getDrawable(context, type.iconResId)?.mutate()
                    }
                    // `SRC_ATOP` paints `iconColor` over the icon's opaque pixels and keeps its
                    // transparency.
                    val colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(type.iconColor, BlendModeCompat.SRC_ATOP)
                    drawable?.colorFilter = colorFilter

                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }.apply {
                    setBackgroundColor(this, type.bgColor)
                }
            }
            is BadgeType.Icon -> {
                AppCompatImageView(context).apply {
                    setImageResource(type.iconResId)
                }.apply {
                    setBackgroundColor(this, type.bgColor)
                }.apply {
                    imageTintList = ColorStateList.valueOf(type.iconColor)
                    // The width equals the badge height to make a square. When that height is
                    // `WRAP_CONTENT`, the width is also `WRAP_CONTENT`.
                    layoutParams = LayoutParams(badgeHeight, LayoutParams.MATCH_PARENT)
                }
            }
            is BadgeType.IconWithGidamoo -> {
                AppCompatImageView(context).apply {
                    // Here the large icon is used only in the normal bucket, whereas
                    // `TextWithGidamoo` uses its large icon only in the default bucket.
                    if (normalBadgeHeight) setImageResource(type.iconLargeResId) else setImageResource(type.iconResId)
                }.apply {
                    setBackgroundColor(this, type.bgColor)
                }.apply {
                    imageTintList = ColorStateList.valueOf(type.iconColor)
                    layoutParams = LayoutParams(badgeHeight, LayoutParams.MATCH_PARENT)
                }
            }
            is BadgeType.TextWithGidamoo -> {
                DamooBadgeView(context).apply {
                    text = type.text
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                    setTextColor(type.textColor)
                    // This one-argument call resolves to the view's own `setBackgroundColor`, not
                    // this class's rounded helper; corners reach `DamooBadgeView` through the
                    // `cornerRadius` assignment below.
                    setBackgroundColor(type.bgColor)
                    // The qualified `this@BadgeListView` is required because inside `apply` a
                    // plain `cornerRadius` refers to the `DamooBadgeView` property.
                    this.cornerRadius = this@BadgeListView.cornerRadius

                    // The compound-drawable padding is 4dp in the default bucket and 3dp
                    // otherwise. The end padding is 5dp, 6dp or 4dp by bucket, with the start
                    // padding set to 0 so the icon sits at the left edge; the large icon is chosen
                    // only in the default bucket.
                    val drawableCompoundPadding = when {
                        defaultBadgeHeight -> 4.dpToPx
                        normalBadgeHeight -> 3.dpToPx
                        else -> 3.dpToPx
                    }

                    val startPadding = when {
                        defaultBadgeHeight -> 5.dpToPx
                        normalBadgeHeight -> 6.dpToPx
                        else -> 4.dpToPx
                    }

                    // Layout
                    setIncludeFontPadding(false)
                    setPadding(0, mPaddingTopBottom, startPadding, mPaddingTopBottom)
                    setMaxLines(1)
                    setEllipsize(TextUtils.TruncateAt.END)

                    // Icon, Gidamoo
                    setCompoundDrawablesWithIntrinsicBounds(if (defaultBadgeHeight) type.iconLargeResId else type.iconResId, 0, 0, 0)
                    compoundDrawablePadding = drawableCompoundPadding
                    setIconColor(type.iconColor)
                    setIconBgColor(type.iconBgColor)

                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                }
            }
            is BadgeType.Adult -> {
                // The large icon is used in the default and normal buckets.
                AdultBadgeView(context, useLargeIcon = !smallBadgeHeight).apply {
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                }
            }
        }
    }

    private fun createTextView(): AppCompatTextView {
        return AppCompatTextView(context).apply {
            // The typeface is set only when `init` loaded one.
            mTextFont?.let { typeface = it }

            gravity = Gravity.CENTER

            // Layout
            includeFontPadding = false
            // Padding is symmetric here; the `TextWithIcon` branch later replaces the start
            // padding with 0.
            setPadding(mPaddingLeftRight, mPaddingTopBottom, mPaddingLeftRight, mPaddingTopBottom)
            // A single line with an end ellipsis means a badge squeezed by `onMeasure` shows
            // truncated text instead of wrapping.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END

            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Shares its name with `View.setBackgroundColor` but takes the target view first. It replaces
     * the view's background with a drawable rounded by `cornerRadius`.
     */
    private fun setBackgroundColor(view: View, backgroundColor: Int, bgStrokeColor: Int = Color.BLACK, bgStrokeWidthDp: Float = 0f) {
        view.background = MaterialShapeDrawable(
            ShapeAppearanceModel.builder()
                .setAllCornerSizes(cornerRadius)
                .build()
        ).apply {
            fillColor = ColorStateList.valueOf(backgroundColor)

            // With a 0f width no stroke is set, so `bgStrokeColor` is ignored in that case.
            if (bgStrokeWidthDp != 0f) {
                strokeColor = ColorStateList.valueOf(bgStrokeColor)
                // The stroke width is given in dp and converted to px here. For example, `UP`'s 1f
                // becomes 1dp in px.
                strokeWidth = bgStrokeWidthDp.dpToPx.toFloat()
            }
        }
    }

    /**
     * Each subclass maps to one branch of the `when` in `createBadgeView`. Because the class is
     * sealed, that `when` must cover every subclass, so a new subclass needs a new branch there.
     */
    sealed class BadgeType {
        // custom badge - with diff rank up/down
        data class Ranking (
            val rankNum: Int,
            val rankUpDown: String,
            @ColorInt val upDownTextColor: Int,
            @ColorInt val bgColor: Int
        ) : BadgeType()

        // text badge, textcolor, bgcolor
        data class Text(
            val text: String,
            @ColorInt val textColor: Int,
            @ColorInt val bgColor: Int,
            @ColorInt val bgStrokeColor: Int = Color.BLACK,
            val bgStrokeWidthDp: Float = 0f,
        ) : BadgeType()

        // text badge, textcolor, bgcolor, icon
        data class TextWithIcon(
            val text: String,
            @ColorInt val textColor: Int,
            @ColorInt  val bgColor: Int,     // bgColor
            @DrawableRes val iconResId: Int,
            @ColorInt val iconColor: Int,
        ) : BadgeType()

        // text badge, icon, textcolor, bgcolor - Gidamoo
        data class TextWithGidamoo(
            val text: String,
            @ColorInt val textColor: Int,
            @ColorInt  val bgColor: Int,     // bgColor
            @DrawableRes val iconResId: Int,
            @DrawableRes val iconLargeResId: Int,
            @ColorInt val iconColor: Int,
            @ColorInt val iconBgColor: Int,
        ) : BadgeType()

        // icon badge, bgcolor, icon, iconcolor
        data class Icon(
            @ColorInt val bgColor: Int,     // bgColor
            @DrawableRes val iconResId: Int,
            @ColorInt val iconColor: Int,
        ) : BadgeType()

        // icon - Gidamoo badge, bgcolor, icon, iconcolor
        data class IconWithGidamoo(
            @ColorInt val bgColor: Int,     // bgColor
            @DrawableRes val iconResId: Int,
            @DrawableRes val iconLargeResId: Int,
            @ColorInt val iconColor: Int,
        ) : BadgeType()

        // Adult badge,
        object Adult : BadgeType()
    }

    /**
     * The alignment constants are compared with the `blv_alignment` value in
     * `getAlignmentChildLeft`. `ATTRS` is read by position through `indexOf` in `init`, so its
     * order decides which `TypedArray` index each attribute gets.
     */
    companion object {
        private const val ALIGNMENT_LEFT = 1
        private const val ALIGNMENT_CENTER = 0

        // TextAppearance attrs.xml - BadgeListView
        private val ATTRS =
            intArrayOf(android.R.attr.textSize, android.R.attr.textColor)
    }
}
