/*
 * Fills one coupon row from a Coupon. It picks which dates, amounts and expiration marker are
 * shown, and the colors, from four things: the coupon status, the product type, whether the end
 * date has passed, and the night-mode preference. bind first stops on missing data or uninjected
 * views, then applies night styling and loads the thumbnail through ImageLoader. It then branches:
 * "standby" coupons show the registration layout with the product price. Settlement and gift
 * coupons show their cash balances, and content coupons show a formatted remaining time. The view
 * fields and resources are filled in by the generated MyCouponListItemView_ subclass, which must
 * run before bind.
 */
package net.daum.android.webtoon.gui.my;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.itemview.ItemViewBinder;
import net.daum.android.webtoon.model.Coupon;
import net.daum.android.webtoon.util.DateUtils;
import net.daum.android.webtoon.util.NumberUtils;
import net.daum.android.webtoon.util.ThumnailUrlUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EViewGroup(R.layout.my_coupon_list_item_view)
public class MyCouponListItemView extends RelativeLayout implements ItemViewBinder<Coupon> {
    private static final Logger logger = LoggerFactory.getLogger(MyCouponListItemView.class);

    /**
     * Root of the inflated row; bind recolors its background for each state, so whatever colors
     * the layout sets are replaced.
     */
    @ViewById
    protected RelativeLayout myCouponListItemView;
    @ViewById
    protected ImageView thumbnailImageView;
    @ViewById
    protected TextView titleTextView;
    @ViewById
    protected TextView startDateTextView;
    @ViewById
    protected TextView endDateTextView;
    @ViewById
    protected TextView couponNumberTextView;
    @ViewById
    protected TextView couponDivImageView;
    @ViewById
    protected LinearLayout cashAmountLayout;
    @ViewById
    protected TextView couponCashDiv;
    @ViewById
    protected TextView couponCashAmountTextView;
    @ViewById
    protected TextView validCashAmountTextView;
    @ViewById
    protected ImageView couponExpirationImageView;
    @ViewById
    protected RelativeLayout registButtonLayout;

    /**
     * Preference accessor read on every bind to choose between day and night colors.
     */
    @Pref
    protected GlobalSettings_ settings;

    /**
     * Background drawable and text color used only by setNightMode; the generated subclass loads
     * both at construction.
     */
    @DrawableRes
    protected Drawable night_setting_list_background;
    @ColorRes
    protected int night_list_item_view_text_color;


    /**
     * Views are not inflated here; inflation happens in the generated subclass's onFinishInflate.
     */
    public MyCouponListItemView(Context context) {
        super(context);
    }

