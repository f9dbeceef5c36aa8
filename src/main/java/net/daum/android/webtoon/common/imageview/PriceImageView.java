/*
 * Draws a non-negative price as a row of digit images, with a dot image between each group of
 * three digits counted from the right. setPrice clears priceLayout and then walks the decimal
 * string from left to right. It appends one 28 by 47 dp ImageView per digit, plus a 6 by 47 dp dot
 * where a group ends. AndroidAnnotations binds priceLayout from the @EViewGroup layout.
 */
package net.daum.android.webtoon.common.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valuepotion.sdk.util.DipUtils;

import net.daum.android.webtoon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.price_image_view_layout)
public class PriceImageView extends LinearLayout {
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

    public PriceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewById
    protected LinearLayout priceLayout;

    /**
     * 가격 정보를 바꾸어 준다.
     *
     * @param price
     *            가격 정보를 입력 받는다.
     */
    public void setPrice(int price) {
        String priceString = String.valueOf(price);

        char[] ca = priceString.toCharArray();

        int length = ca.length;

        // Clearing first makes each call replace the previous price instead of adding to it.
        priceLayout.removeAllViews();

        for (int i = 0; length > i; i++) {
            // n is the size of the leading group, and a digit at index i with i % 3 == n starts a
            // new group. For 12345, n is 2 and a dot goes before index 2, giving 12.345. For 1234,
            // n is 1, giving 1.234. For 123456, n is 0 and the dot falls at index 3.
            int n = length%3;
            // 금액이 세자리인 경우
            if(length == 3) {
                ImageView iv = new ImageView(getContext());
                LayoutParams lp = new LayoutParams(DipUtils.convertDipToPixel(28), DipUtils.convertDipToPixel(47));
                iv.setLayoutParams(lp);
                // ca[i] - '0' turns a digit character into its table index, so price must be
                // non-negative: only digit characters map to table entries.
                iv.setImageResource(numberImageIds[ca[i]-'0']);
                priceLayout.addView(iv);
            } else {
                // 천 단위 구분점을 찍어주는 부분
                if(i != 0 && i%3 == n) {
                    ImageView iv = new ImageView(getContext());
                    LayoutParams lp = new LayoutParams(DipUtils.convertDipToPixel(6), DipUtils.convertDipToPixel(47));
                    iv.setLayoutParams(lp);
                    iv.setImageResource(R.drawable.txt_point_dot);
                    priceLayout.addView(iv);
                }

                ImageView iv = new ImageView(getContext());
                LayoutParams lp = new LayoutParams(DipUtils.convertDipToPixel(28), DipUtils.convertDipToPixel(47));
                iv.setLayoutParams(lp);
                iv.setImageResource(numberImageIds[ca[i]-'0']);
                priceLayout.addView(iv);
            }
        }
    }

}
