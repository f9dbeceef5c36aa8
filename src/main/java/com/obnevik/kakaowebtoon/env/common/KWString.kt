/*
 * Builds styled text from string resources. format walks a pattern with a regex and replaces each
 * printf-style placeholder in place inside a SpannableStringBuilder, so spans already in the
 * pattern survive, and Spanned arguments used for %s keep their own spans. The public resource
 * helpers pass the resulting SpannedString to handleAnnotation, which turns Annotation spans keyed
 * color, style or link into colour, bold or clickable spans. getAppliedSpannableStringToList then
 * splits that styled text around its first annotation. A String extension counts user-perceived
 * characters with a BreakIterator for the region locale.
 */
package com.obnevik.kakaowebtoon.env.common

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.obnevik.kakaowebtoon.env.R
import java.text.BreakIterator
import java.util.Locale
import java.util.regex.Pattern

object KWString {
    private const val TAG = "SpanFormatter"

    fun format(format: CharSequence, vararg args: Any?): SpannedString
            = format(KWRegion.getLocale(), format, *args)

    /**
     * Each match is replaced, and scanning resumes right after the inserted text, so replacement
     * text is never rescanned as a placeholder. Example: "%s and %s" with ("a", "b") takes args[0]
     * and then args[1], while "%2$s %1$s" with the same args gives "b a".
     */
    fun format(locale: Locale, format: CharSequence, vararg args: Any?): SpannedString {
        val ssb = SpannableStringBuilder(format)
        // Index of the last argument taken by a plain placeholder. -1 means none yet, so the first
        // plain placeholder reads args[0].
        var offset = -1

        var start = 0
        var end: Int
        var sequence: CharSequence = ""

        var i = 0
        while (i < ssb.length) {
            val m = FORMAT_SEQUENCE.matcher(ssb) // use ssb incase something else has been replaced
            // find(i) searches from i onward, and a failed search ends the loop even when text
            // remains.
            if (!m.find(i)) {
                break
            }
            start = m.start()
            end = m.end()

            // Group 1 is a position such as "2$", "<" or empty. Group 2 holds flags, width and
            // precision. Group 3 is the conversion, or a two-letter t/T date conversion.
            val argIdx = m.group(1)
            val modifiers = m.group(2)
            val dataType = m.group(3)

            // "%%" and "%n" take no argument and leave offset unchanged.
            if (dataType == "%") {
                sequence = "%"
            } else if (dataType == "n") {
                sequence = "\n"
            } else {
                // An explicit position like '%2$s' does not advance the running index
                var argIndex = offset
                if (argIdx == null || argIdx.isEmpty()) {
                    offset += 1
                    argIndex = offset
                } else if (argIdx != "<") {
                    // Drops the trailing "$": "2$" gives 2, which becomes index 1.
                    val argNumStr = argIdx.substring(0, argIdx.length - 1)
                    argIndex = argNumStr.toInt() - 1
                }

                // An index past the end of args throws IndexOutOfBoundsException.
                val argument = args[argIndex]

                // If we have a span value and our data type is %s, special case to use the Spanned
                if (dataType == "s" && argument is Spanned) {
                    sequence = argument

                } else {
                    // Rebuilds a one-placeholder pattern without the position, so String.format
                    // formats only this argument, with the same flags and width, under the given
                    // locale.
                    val androidFormat = String.format(
                        locale,
                        "%$modifiers$dataType",
                        argument
                    )
                    sequence = androidFormat
                }
            }

            ssb.replace(start, end, sequence)
            // Advancing by the replacement's length rather than the match's keeps i aligned after
            // the builder grows or shrinks.
            i = start + sequence.length
        }

        return SpannedString(ssb)
    }

