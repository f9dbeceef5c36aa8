package net.daum.android.webtoon.util;

import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lets a text flow around an icon placed at the top left of the text view: the lines beside the
 * icon get a leading margin of the icon's width, the lines below it none.
 */
public class FlowTextUtils {

    /** Space between the icon and the text, in dp. */
    private static final int ICON_TEXT_GAP_DP = 4;

    private FlowTextUtils() {
    }

    /**
     * Without a visible icon the text is set unchanged. The icon's size is taken from its drawable,
     * so this works before the icon is laid out.
     */
    public static void tryFlowText(String text, ImageView icon, TextView textView, DisplayMetrics displayMetrics) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            text = "";
        }
        if (icon == null || icon.getVisibility() != ImageView.VISIBLE || icon.getDrawable() == null) {
            textView.setText(text);
            return;
        }
        int iconWidth = icon.getDrawable().getIntrinsicWidth();
        int iconHeight = icon.getDrawable().getIntrinsicHeight();
        float lineHeight = textView.getPaint().getFontSpacing();
        if (iconWidth <= 0 || iconHeight <= 0 || lineHeight <= 0) {
            textView.setText(text);
            return;
        }
        int gap = Math.round(ICON_TEXT_GAP_DP * displayMetrics.density);
        int lines = (int) Math.ceil(iconHeight / lineHeight);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new IconMarginSpan(lines, iconWidth + gap), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    private static class IconMarginSpan implements LeadingMarginSpan.LeadingMarginSpan2 {
        private final int lines;
        private final int margin;

        IconMarginSpan(int lines, int margin) {
            this.lines = lines;
            this.margin = margin;
        }

        @Override
        public int getLeadingMarginLineCount() {
            return lines;
        }

        @Override
        public int getLeadingMargin(boolean first) {
            return first ? margin : 0;
        }

        @Override
        public void drawLeadingMargin(android.graphics.Canvas c, android.graphics.Paint p, int x, int dir, int top, int baseline,
                                      int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        }
    }
}
