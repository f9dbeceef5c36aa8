/*
 * Shows a field's text with every character that is not a letter or digit removed and the rest
 * uppercased. The stored text stays as typed, and the offset mapping moves cursor positions
 * between the two forms.
 */
package com.jalvania.compose.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class RedeemCodeTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val originalText = text.text
        val transformedText = buildString {
            for (char in originalText) {
                if (!char.isLetterOrDigit()) continue
                append(char)
            }
        }.uppercase()

        return TransformedText(
            AnnotatedString(transformedText),
            object : OffsetMapping {
                // Offsets skip the removed characters and are clamped to each text's length.
                override fun originalToTransformed(offset: Int): Int =
                    originalText.take(offset).count { it.isLetterOrDigit() }.coerceAtMost(transformedText.length)

                // Counts kept characters through the original text and returns the index just
                // after the offset-th one. For "ab-cd" and offset 3, 'c' at index 3 is the third
                // kept character, so the result is 4. Offsets beyond the kept count map to the
                // end.
                override fun transformedToOriginal(offset: Int): Int {
                    if (offset <= 0) return 0
                    var kept = 0
                    for (i in originalText.indices) {
                        if (originalText[i].isLetterOrDigit() && ++kept == offset) return i + 1
                    }
                    return originalText.length
                }
            }
        )
    }
}