    /**
     * Returns the styled text as pieces: the part before the first annotation, the annotated part
     * and the part after, with each outer piece added only when it is non-empty. It also returns
     * the index of the annotated part in that list, and an empty arg returns null. Example: an
     * annotation over characters 5..8 of a 15-character text gives the pieces 0..5, 5..8 and
     * 8..15, with index 1.
     */
    fun getAppliedSpannableStringToList(context: Context, resId: Int, arg: String): Pair<List<CharSequence>, Int>? {
        val list = mutableListOf<CharSequence>()
        val sequence: CharSequence

        if (arg.isEmpty()){
            return null
        }else {
            val formattedText = format(context.getText(resId), arg)
            // Annotation spans come from annotation tags in the resource text, which getText
            // keeps.
            val annotations = formattedText.getSpans(0, formattedText.length, Annotation::class.java)
            val annotationStart = formattedText.getSpanStart(annotations.firstOrNull())
            val annotationEnd = formattedText.getSpanEnd(annotations.firstOrNull())

            // This text matches formattedText, so offsets read from formattedText apply here.
            val appliedSpannableString = handleAnnotation(context, format(context.getText(resId), arg))

            sequence = appliedSpannableString.subSequence(annotationStart, annotationEnd).also {
                list.add(it)
            }

            if (annotationStart > 0){
                list.add(0, appliedSpannableString.subSequence(0, annotationStart))
            }
            if (annotationEnd < appliedSpannableString.length){
                list.add(appliedSpannableString.subSequence(annotationEnd, appliedSpannableString.length))
            }
        }

        return Pair(list, list.indexOf(sequence))
    }

    /**
     * The plural form is chosen by number, but only arg fills the placeholders.
     */
    fun getAppliedSpannableQuantityString(context: Context, resId: Int, number: Int, arg: String) = handleAnnotation(context, format(context.resources.getQuantityText(resId, number), arg))

    fun getAppliedSpannableQuantityString(context: Context, resId: Int, number: Int, vararg args: Any) = handleAnnotation(context, format(context.resources.getQuantityText(resId, number), *args))


    /**
     * Because args is vararg, linkColor and link can only be passed by name.
     */
    fun getAppliedSpannableString(
        context: Context,
        resId: Int,
        vararg args: Any,
        linkColor: Int = ContextCompat.getColor(context, R.color.common_title_text_color),
        link: ((String) -> Unit)? = null
    ) = handleAnnotation(context, format(context.getText(resId), *args), linkColor, link)

    /**
     * Copies titleText into a mutable SpannableString and, for each Annotation, adds a span over
     * that annotation's range read from titleText. Keys other than color, style and link add
     * nothing.
     */
    private fun handleAnnotation(
        context: Context,
        titleText: SpannedString,
        linkColor: Int = Color.WHITE,
        link: ((String) -> Unit)? = null
    ): SpannableString {
        val array: Array<Annotation> = titleText.getSpans(0, titleText.length, Annotation::class.java)
        val spannable = SpannableString(titleText)
        for (annotation in array) {
            if (annotation.key == "color") {
                var target = 0
                when (annotation.value) {
                    "white" -> target = R.color.common_button_text_normal_color
                    "grey" -> {
                        target = R.color.grey13
                    }
                    else -> {
                        // Any other value is looked up as a color resource name in the app's
                        // package. getIdentifier returns 0 when the name is unknown.
                        target = context.resources
                            .getIdentifier(annotation.value, "color", context.packageName)
                    }
                }
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, target)),
                    titleText.getSpanStart(annotation),
                    titleText.getSpanEnd(annotation),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // For the style key, only the value bold is handled.
            if (annotation.key == "style" && annotation.value == "bold") {
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    titleText.getSpanStart(annotation),
                    titleText.getSpanEnd(annotation),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (annotation.key == "link") {
                // A click passes the annotation's value to link. For example, value "terms" calls
                // link("terms"), and with no callback the click does nothing.
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        link?.invoke(annotation.value)
                    }

                    // Draws the linked text in linkColor with an underline instead of the paint's
                    // default link look.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = linkColor
                        ds.isUnderlineText = true
                    }
                }
                spannable.setSpan(
                    clickableSpan,
                    titleText.getSpanStart(annotation),
                    titleText.getSpanEnd(annotation),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }

    /**
     * t and T are accepted only with a second letter, as in %tY. The flags group stops at the
     * first letter or "%".
     */
    val FORMAT_SEQUENCE = Pattern.compile("%([0-9]+\\$|<?)([^a-zA-z%]*)([[a-zA-Z%]&&[^tT]]|[tT][a-zA-Z])")

    /**
     * Counts grapheme clusters rather than UTF-16 chars, so an emoji stored as a surrogate pair
     * counts 1 where length gives 2. An empty string gives 0.
     */
    fun String.getGraphemeCount(): Int {
        val iterator = BreakIterator.getCharacterInstance(KWRegion.getLocale())
        iterator.setText(this)
        var count = 0
        while (iterator.next() != BreakIterator.DONE) {
            count++
        }
        return count
    }
}
