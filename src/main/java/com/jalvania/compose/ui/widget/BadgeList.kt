/*
 * Renders a horizontal strip of small badges from an immutable list of Badge values, handing each
 * kind of badge to its own composable. BadgeList reads the height it is given through
 * BoxWithConstraints, picks a BadgeSize from it, and passes that size to every badge renderer, so
 * heights, paddings and text styles match within one strip. Ranking badges go through a second
 * dispatch on their style, and the up/down style parses the rank-change string to choose between
 * plain text, a dash or an arrow. The remaining functions are previews that show each badge kind
 * at both sizes.
 */
package com.jalvania.compose.ui.widget

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalvania.compose.designsystem.extensions.toPx
import com.jalvania.compose.designsystem.theme.Bluey
import com.jalvania.compose.designsystem.theme.KTheme
import com.jalvania.compose.designsystem.theme.NewPurple
import com.jalvania.compose.designsystem.theme.Orangey
import com.jalvania.compose.designsystem.theme.VividGreen
import com.jalvania.compose.designsystem.theme.blue
import com.jalvania.compose.designsystem.theme.gray2
import com.jalvania.compose.designsystem.theme.green
import com.jalvania.compose.designsystem.theme.red
import com.jalvania.compose.designsystem.theme.yellow
import com.jalvania.compose.ui.R

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

import kotlin.math.abs

import unnamed.TextSeparator

/**
 * Shared by every rounded badge shape in this file, including the split corners of the WUF text
 * badge, so changing it changes all badge outlines together.
 */
private val BadgeCornerRadius = 5.dp

/**
 * Entry point for a badge strip. The caller controls the badge size only through the height
 * constraint of the modifier, and with isFillWidth it chooses between stretching the row across
 * the available width and shrinking it to its content.
 */
@Composable
fun BadgeList(
    badgeList: ImmutableList<Badge>,
    modifier: Modifier = Modifier,
    isFillWidth: Boolean = false,
) {
    // An empty list emits nothing at all, not even the BoxWithConstraints, so an empty strip takes
    // up no layout space.
    if (badgeList.isEmpty()) return
    BoxWithConstraints(modifier) {
        // constraints.maxHeight is in pixels, so the 17dp threshold is converted before the
        // comparison. For example, a 20dp-tall slot gives Medium and a 16dp slot gives Small. An
        // unbounded height reports the maximum Int, so it also gives Medium.
        val badgeSize = if (constraints.maxHeight > 17.dp.toPx) {
            BadgeSize.Medium
        } else {
            BadgeSize.Small
        }

        // True when at least one Adult badge is present. It is used only to choose the row's
        // horizontal arrangement.
        val isAdultLarge = badgeList.any { it is Badge.Adult }

        // The row height is pinned to the chosen size's height, so each child below is laid out
        // against that same height whether the row fills the width or wraps its content.
        Row(
            modifier = if (isFillWidth) {
                Modifier
                    .fillMaxWidth()
                    .height(badgeSize.height)
            } else {
                Modifier
                    .wrapContentWidth()
                    .height(badgeSize.height)
            },
            horizontalArrangement = badgeArrangement(adultLarge = isAdultLarge),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Badges are drawn in list order. Each branch receives the shared badgeSize. Adult
            // passes only its region, and IconWithWuf carries no data of its own, so only the size
            // reaches its renderer.
            badgeList.forEach { badge ->
                when (badge) {
                    is Badge.Adult -> AdultBadge(regionType = badge.regionType, size = badgeSize)
                    is Badge.Icon -> IconBadge(icon = badge, size = badgeSize)
                    is Badge.Ranking -> RankingBadge(ranking = badge, size = badgeSize)
                    is Badge.Text -> TextBadge(text = badge, size = badgeSize)
                    is Badge.TextWithIcon -> TextWithIconBadge(icon = badge, size = badgeSize)
                    is Badge.TextWithWuf -> WufTextBadge(wuf = badge, size = badgeSize)
                    is Badge.TextList -> TextListBadge(badge = badge, size = badgeSize)
                    is Badge.IconWithWuf -> WufIconBadge(size = badgeSize)
                }
            }
        }
    }
}

