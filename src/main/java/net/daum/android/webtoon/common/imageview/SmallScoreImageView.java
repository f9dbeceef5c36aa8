/*
 * Shows a score up to 10 as digit images: one digit, a point image and one decimal digit. "10" is
 * shown as the images 1 and 0 with no point. setScore builds the display string, reads its first
 * character and whatever follows the point, and sets the string as the content description.
 * AndroidAnnotations binds the three ImageViews from the @EViewGroup layout.
 */
package net.daum.android.webtoon.common.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Locale;

import net.daum.android.webtoon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.math.NumberUtils;

@EViewGroup(R.layout.small_score_image_view_layout)
public class SmallScoreImageView extends LinearLayout {
    private static final int[] numberImageIds = new int[] { R.drawable.txt_toon_num0,
                                                           R.drawable.txt_toon_num1,
                                                           R.drawable.txt_toon_num2,
                                                           R.drawable.txt_toon_num3,
                                                           R.drawable.txt_toon_num4,
                                                           R.drawable.txt_toon_num5,
                                                           R.drawable.txt_toon_num6,
                                                           R.drawable.txt_toon_num7,
                                                           R.drawable.txt_toon_num8,
                                                           R.drawable.txt_toon_num9};

    public SmallScoreImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewById
    protected ImageView decimalDigitBeforePointImageView;
    @ViewById
    protected ImageView decimalDigitPointImageView;
    @ViewById
    protected ImageView decimalDigitAfterPointImageView;

    /**
     * 실수 형태의 숫자를 문자열 형태의 숫자로 바꾸어준다.
     *
     * @param score
     *            점수
     */
    public void setScore(double score) {
        String d = null;
        // Values of 10 or more become "10". Smaller values keep one rounded decimal, so 8.27 gives
        // "8.3" and 9.96 gives "10.0". Locale.KOREAN keeps '.' as the separator that the later
        // substring(2) relies on.
        if (score >= 10) {
        	d = "10";
        } else {
        	d = String.format(Locale.KOREAN,"%.1f", score);
        }
        // 반올림으로 10.0 이 된 경우도 10 으로 표시
        if ("10.0".equals(d)) {
            d = "10";
        }

        // For "8.3" this reads 8 and 3. For "10", substring(2) is empty and NumberUtils.toInt
        // returns its default 0, so the images read 1 and 0. A single digit before the point is
        // expected, which holds for scores from 0 up to 10.
        int decimalDigitBeforePoint = NumberUtils.toInt(d.substring(0,1));
        int decimalDigitAfterPoint = NumberUtils.toInt(d.substring(2));
        decimalDigitBeforePointImageView.setImageResource(numberImageIds[decimalDigitBeforePoint]);
        decimalDigitAfterPointImageView.setImageResource(numberImageIds[decimalDigitAfterPoint]);

        if ("10".equals(d)) {
            decimalDigitPointImageView.setVisibility(View.GONE);
        } else {
        	decimalDigitPointImageView.setVisibility(View.VISIBLE);
        }

        setContentDescription(d);
    }

}
