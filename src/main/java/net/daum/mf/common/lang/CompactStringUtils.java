/*
 * Tells whether text holds any non-whitespace character by scanning up to the first one;
 * Character.isWhitespace treats a non-breaking space as text, not blank.
 */
package net.daum.mf.common.lang;

public final class CompactStringUtils {
    private CompactStringUtils() {
    }

    /** True for null, "" and text of whitespace only. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
