/*
 * Shows a two-digit score as two digit images and hides the leading digit when it is zero.
 * setScore splits the score into its digits and also sets the padded score string as the content
 * description.
 */
package net.daum.android.webtoon.gui.view;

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

@EViewGroup(R.layout.view_score_image_view_layout)
public class ViewScoreImageView extends LinearLayout {
	@ViewById
	protected ImageView decimalDigitBeforePointImageView;
	@ViewById
	protected ImageView decimalDigitAfterPointImageView;
	
	/**
	 * Drawable for each digit, indexed by digit value 0 to 9.
	 */
	private static final int[] numberImageIds = new int[] {
		R.drawable.txt_point_num0,
		R.drawable.txt_point_num1,
		R.drawable.txt_point_num2,
		R.drawable.txt_point_num3,
		R.drawable.txt_point_num4,
		R.drawable.txt_point_num5,
		R.drawable.txt_point_num6,
		R.drawable.txt_point_num7,
		R.drawable.txt_point_num8,
		R.drawable.txt_point_num9
	};
	
	public ViewScoreImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setScore(int score) {
		// Zero-pads the score to two characters, e.g. 7 becomes "07" and 45 stays "45".
		String scoreString = String.format(Locale.KOREAN, "%02d", score);
		int decimalDigitBeforePoint = NumberUtils.toInt(scoreString.substring(0, 1));
		int decimalDigitAfterPoint = NumberUtils.toInt(scoreString.substring(1, 2));
		// For example, with 7 the first digit is 0, so its image is gone and only 7 shows; with 45
		// the images show 4 and 5.
		if (decimalDigitBeforePoint != 0) {
			decimalDigitBeforePointImageView.setVisibility(View.VISIBLE);
			decimalDigitBeforePointImageView.setImageResource(numberImageIds[decimalDigitBeforePoint]);
		} else {
			decimalDigitBeforePointImageView.setVisibility(View.GONE);
		}
		decimalDigitAfterPointImageView.setImageResource(numberImageIds[decimalDigitAfterPoint]);
		// The content description is the padded string, so a screen reader announces "07" for a
		// score of 7.
		this.setContentDescription(scoreString);
	}
}
