package net.daum.android.webtoon.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers for the list and home screens.
 */
public class TextUtils {

    private static final String HASH_TAG_PREFIX = "#";

    private TextUtils() {
    }

    /**
     * Colours the first occurrence of subText within fullText. Without it the plain text is set; a
     * null argument leaves the view unchanged.
     */
    public static void setTextViewColorPartial(TextView view, String fullText, String subText, int color) {
        if (view == null || fullText == null || subText == null) {
            return;
        }
        int index = fullText.indexOf(subText);
        if (index < 0) {
            view.setText(fullText);
            return;
        }
        SpannableString text = new SpannableString(fullText);
        text.setSpan(new ForegroundColorSpan(color), index, index + subText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }

    /**
     * Turns each non-blank name into a hash tag ("#name"), in order. Null gives an empty list.
     */
    public static ArrayList<String> joinHasgTagList(List<String> tagList) {
        ArrayList<String> tags = new ArrayList<String>();
        if (tagList == null) {
            return tags;
        }
        for (String tag : tagList) {
            if (tag == null || tag.trim().length() == 0) {
                continue;
            }
            String name = tag.trim();
            tags.add(name.startsWith(HASH_TAG_PREFIX) ? name : HASH_TAG_PREFIX + name);
        }
        return tags;
    }
}