    /**
     * Any exception is logged and swallowed, so a failure here leaves the day-mode look but still
     * lets bind go on.
     */
    private void setNightMode() {
        try {
            ViewCompatUtils.setBackground(myCouponListItemView, night_setting_list_background);
            titleTextView.setTextColor(night_list_item_view_text_color);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * The index argument is ignored; the result depends only on the coupon, the night-mode flag
     * and the current time.
     */
    @Override
    public void bind(Coupon coupon, int index) {
        // A null titleTextView means the layout views were not injected yet; returning here avoids
        // a NullPointerException on every later view access.
        if (coupon == null || coupon.couponProduct == null || titleTextView == null) {
            return;
        }

        // Night styling is applied first; the state branches below may override the background and
        // title color again with fixed colors.
        if (settings.usingNightMode().get()){
            setNightMode();
        }

        if (coupon.couponProduct.image != null && coupon.couponProduct.image.url != null) {
            ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(coupon.couponProduct.image.url, ThumnailUrlUtils.Size._237x137), thumbnailImageView);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.my_ico_my_image_no, thumbnailImageView);
        }

        titleTextView.setText(coupon.couponProduct.title);

        // Coupons in the "standby" status show the registration layout; every other status goes to
        // the else branch and hides it.
        if ("standby".equals(coupon.couponStatus)) {
            // In night mode this branch keeps the background set by setNightMode.
            if(!settings.usingNightMode().get())
                myCouponListItemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

            // Later lines override earlier ones: endDateTextView and couponDivImageView finish
            // GONE, leaving only startDateTextView as the date line.
            endDateTextView.setVisibility(VISIBLE);
            couponExpirationImageView.setVisibility(GONE);
            couponDivImageView.setVisibility(VISIBLE);
            startDateTextView.setVisibility(VISIBLE);
            endDateTextView.setVisibility(GONE);
            couponDivImageView.setVisibility(GONE);
            registButtonLayout.setVisibility(VISIBLE);
            cashAmountLayout.setVisibility(VISIBLE);
            validCashAmountTextView.setVisibility(VISIBLE);
            couponCashAmountTextView.setVisibility(VISIBLE);
            couponCashDiv.setVisibility(VISIBLE);
            // The title is set to this dark color even in night mode, where setNightMode set the
            // night color just before.
            titleTextView.setTextColor(Color.parseColor("#FF1D1D1D"));

            // The date shown is the product's end date followed by a localized suffix string, not
            // the coupon's own dates.
            startDateTextView.setText(DateUtils.getFormattedCouponDate(coupon.couponProductEndDate) + " " + getContext().getString(R.string.my_couponUntilRegistDate_text));
            // Both amount views show the product price with thousands separators plus the currency
            // suffix, e.g. a price of 5000 shows as 5,000 followed by that suffix.
            validCashAmountTextView.setText(NumberUtils.toCommaNumFormat(coupon.couponProduct.price) + getResources().getString(R.string.common_won_text));
            couponCashAmountTextView.setText(NumberUtils.toCommaNumFormat(coupon.couponProduct.price) + getResources().getString(R.string.common_won_text));
            couponNumberTextView.setText(coupon.no);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so row layout does not shift
            // between standby and other coupons.
            registButtonLayout.setVisibility(View.INVISIBLE);

            long endDateTimeMillSec;
            long currentDateTimeMillSec;
            // Rows whose product type matches none of these strings only get the registration
            // layout hidden; their other text and visibility are left unchanged.
            if ("settlement".equals(coupon.couponProduct.productType) || "gift".equals(coupon.couponProduct.productType)) {
                titleTextView.setTextColor(Color.parseColor("#FF1D1D1D"));
                // Only this branch sets the start date color; the content branch leaves it as the
                // layout or an earlier bind set it.
                startDateTextView.setTextColor(Color.parseColor("#FF919191"));

                startDateTextView.setVisibility(VISIBLE);
                endDateTextView.setVisibility(VISIBLE);
                cashAmountLayout.setVisibility(VISIBLE);
                couponDivImageView.setVisibility(VISIBLE);
                couponCashAmountTextView.setVisibility(VISIBLE);
                couponCashDiv.setVisibility(VISIBLE);

                // Settlement and gift coupons take their dates and amounts from couponCash, so
                // couponCash must be non-null here or this throws.
                startDateTextView.setText(DateUtils.getFormattedCouponDate(coupon.couponCash.startDate));
                endDateTextView.setText(DateUtils.getFormattedCouponDate(coupon.couponCash.endDate));
                couponNumberTextView.setText(coupon.no);

                // The valid amount is the remaining balance and the cash amount the original
                // value; both get the same currency suffix.
                validCashAmountTextView.setText(NumberUtils.toCommaNumFormat(coupon.couponCash.validAmount) + getResources().getString(R.string.common_won_text));
                couponCashAmountTextView.setText(NumberUtils.toCommaNumFormat(coupon.couponCash.cashAmount) + getResources().getString(R.string.common_won_text));
                //settlement
                endDateTimeMillSec = DateUtils.getMillSec(coupon.couponCash.endDate);
                // The current time goes through getCurrentDateTime and getMillSec, the same
                // conversion as the end date, so both millisecond values are compared on equal
                // terms.
                currentDateTimeMillSec = DateUtils.getMillSec(DateUtils.getCurrentDateTime());
                // Four combinations follow: night or day, crossed with unexpired or expired; only
                // the colors and the expiration icon differ between night and day.
                if(settings.usingNightMode().get()){
                    // A true result from isValidLeftTime is handled as an unexpired coupon.
                    if (DateUtils.isValidLeftTime(endDateTimeMillSec, currentDateTimeMillSec)) {
                        myCouponListItemView.setBackgroundColor(Color.parseColor("#FF2A2A2A"));
                        titleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));

                        couponExpirationImageView.setVisibility(GONE);
                        startDateTextView.setVisibility(VISIBLE);
                        couponDivImageView.setVisibility(VISIBLE);
                        endDateTextView.setVisibility(VISIBLE);

                        // 쿠폰 잔액 0
                        if (coupon.couponCash.validAmount == 0) {
                            // With a zero balance the original amount and its divider are hidden,
                            // and the balance view shows a localized fully-used text instead of an
                            // amount.
                            couponCashAmountTextView.setVisibility(GONE);
                            couponCashDiv.setVisibility(GONE);
                            validCashAmountTextView.setText(getResources().getString(R.string.my_coupon_itemview_complteUse_text));
                        }
                    } else {
                        // Expired rows in night mode get a darker background and a dimmed title.
                        myCouponListItemView.setBackgroundColor(Color.parseColor("#FF262626"));
                        titleTextView.setTextColor(Color.parseColor("#FF777777"));

                        // The night variant of the expiration icon is set explicitly; the day
                        // branch relies on the image from the layout.
                        couponExpirationImageView.setImageResource(R.drawable.night_ico_my_coupon_expiration);
                        couponExpirationImageView.setVisibility(VISIBLE);
                        startDateTextView.setVisibility(GONE);
                        couponDivImageView.setVisibility(GONE);
                        endDateTextView.setVisibility(GONE);
                        // The amount block goes INVISIBLE, not GONE, so an expired row keeps its
                        // height.
                        cashAmountLayout.setVisibility(View.INVISIBLE);
                    }
                }else {
                    // Same unexpired test as in night mode, with day colors.
                    if (DateUtils.isValidLeftTime(endDateTimeMillSec, currentDateTimeMillSec)) {
                        myCouponListItemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        titleTextView.setTextColor(Color.parseColor("#FF1D1D1D"));

                        couponExpirationImageView.setVisibility(GONE);
                        startDateTextView.setVisibility(VISIBLE);
                        couponDivImageView.setVisibility(VISIBLE);
                        endDateTextView.setVisibility(VISIBLE);

                        // 쿠폰 잔액 0
                        if (coupon.couponCash.validAmount == 0) {
                            couponCashAmountTextView.setVisibility(GONE);
                            couponCashDiv.setVisibility(GONE);
                            validCashAmountTextView.setText(getResources().getString(R.string.my_coupon_itemview_complteUse_text));
                        }
                    } else {
                        // 유효기간이 지난 경우
                        myCouponListItemView.setBackgroundColor(Color.parseColor("#7FFFFFFF"));
                        // The semi-transparent white background and grey title mark an expired
                        // coupon in day mode.
                        titleTextView.setTextColor(Color.parseColor("#FF979797"));

                        couponExpirationImageView.setVisibility(VISIBLE);
                        startDateTextView.setVisibility(GONE);
                        couponDivImageView.setVisibility(GONE);
                        endDateTextView.setVisibility(GONE);
                        cashAmountLayout.setVisibility(View.INVISIBLE);
                    }
                }
            } else if ("content".equals(coupon.couponProduct.productType)) {

                //content
                startDateTextView.setText(DateUtils.getFormattedCouponDate(coupon.startDate));
                // Content coupons use the coupon's own start and end dates, not couponCash.
                endDateTextView.setText(DateUtils.getFormattedCouponDate(coupon.endDate));
                couponNumberTextView.setText(coupon.no);
                // The remaining time is formatted once and reused by all four display cases below,
                // including the expired ones.
                endDateTimeMillSec = DateUtils.getMillSec(coupon.endDate);
                currentDateTimeMillSec = DateUtils.getMillSec(DateUtils.getCurrentDateTime());
                String leftTime = DateUtils.getLeftTimeFormatted(endDateTimeMillSec, currentDateTimeMillSec);
                // In every content case the original amount and its divider are hidden, and the
                // balance view carries the remaining-time text.
                if(settings.usingNightMode().get()){
                    if (DateUtils.isValidLeftTime(endDateTimeMillSec, currentDateTimeMillSec)) {
                        myCouponListItemView.setBackgroundColor(Color.parseColor("#FF2A2A2A"));
                        titleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));

                        couponExpirationImageView.setVisibility(GONE);
                        startDateTextView.setVisibility(VISIBLE);
                        couponDivImageView.setVisibility(VISIBLE);
                        endDateTextView.setVisibility(VISIBLE);

                        cashAmountLayout.setVisibility(VISIBLE);
                        couponCashAmountTextView.setVisibility(GONE);
                        couponCashDiv.setVisibility(GONE);
                        validCashAmountTextView.setText(leftTime);
                    } else {
                        // Expired content rows show the night expiration icon and hide the date
                        // views.
                        myCouponListItemView.setBackgroundColor(Color.parseColor("#FF262626"));

                        couponExpirationImageView.setImageResource(R.drawable.night_ico_my_coupon_expiration);
                        titleTextView.setTextColor(Color.parseColor("#FF777777"));

                        couponExpirationImageView.setVisibility(VISIBLE);
                        startDateTextView.setVisibility(GONE);
                        couponDivImageView.setVisibility(GONE);
                        endDateTextView.setVisibility(GONE);

                        // The remaining-time text is still written into the invisible amount
                        // block, so it reappears if a later bind makes the block visible without
                        // setting new text.
                        cashAmountLayout.setVisibility(View.INVISIBLE);
                        couponCashAmountTextView.setVisibility(GONE);
                        couponCashDiv.setVisibility(GONE);
                        validCashAmountTextView.setText(leftTime);
                    }
                }else {
                    // Day-mode counterpart of the night-mode content cases, differing only in
                    // colors and in keeping the layout's expiration image.
                    if (DateUtils.isValidLeftTime(endDateTimeMillSec, currentDateTimeMillSec)) {
                        myCouponListItemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        titleTextView.setTextColor(Color.parseColor("#FF1D1D1D"));

                        couponExpirationImageView.setVisibility(GONE);
                        startDateTextView.setVisibility(VISIBLE);
                        couponDivImageView.setVisibility(VISIBLE);
                        endDateTextView.setVisibility(VISIBLE);

                        cashAmountLayout.setVisibility(VISIBLE);
                        couponCashAmountTextView.setVisibility(GONE);
                        couponCashDiv.setVisibility(GONE);
                        validCashAmountTextView.setText(leftTime);
                    } else {
                        // 유효기간이 지난 경우
                        myCouponListItemView.setBackgroundColor(Color.parseColor("#7FFFFFFF"));
                        titleTextView.setTextColor(Color.parseColor("#FF979797"));

                        // Expired day-mode content row: expiration icon shown, the date line
                        // hidden, and the amount block kept invisible below.
                        couponExpirationImageView.setVisibility(VISIBLE);
                        startDateTextView.setVisibility(GONE);
                        couponDivImageView.setVisibility(GONE);
                        endDateTextView.setVisibility(GONE);

                        cashAmountLayout.setVisibility(View.INVISIBLE);
                        couponCashAmountTextView.setVisibility(GONE);
                        couponCashDiv.setVisibility(GONE);
                        validCashAmountTextView.setText(leftTime);
                    }
                }
            }
        }

    }

}
