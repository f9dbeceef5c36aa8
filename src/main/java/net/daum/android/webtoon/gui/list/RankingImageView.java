/*
 * Shows a ranking of up to three digits as a row of digit images, one ImageView per decimal place,
 * filled from the left. Digit views that are not needed are hidden.
 */
package net.daum.android.webtoon.gui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Locale;

import net.daum.android.webtoon.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.math.NumberUtils;

@EViewGroup(R.layout.ranking_image_view_layout)
public class RankingImageView
    extends LinearLayout
{

    @ViewById
    protected ImageView decimalDigit1stImageView;
    @ViewById
    protected ImageView decimalDigit2ndImageView;
    @ViewById
    protected ImageView decimalDigit3rdImageView;
    /**
     * Ordered from most to least significant and filled in afterViewsCalled once the three views
     * are bound, so setRanking must run after that.
     */
    private ImageView[] decimalDigitImageViews;
    /**
     * The drawable for digit d sits at index d, so a parsed digit indexes this array directly.
     */
    private final static int[] numberImageIds = {
        R.drawable.txt_my_listrank0, R.drawable.txt_my_listrank1, R.drawable.txt_my_listrank2, R.drawable.txt_my_listrank3, R.drawable.txt_my_listrank4, R.drawable.txt_my_listrank5, R.drawable.txt_my_listrank6, R.drawable.txt_my_listrank7, R.drawable.txt_my_listrank8, R.drawable.txt_my_listrank9
    }
    ;

    public RankingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    protected void afterViewsCalled() {
        decimalDigitImageViews = new ImageView[] {
            decimalDigit1stImageView, decimalDigit2ndImageView, decimalDigit3rdImageView
        }
        ;
    }

    public void setRanking(int ranking) {
        final String rankingString = String.format(Locale.KOREAN, "%d", ranking);
        final int rankingStringLength = rankingString.length();
        for (ImageView decimalDigitImageView: decimalDigitImageViews) {
            // Hiding every digit first keeps a shorter ranking from showing stale digits left by
            // an earlier value.
            decimalDigitImageView.setVisibility(GONE);
        }
        // A ranking longer than three characters, such as 1000, leaves every digit hidden.
        // Example: 42 gives "42" of length 2, so the first view shows 4, the second shows 2 and
        // the third stays gone.
        if (rankingStringLength <= decimalDigitImageViews.length) {
            for (int index = 0; (index<rankingStringLength); index = (index+ 1)) {
                final int decimalDigit = NumberUtils.toInt(rankingString.substring(index, (index+ 1)));
                decimalDigitImageViews[index].setImageResource(numberImageIds[decimalDigit]);
                decimalDigitImageViews[index].setVisibility(VISIBLE);
            }
        }
    }

}
