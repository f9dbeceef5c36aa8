/*
 * Shows a whole-number score as one or two digit images taken from a fixed drawable table.
 * setScore pads the score to two characters and hides the leading image when the tens digit is 0.
 * It then sets the padded text as the content description. AndroidAnnotations binds both
 * ImageViews from the @EViewGroup layout, so setScore works only after that binding.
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

@EViewGroup(R.layout.big_score_image_view_layout)
public class BigScoreImageView extends LinearLayout {
    /**
     * Indexed by digit value: entry k is the image for digit k.
     */
    private static final int[] numberImageIds = new int[] { R.drawable.txt_point_num0,
                                                           R.drawable.txt_point_num1,
                                                           R.drawable.txt_point_num2,
                                                           R.drawable.txt_point_num3,
                                                           R.drawable.txt_point_num4,
                                                           R.drawable.txt_point_num5,
                                                           R.drawable.txt_point_num6,
                                                           R.drawable.txt_point_num7,
                                                           R.drawable.txt_point_num8,
                                                           R.drawable.txt_point_num9};

    public BigScoreImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewById
    protected ImageView decimalDigitBeforePointImageView;
    @ViewById
    protected ImageView decimalDigitAfterPointImageView;

    /**
     * 숫자를 문자열 형태의 숫자로 바꾸어준다.
     *
     * 만약 한자리 숫자(0 ~ 9)인경우에는 맨앞 10의 자리 숫자는 0이 들어가게 된다.
     *
     * String.format(Locale.KOREAN, "%02d", score); 이 구문은 score 를 문자열로 만들되,
     * 두자리 숫자로 맞춰준다(한자리 숫자는 0을 붙여준다).
     *
     * @param score
     *            점수
     */
    public void setScore(int score) {

        // Only the first two characters are read, so scores are expected from 0 to 99. For 7, d is
        // "07": the before-point image is hidden, the after-point image shows 7, and the
        // description is "07". For 85, both images show.
        String d = String.format(Locale.KOREAN, "%02d", score);
        int decimalDigitBeforePoint = NumberUtils.toInt(d.substring(0, 1));
        int decimalDigitAfterPoint = NumberUtils.toInt(d.substring(1, 2));

        if (decimalDigitBeforePoint == 0) {
            decimalDigitBeforePointImageView.setVisibility(View.GONE);
        } else {
            decimalDigitBeforePointImageView.setVisibility(View.VISIBLE);
            decimalDigitBeforePointImageView.setImageResource(numberImageIds[decimalDigitBeforePoint]);
        }

        decimalDigitAfterPointImageView.setImageResource(numberImageIds[decimalDigitAfterPoint]);

        setContentDescription(d);
    }

}