/**
 * Public, unlike the other renderers, so it can be used outside a list. It draws a square icon
 * whose side equals the size's height.
 */
@Composable
fun AdultBadge(
    regionType: Badge.RegionType,
    modifier: Modifier = Modifier,
    size: BadgeSize = BadgeSize.Small,
) {
    // The drawable is chosen by two keys, region and size, so adding a region or a size needs a
    // resource for every combination.
    val iconResId = when (regionType) {
        Badge.RegionType.Korea -> {
            when (size) {
                BadgeSize.Small -> R.drawable.ico_adult_korea_small
                BadgeSize.Medium -> R.drawable.ico_adult_korea_medium
            }
        }

        Badge.RegionType.Global -> {
            when (size) {
                BadgeSize.Small -> R.drawable.ico_adult_global_small
                BadgeSize.Medium -> R.drawable.ico_adult_global_medium
            }
        }
    }
    // Color.Unspecified leaves the drawable's own colours untouched instead of tinting it with a
    // single colour.
    Icon(
        painter = painterResource(id = iconResId),
        contentDescription = null,
        modifier = modifier.size(size.height),
        tint = Color.Unspecified,
    )
}

/**
 * A square icon whose side equals the badge height, on a rounded background. The icon and
 * background colours both come from the badge data.
 */
@Composable
private fun IconBadge(
    icon: Badge.Icon,
    modifier: Modifier = Modifier,
    size: BadgeSize = BadgeSize.Small,
) {
    Icon(
        painter = painterResource(id = icon.iconResId),
        contentDescription = null,
        modifier = modifier
            .size(size.height)
            .background(
                color = icon.bgColor,
                shape = RoundedCornerShape(BadgeCornerRadius),
            ),
        tint = icon.iconColor
    )
}

/**
 * A single-line label on a rounded, optionally outlined background, with the same height as the
 * other badges of its size.
 */
@Composable
private fun TextBadge(
    text: Badge.Text,
    modifier: Modifier = Modifier,
    size: BadgeSize = BadgeSize.Small,
) {
    // The text style comes from the size, so small and medium text badges differ in type as well
    // as in height and padding.
    val textStyle = size.textStyle()
    // Modifier order matters here. The background and border are drawn on the full fixed-height
    // box, the padding then insets the text inside them, and wrapContentHeight centres the text
    // vertically in what remains. The extra 1dp top padding nudges the text downward.
    Text(
        modifier = modifier
            .height(size.height)
            .background(
                color = text.bgColor,
                shape = RoundedCornerShape(BadgeCornerRadius),
            )
            .border(
                width = text.bgStrokeWidthDp,
                color = if (text.bgStrokeWidthDp == 0.dp) Color.Transparent else text.bgStrokeColor,
                shape = RoundedCornerShape(BadgeCornerRadius)
            )
            .padding(
                start = size.horizontalPadding,
                end = size.horizontalPadding,
                top = 1.dp
            )
            .wrapContentHeight(Alignment.CenterVertically),
        text = text.text,
        color = text.textColor,
        textAlign = TextAlign.Center,
        style = textStyle,
    )
}

/**
 * Unlike the other badges, it sets no fixed height and pads only the end side, so its size follows
 * the icon and the text.
 */
