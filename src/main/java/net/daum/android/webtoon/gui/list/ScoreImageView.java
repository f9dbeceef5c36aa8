/*
 * Shows a score with one decimal place as digit images: one digit before the point, the point
 * itself, and one digit after it.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Locale;

import net.daum.android.webtoon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.math.NumberUtils;

@EViewGroup(R.layout.score_image_view_layout)
public class ScoreImageView
    extends LinearLayout
{

    @ViewById
    protected ImageView decimalDigitBeforePointImageView;
    @ViewById
    protected ImageView decimalDigitPointImageView;
    @ViewById
    protected ImageView decimalDigitAfterPointImageView;
    /**
     * The drawable for digit d sits at index d, so each parsed digit indexes this array directly.
     */
    private final static int[] numberImageIds = {
        R.drawable.txt_toon_num0, R.drawable.txt_toon_num1, R.drawable.txt_toon_num2, R.drawable.txt_toon_num3, R.drawable.txt_toon_num4, R.drawable.txt_toon_num5, R.drawable.txt_toon_num6, R.drawable.txt_toon_num7, R.drawable.txt_toon_num8, R.drawable.txt_toon_num9
    }
    ;

    public ScoreImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScore(double score) {
        // Locale.KOREAN gives a dot separator and %.1f rounds, so 3.75 becomes "3.8" and index 1
        // holds the point.
        final String scoreString = String.format(Locale.KOREAN, "%.1f", score);
        int decimalDigitBeforePoint = NumberUtils.toInt(scoreString.substring(0, 1));
        // For "10.0" the tail is "0.0", which NumberUtils.toInt cannot parse, so it returns its
        // default 0; the views then show 1 and 0.
        int decimalDigitAfterPoint = NumberUtils.toInt(scoreString.substring(2));
        decimalDigitBeforePointImageView.setImageResource(numberImageIds[decimalDigitBeforePoint]);
        decimalDigitAfterPointImageView.setImageResource(numberImageIds[decimalDigitAfterPoint]);
        // Hiding the point makes the 1 and 0 read as 10.
        if ("10.0".equals(scoreString)) {
            decimalDigitPointImageView.setVisibility(GONE);
        } else {
            decimalDigitPointImageView.setVisibility(VISIBLE);
        }
        // The formatted text becomes the content description so accessibility services read the
        // number the images spell.
        this.setContentDescription(scoreString);
    }

}