@Deprecated("No uses at this moment")
@Composable
private fun TextWithIconBadge(
    icon: Badge.TextWithIcon,
    modifier: Modifier = Modifier,
    size: BadgeSize = BadgeSize.Small,
) {
    val textStyle = size.textStyle()
    Row(
        modifier = modifier
            .background(
                color = icon.bgColor,
                shape = RoundedCornerShape(BadgeCornerRadius),
            )
            .padding(end = size.horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No size modifier is applied, so the icon keeps its own intrinsic size.
        Icon(
            painter = painterResource(id = icon.iconRes),
            contentDescription = null,
            tint = icon.iconColor
        )
        Text(
            modifier = Modifier.wrapContentHeight(Alignment.CenterVertically),
            text = icon.text,
            color = icon.textColor,
            textAlign = TextAlign.Center,
            style = textStyle,
        )
    }
}

/**
 * Joins several strings into one Text and places a tinted separator image between neighbouring
 * items, drawn with the same background and border rules as a plain text badge.
 */
@Composable
private fun TextListBadge(
    badge: Badge.TextList,
    modifier: Modifier = Modifier,
    size: BadgeSize = BadgeSize.Small,
) {
    // The same key links the placeholders added to the string with the content map passed to Text.
    // If one of them changes without the other, the separators vanish.
    val code = "separator"
    val text = buildAnnotatedString {
        badge.textList.forEachIndexed { index, s ->
            append(s)
            // The separator is added only between items, never after the last one. For example,
            // ["A", "B", "C"] gives A·B·C with two placeholders, and a single item gives no
            // separator.
            if (index != badge.textList.lastIndex) appendInlineContent(code)
        }
    }
    // The placeholder reserves 10sp by 2sp in the text line and is centred vertically. The image
    // drawn into it is tinted with the badge text colour, so the separators match the words.
    val inlineContent = mapOf(
        code to InlineTextContent(
            Placeholder(
                width = 10.sp,
                height = 2.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            Image(
                imageVector = Icons.TextSeparator,
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .width(10.dp),
                colorFilter = ColorFilter.tint(badge.textColor)
            )
        }
    )

    val textStyle = size.textStyle()
    // Same modifier chain as TextBadge: background and border on the full box, horizontal padding,
    // the 1dp top nudge, then vertical centring. Adding inlineContent is what turns the
    // placeholders into images.
    Text(
        modifier = modifier
            .height(size.height)
            .background(
                color = badge.bgColor,
                shape = RoundedCornerShape(BadgeCornerRadius),
            )
            .border(
                width = badge.bgStrokeWidthDp,
                color = if (badge.bgStrokeWidthDp == 0.dp) Color.Transparent else badge.bgStrokeColor,
                shape = RoundedCornerShape(BadgeCornerRadius)
            )
            .padding(
                start = size.horizontalPadding,
                end = size.horizontalPadding,
                top = 1.dp
            )
            .wrapContentHeight(Alignment.CenterVertically),
        text = text,
        color = badge.textColor,
        textAlign = TextAlign.Center,
        style = textStyle,
        inlineContent = inlineContent
    )
}

/**
 * A square WUF icon on a yellow rounded background. Small and Medium select different drawables,
 * and the icon is always tinted black.
 */
@Composable
private fun WufIconBadge(
    modifier: Modifier = Modifier,
    size: BadgeSize = BadgeSize.Small,
) {
    val resId = if (size == BadgeSize.Small) {
        R.drawable.ico_damoo_small
    } else {
        R.drawable.ico_damoo_medium
    }
    Icon(
        painter = painterResource(id = resId),
        contentDescription = null,
        modifier = modifier
            .size(size.height)
            .background(
                color = yellow,
                shape = RoundedCornerShape(
                    BadgeCornerRadius,
                ),
            ),
        tint = Color.Black,
    )
}

/**
 * Builds one pill from two parts: a yellow icon square rounded only on its start corners, followed
 * by a white text area rounded only on its end corners.
 */
@Composable
private fun WufTextBadge(
    wuf: Badge.TextWithWuf,
    modifier: Modifier = Modifier,
    size: BadgeSize = BadgeSize.Small,
) {
    Row(
        modifier = modifier.height(size.height),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Same drawable choice as WufIconBadge, but here the square's corners are rounded only on
        // the start side so it joins the text area without a gap in the outline.
        val resId = if (size == BadgeSize.Small) {
            R.drawable.ico_damoo_small
        } else {
            R.drawable.ico_damoo_medium
        }
        Icon(
            painter = painterResource(id = resId),
            contentDescription = null,
            modifier = modifier
                .size(size.height)
                .background(
                    color = yellow,
                    shape = RoundedCornerShape(
                        topStart = BadgeCornerRadius,
                        bottomStart = BadgeCornerRadius,
                    ),
                ),
            tint = Color.Black,
        )
        // All digits are joined and used as the split point between prefix and suffix
        val (prefix, bold, suffix) = wuf.text.run {
            // For example, "WUF 123" gives prefix "WUF ", bold "123" and an empty suffix, while
            // "123 WUF" gives an empty prefix, bold "123" and suffix " WUF".
            val digits = filter { it.isDigit() }
            Triple(
                substringBefore(digits, ""),
                digits,
                substringAfter(digits),
            )
        }
        // The whole text uses this merged style, and the bold digit span applies the plain size
        // style to the digits only.
        val textStyle = size.textStyle().merge(KTheme.typography.wufText)
        // Only the digits receive the extra span style, and the prefix and suffix keep the merged
        // base style set on the Text.
        val text = buildAnnotatedString {
            append(prefix)
            withStyle(size.textStyle().toSpanStyle()) {
                append(bold)
            }
            append(suffix)
        }
        // fillMaxHeight makes the white background span the full row height, matching the icon
        // square, and wrapContentHeight then centres the text within that height. The padding is
        // asymmetric, 2dp at the start next to the icon and 4dp at the end.
        Text(
            modifier = modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(
                        topEnd = BadgeCornerRadius,
                        bottomEnd = BadgeCornerRadius,
                    ),
                )
                .padding(start = 2.dp, end = 4.dp)
                .fillMaxHeight()
                .wrapContentHeight(Alignment.CenterVertically),
            text = text,
            color = Color.Black,
            textAlign = TextAlign.Center,
            style = textStyle
        )
    }
}

/**
 * Dispatches on the ranking's style. Both variants receive the same modifier and size.
 */
@Composable
private fun RankingBadge(
    ranking: Badge.Ranking,
    modifier: Modifier = Modifier,
    size: BadgeSize = BadgeSize.Small,
) {
    when (ranking.style) {
        Badge.BadgeStyle.Normal -> RankingNormalBadge(ranking = ranking, modifier = modifier, size = size)
        Badge.BadgeStyle.UpDown -> RankingUpDownBadge(ranking = ranking, modifier = modifier, size = size)
    }
}

/**
 * A fixed-width badge with a rank icon tinted by variantColor and the rank number pushed to the
 * right. This style never displays rankVariation.
 */
@Composable
private fun RankingNormalBadge(
    ranking: Badge.Ranking,
    modifier: Modifier = Modifier,
    size: BadgeSize = BadgeSize.Small,
) {
    // The width is fixed per size instead of wrapping the content, so ranking badges of the same
    // size line up whatever the number of digits.
    val width = when (size) {
        BadgeSize.Small -> 60.dp
        BadgeSize.Medium -> 64.dp
    }
    Row(
        modifier = modifier
            .width(width)
            .height(size.height)
            .background(
                color = ranking.bgColor,
                shape = RoundedCornerShape(
                    BadgeCornerRadius,
                ),
            )
            .padding(start = 6.dp, end = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_ranking_rank_static),
            contentDescription = null,
            colorFilter = ColorFilter.tint(ranking.variantColor)
        )
        Text(
            modifier = Modifier.weight(1.0f),
            text = ranking.rankNum.toString(),
            color = Color.White,
            textAlign = TextAlign.End,
            style = KTheme.typography.rankingText,
        )
    }
}

/**
 * Places the rank number at the start and the rank-change indicator at the end. SpaceBetween
 * pushes the two apart across the fixed width.
 */
@Composable
private fun RankingUpDownBadge(
    ranking: Badge.Ranking,
    modifier: Modifier = Modifier,
    size: BadgeSize = BadgeSize.Small,
) {
    val width = when (size) {
        BadgeSize.Small -> 60.dp
        BadgeSize.Medium -> 64.dp
    }
    Row(
        modifier = modifier
            .width(width)
            .height(size.height)
            .background(
                color = ranking.bgColor,
                shape = RoundedCornerShape(BadgeCornerRadius)
            )
            .padding(start = 4.dp, end = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The explicit fontSize takes precedence over the size in rankingText, so only the rank
        // number here uses 12sp.
        Text(
            text = ranking.rankNum.toString(),
            color = Color.White,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            style = KTheme.typography.rankingText,
        )
        RankingUpDownInfo(
            ranking = ranking,
            modifier = modifier,
        )
    }
}

/**
 * Turns the rank-change string into an indicator. Rank 1 uses white or translucent white
 * throughout instead of the red and blue accents used for other ranks.
 */
@Composable
private fun RankingUpDownInfo(
    ranking: Badge.Ranking,
    modifier: Modifier = Modifier,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val rankNum = ranking.rankNum
        // This colour is used only for the numeric text in the up and down branches. The other
        // branches pick their colours inline.
        val variantColor = if (rankNum == 1) Color.White.copy(alpha = 0.7f) else Color.White.copy(alpha = 0.5f)
        // A non-numeric string such as "N" becomes null and is shown as written. Zero draws a
        // dash. Any other number draws an arrow: pointing up for positive values, rotated 180
        // degrees for negative ones.
        when (val variation = ranking.rankVariation.toIntOrNull()) {
            null -> {
                Text(
                    text = ranking.rankVariation,
                    color = if (rankNum == 1) Color.White else red,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                    style = KTheme.typography.smallBadgeText,
                )
            }

            0 -> {
                // The canvas is 5dp by 2dp. The line runs along y = 1dp with a 2dp stroke, so it
                // fills the whole canvas height as a short horizontal dash.
                Canvas(
                    modifier = modifier
                        .width(5.dp)
                        .height(2.dp),
                    onDraw = {
                        drawLine(
                            color = if (rankNum == 1) Color.White else Color.White.copy(alpha = 0.5f),
                            start = Offset(0f, 1.0f.dp.toPx()),
                            end = Offset(5.dp.toPx(), 1.0f.dp.toPx()),
                            strokeWidth = 2.dp.toPx()
                        )
                    }
                )
            }

            else -> {
                // For example, "10" parses to 10 and shows an up arrow with the text "10" as
                // written, while "-3" parses to -3 and shows the rotated arrow with "3".
                if (variation > 0) {
                    Icon(
                        painter = painterResource(id = R.drawable.ico_up_down),
                        contentDescription = null,
                        modifier = Modifier.wrapContentSize(),
                        tint = if (rankNum == 1) Color.White.copy(alpha = 0.7f) else red
                    )
                    Text(
                        text = ranking.rankVariation,
                        color = variantColor,
                        textAlign = TextAlign.End,
                        style = KTheme.typography.smallBadgeNumber,
                    )
                } else {
                    // The same drawable as the up case, rotated 180 degrees, so only one arrow
                    // resource is needed for both directions.
                    Icon(
                        painter = painterResource(id = R.drawable.ico_up_down),
                        contentDescription = null,
                        modifier = Modifier
                            .rotate(180.0f)
                            .wrapContentSize(),
                        tint = if (rankNum == 1) Color.White.copy(alpha = 0.7f) else blue
                    )
                    // The magnitude is printed instead of the original string, so the minus sign
                    // is not shown next to the downward arrow.
                    Text(
                        text = abs(variation).toString(),
                        color = variantColor,
                        textAlign = TextAlign.End,
                        style = KTheme.typography.smallBadgeNumber,
                    )
                }
            }
        }
    }
}

/**
 * Shows the same set of badge lists side by side in a Small column and a Medium column on a
 * phone-sized canvas.
 */
@Preview(
    name = "배지 나열",
    device = "spec:width=411dp,height=891dp",
)
@Composable
private fun BadgeListPreview() {
    KTheme {
        BoxWithConstraints(modifier = Modifier.padding(8.dp)) {
            val baseWidthModifier = Modifier.width(80.dp)

            // A local composable that renders one column. Each BadgeList gets a modifier that is
            // 80dp wide and exactly size.height tall, and that height is what BadgeList compares
            // with 17dp to pick the badge size it actually draws.
            @Composable
            fun Badges(size: BadgeSize) {
                val fixedWidthModifier = baseWidthModifier.height(size.height)
                val adultBadgeList = persistentListOf(
                    Badge.Adult(Badge.RegionType.Korea),
                    Badge.Adult(Badge.RegionType.Global),
                )
                BadgeList(
                    modifier = fixedWidthModifier,
                    isFillWidth = true,
                    badgeList = adultBadgeList,
                )
                val wufTextBadgeList = persistentListOf(
                    Badge.TextWithWuf(text = "WUF 123"),
                )
                BadgeList(
                    modifier = fixedWidthModifier,
                    isFillWidth = true,
                    badgeList = wufTextBadgeList,
                )
                // Puts the icon-only and text WUF badges in one list, showing how the two kinds
                // sit next to each other in a row.
                val wufBadgeList = persistentListOf(
                    Badge.IconWithWuf,
                    Badge.TextWithWuf(text = "WUF 123"),
                )
                BadgeList(
                    modifier = fixedWidthModifier,
                    isFillWidth = true,
                    badgeList = wufBadgeList,
                )
                val badgeList1 = persistentListOf(
                    Badge.Text("기다무", Bluey, Color.White),
                    Badge.Text("완결", Color.White, blue),
                    Badge.Text("15세", Color.White, red),
                )
                BadgeList(
                    modifier = fixedWidthModifier,
                    isFillWidth = true,
                    badgeList = badgeList1,
                )
                val badgeList2 = persistentListOf(
                    Badge.Text(
                        text = "미리보기",
                        textColor = NewPurple,
                        bgColor = VividGreen,
                    ),
                )
                BadgeList(
                    modifier = fixedWidthModifier,
                    isFillWidth = true,
                    badgeList = badgeList2,
                )
                // A 1dp stroke in the text colour on a white background, which shows the outlined
                // variant of a text badge.
                val badgeList3 = persistentListOf(
                    Badge.Text(
                        text = "해방",
                        textColor = Orangey,
                        bgColor = Color.White,
                        bgStrokeWidthDp = 1.dp,
                        bgStrokeColor = Orangey,
                    ),
                )
                BadgeList(
                    modifier = fixedWidthModifier,
                    isFillWidth = true,
                    badgeList = badgeList3,
                )
                val badgeList4 = persistentListOf(
                    Badge.Text(text = "무료", textColor = Color.White, bgColor = blue),
                    Badge.Text(text = "게임 달러", textColor = Color.White, bgColor = blue),
                )
                BadgeList(
                    modifier = fixedWidthModifier,
                    isFillWidth = true,
                    badgeList = badgeList4,
                )
                // Normal style draws only the rank number and the tinted icon, so the
                // rankVariation value here is not shown.
                val badgeList5 = persistentListOf(
                    Badge.Ranking(rankNum = 1, rankVariation = "1", variantColor = red, bgColor = gray2, style = Badge.BadgeStyle.Normal),
                )
                BadgeList(
                    modifier = fixedWidthModifier,
                    isFillWidth = true,
                    badgeList = badgeList5,
                )
                // A non-numeric variation. In the Normal style it has no visible effect, because
                // only UpDown reads this value.
                val rankVariation = "N"
                BadgeList(
                    modifier = fixedWidthModifier,
                    isFillWidth = true,
                    badgeList = persistentListOf(Badge.Ranking(rankNum = 2, rankVariation = rankVariation, variantColor = yellow, bgColor = gray2, style = Badge.BadgeStyle.Normal)),
                )
            }

            // The two columns get equal weight, so they split the width evenly after the 8dp
            // spacing.
            Row(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Column(modifier = Modifier.weight(0.5f)) {
                    Text(
                        text = "Small",
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                    Badges(BadgeSize.Small)
                }
                Column(modifier = Modifier.weight(0.5f)) {
                    Text(
                        text = "Medium",
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                    Badges(BadgeSize.Medium)
                }
            }
        }
    }
}

@Preview(
    name = "아이콘 뱃지",
    showBackground = true,
)
/**
 * Draws the same icon on four background colours to compare the tints at the default Small size.
 */
@Composable
private fun IconBadgePreview() {
    KTheme {
        Row(modifier = Modifier.padding(8.dp)) {
            IconBadge(icon = Badge.Icon(bgColor = yellow, iconColor = Color.Black, iconResId = R.drawable.ico_bl_small))
            IconBadge(icon = Badge.Icon(bgColor = green, iconColor = Color.Black, iconResId = R.drawable.ico_bl_small))
            IconBadge(icon = Badge.Icon(bgColor = blue, iconColor = Color.Black, iconResId = R.drawable.ico_bl_small))
            IconBadge(icon = Badge.Icon(bgColor = red, iconColor = Color.Black, iconResId = R.drawable.ico_bl_small))
        }
    }
}

@Preview(
    name = "텍스트 뱃지",
    showBackground = true,
)
/**
 * Small and Medium text badges, filled and outlined. The Medium gray2 case has a 1dp stroke but a
 * transparent stroke colour, so the border takes up width without showing.
 */
@Composable
private fun TextBadgePreview() {
    KTheme {
        Column(Modifier.padding(8.dp)) {
            TextBadge(
                text = Badge.Text(
                    text = "15세",
                    textColor = Color.White,
                    bgColor = red,
                )
            )
            TextBadge(
                text = Badge.Text(
                    text = "완결",
                    textColor = Color.White,
                    bgColor = blue,
                )
            )
            TextBadge(
                text = Badge.Text(
                    text = "기다무",
                    textColor = Bluey,
                    bgColor = Color.White,
                    bgStrokeColor = Bluey,
                    bgStrokeWidthDp = 1.dp,
                )
            )
            TextBadge(
                text = Badge.Text(
                    text = "기다무",
                    textColor = Color.White,
                    bgColor = gray2,
                    bgStrokeColor = Color.Transparent,
                    bgStrokeWidthDp = 1.dp,
                ),
                size = BadgeSize.Medium,
            )
            TextBadge(
                text = Badge.Text(
                    text = "완결",
                    textColor = Color.White,
                    bgColor = blue,
                ),
                size = BadgeSize.Medium,
            )
            TextBadge(
                text = Badge.Text(
                    text = "기다무",
                    textColor = Bluey,
                    bgColor = Color.White,
                    bgStrokeColor = Bluey,
                    bgStrokeWidthDp = 1.dp,
                ),
                size = BadgeSize.Medium,
            )
        }
    }
}

@Preview(
    name = "텍스트 아이콘 뱃지",
    showBackground = true,
)
/**
 * Shows the deprecated text-and-icon badge, which has no fixed height of its own.
 */
@Composable
private fun TextWithIconBadgePreview() {
    KTheme {
        Column(Modifier.padding(8.dp)) {
            TextWithIconBadge(
                icon = Badge.TextWithIcon(
                    iconRes = R.drawable.ico_more,
                    text = "무료",
                    textColor = Color.White,
                    bgColor = blue,
                    iconColor = Color.White,
                )
            )
            TextWithIconBadge(
                icon = Badge.TextWithIcon(
                    iconRes = R.drawable.ico_more,
                    text = "게임 달러",
                    textColor = Color.White,
                    bgColor = blue,
                    iconColor = Color.White,
                )
            )
        }
    }
}

@Preview(
    name = "텍스트 나열 뱃지",
    showBackground = true
)
/**
 * Two-item lists, so each badge shows exactly one separator between its words.
 */
@Composable
private fun TextListBadgePreview() {
    KTheme {
        Column(Modifier.padding(8.dp)) {
            TextListBadge(
                badge = Badge.TextList(
                    persistentListOf("무료", "게임 달러"),
                    Color.White,
                    blue,
                )
            )
            TextListBadge(
                badge = Badge.TextList(
                    persistentListOf("웹툰", "해방시점"),
                    Color.White,
                    red,
                ),
                size = BadgeSize.Medium,
            )
            TextListBadge(
                badge = Badge.TextList(
                    persistentListOf("웹툰", "기다무"),
                    Color.White,
                    blue,
                    gray2,
                    1.dp,
                ),
                size = BadgeSize.Medium,
            )
        }
    }
}

@Preview(
    name = "와프 뱃지",
    showBackground = true
)
/**
 * Pairs digit-last and digit-first texts at both sizes to show the prefix, bold and suffix split
 * from both directions.
 */
@Composable
private fun WufBadgePreview() {
    KTheme {
        Column(Modifier.padding(8.dp)) {
            WufIconBadge()
            WufTextBadge(wuf = Badge.TextWithWuf(text = "WUF 123"))
            WufTextBadge(wuf = Badge.TextWithWuf(text = "123 WUF"))
            WufIconBadge(size = BadgeSize.Medium)
            WufTextBadge(wuf = Badge.TextWithWuf(text = "WUF 456"), size = BadgeSize.Medium)
            WufTextBadge(wuf = Badge.TextWithWuf(text = "456 WUF"), size = BadgeSize.Medium)
        }
    }
}

@Preview(
    name = "랭킹 뱃지",
    showBackground = true
)
/**
 * The first four use the Normal style, where only the rank number and the tinted icon appear. The
 * last four use UpDown and cover each branch of RankingUpDownInfo: "N" as text, "1" and "10" with
 * up arrows, and "0" as a dash.
 */
@Composable
private fun RankingBadgePreview() {
    KTheme {
        Column(Modifier.padding(8.dp)) {
            RankingBadge(
                ranking = Badge.Ranking(
                    style = Badge.BadgeStyle.Normal,
                    rankNum = 1,
                    rankVariation = "N",
                    bgColor = gray2,
                    variantColor = yellow,
                )
            )
            RankingBadge(
                ranking = Badge.Ranking(
                    style = Badge.BadgeStyle.Normal,
                    rankNum = 2,
                    rankVariation = "1",
                    bgColor = gray2,
                    variantColor = red,
                )
            )
            RankingBadge(
                ranking = Badge.Ranking(
                    style = Badge.BadgeStyle.Normal,
                    rankNum = 3,
                    rankVariation = "10",
                    bgColor = gray2,
                    variantColor = blue,
                )
            )
            RankingBadge(
                ranking = Badge.Ranking(
                    style = Badge.BadgeStyle.Normal,
                    rankNum = 4,
                    rankVariation = "0",
                    bgColor = gray2,
                    variantColor = Color.White,
                ),
            )
            // With rank 1 and "N", the text branch draws the variation in white instead of red.
            RankingBadge(
                ranking = Badge.Ranking(
                    style = Badge.BadgeStyle.UpDown,
                    rankNum = 1,
                    rankVariation = "N",
                    bgColor = gray2,
                    variantColor = yellow,
                )
            )
            RankingBadge(
                ranking = Badge.Ranking(
                    style = Badge.BadgeStyle.UpDown,
                    rankNum = 2,
                    rankVariation = "1",
                    bgColor = gray2,
                    variantColor = red,
                )
            )
            RankingBadge(
                ranking = Badge.Ranking(
                    style = Badge.BadgeStyle.UpDown,
                    rankNum = 3,
                    rankVariation = "10",
                    bgColor = gray2,
                    variantColor = blue,
                )
            )
            RankingBadge(
                ranking = Badge.Ranking(
                    style = Badge.BadgeStyle.UpDown,
                    rankNum = 4,
                    rankVariation = "0",
                    bgColor = gray2,
                    variantColor = Color.White,
                ),
            )
        }
    }
}

@Preview(
    name = "성인물 뱃지",
    showBackground = true
)
/**
 * Covers all four combinations of region and size, and so all four adult drawables.
 */
@Composable
private fun AdultBadgePreview() {
    KTheme {
        Column(Modifier.padding(8.dp)) {
            AdultBadge(
                regionType = Badge.RegionType.Korea,
            )
            AdultBadge(
                regionType = Badge.RegionType.Global,
            )
            AdultBadge(
                regionType = Badge.RegionType.Korea,
                size = BadgeSize.Medium,
            )
            AdultBadge(
                regionType = Badge.RegionType.Global,
                size = BadgeSize.Medium,
            )
        }
    }
}
