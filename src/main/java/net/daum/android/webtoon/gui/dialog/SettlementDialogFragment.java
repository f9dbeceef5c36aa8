/*
 * Shows a full-screen payment dialog for a set of selected episodes, with three ways to pay: the
 * cash balance, the coupon balance, or a general web checkout; it also shows an ad banner. On each
 * resume it sums the episode prices into totalPrice and the detail lines, requests a banner, then
 * loads the user's balances in the background. On the first load it also fetches the matching
 * products, and the two balance buttons stay unclickable until those products arrive. A successful
 * balance order fades the dialog out and reloads the screen behind it, while a shortfall opens a
 * charge page or coupon registration instead. The hosting activity's class name decides whether
 * that screen is the viewer or the view fragment, and the closing helpers fade out over 500 ms
 * before dismissing.
 */
package net.daum.android.webtoon.gui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valuepotion.sdk.AdContainer;
import com.valuepotion.sdk.AdDimension;
import com.valuepotion.sdk.AdListener;
import com.valuepotion.sdk.VPAdView;
import com.valuepotion.sdk.ValuePotion;
import com.valuepotion.sdk.ad.Ad;
import com.valuepotion.sdk.ad.AdDisplayOptions;
import com.valuepotion.sdk.ad.AdRequestOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.imageview.PriceImageView;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.gui.ChargeFragmentActivity_;
import net.daum.android.webtoon.gui.my.MyCouponRegistDialogFragment_;
import net.daum.android.webtoon.gui.setting.SettingActivity_;
import net.daum.android.webtoon.gui.view.ViewFragment;
import net.daum.android.webtoon.gui.viewer.SettlementFragmentActivity_;
import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.gui.viewer.ViewerActivity_;
import net.daum.android.webtoon.model.AdPlacement;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.My;
import net.daum.android.webtoon.model.Product;
import net.daum.android.webtoon.model.ProductOrders;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.HostEnvironmentUtils;
import net.daum.android.webtoon.util.LoginFormUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.view_settlement_dialog_fragment)
public class SettlementDialogFragment extends DialogFragment {

    /**
     * Both show methods look up any existing instance under this tag and remove it in the same
     * transaction that adds the new one, so at most one dialog is registered under the tag at a
     * time.
     */
    public static final String FRAGMENT_TAG = "SettlementDialogFragment";

    private static final Logger logger = LoggerFactory.getLogger(SettlementDialogFragment.class);

    /**
     * The template is chosen once, at class load, from the environment type. The cash purchase
     * handler fills its %s with an empty string before URL-encoding the result into the redirect
     * URL.
     */
    private static final String DAUM_CASH_CHARGE_URL = HostEnvironmentUtils.getUrlByEnvironmentType(WebtoonApplication.envirionmentType,
            "http://webtoon.example/order/charge?charge_redirect_url=%s",
            "http://stage.webtoon.example/order/charge?charge_redirect_url=%s",
            "http://test.webtoon.example/order/charge?charge_redirect_url=%s",
            "http://dev.webtoon.example/order/charge?charge_redirect_url="
    );

    /**
     * This Handler is bound to the thread that constructs the fragment, and it is handed to the
     * confirmation and coupon-registration dialog helpers so their show calls are posted to it.
     */
    private final Handler handler = new Handler();

    @Bean
    protected AsyncProcessor asyncProcessor;

    @Bean
    protected UserService userService;

    /**
     * The episodes being paid for drive everything else: setOrderInfo sums their prices,
     * productLoad looks up products by them, load takes firstEpisode from them, and the general
     * checkout passes them to the settlement activity.
     */
    @FragmentArg
    protected
    HashSet<Episode> selectedEpisodeSet;

    /**
     * Used only in the view path. When it is false, closing the dialog without paying also calls
     * showPurchaseLayout on the target fragment once the fade ends; showForViewer always sets it
     * to true.
     */
    @FragmentArg
    protected
    boolean isDirectPurchase;

    /**
     * showForView passes the literal "none" here. The value is URL-encoded into the charge
     * redirect URL and given to the viewer's settlement URL builder.
     */
    @FragmentArg
    protected
    String returnUrl;    // 결제 후 되돌아 올 webtoon 웹 url

    /**
     * Filled only by productLoad. While it is null or empty the two balance buttons are
     * unclickable, and its size decides the general checkout's renderTarget and whether a
     * successful view-path order also opens the viewer.
     */
    protected HashSet<Product> selectedProductSet;
    /**
     * Taken as element 0 of a list copied from a HashSet, so which episode it is follows the set's
     * iteration order, not the order of selection. Its id is the content reloaded in the viewer
     * after payment, and its title is used for purchase tracking.
     */
    protected Episode firstEpisode;

    /**
     * Sum of all selected episode prices, recomputed by setOrderInfo on every resume. It is
     * compared with both balances and drawn on the price image; for example, three episodes at 300
     * give 900.
     */
    int totalPrice;

    @ViewById
    protected TextView generalPriceDetailTextview;    // 지난에피소드 또는 지난분량일 경우 정상적인 가격 및 적용기간 표시텍스트뷰

    @ViewById
    protected TextView previewPriceDetailTextview;    // 미리보기 가격 및 적용기간 표시텍스트뷰

    @ViewById
    protected PriceImageView totalPriceImageView;    // 결제할 가격 이미지뷰

    @ViewById
    protected RelativeLayout daumCashPurchaseButtonLayout;  // 다음캐시 결재버튼레이아웃

    @ViewById
    protected TextView daumCashAmountTextView;                // 다음캐시 잔액 : 이 값이 -1이면 에러상황

    @ViewById
    protected ImageView daumCashImageView;                    // 다음캐시 결재버튼 이미지뷰 : 다음캐시 보유액과 결재액을 비교해서 이미지 결정

    @ViewById
    protected TextView daumCashPurcahseTitleTextView;        // 다음캐시 결재버튼 텍스트

    @ViewById
    protected RelativeLayout couponCashPurchaseButtonLayout;  // 쿠폰캐시 결재버튼레이아웃

    @ViewById
    protected TextView couponCashAmountTextView;    // 쿠폰캐시 잔액 : 이 값이 -1이면 에러상황

    @ViewById
    protected ImageView couponCashImageView;    // 쿠폰캐시 결재버튼 이미지뷰 : 쿠폰캐시 보유액과 결재액을 비교해서 이미지 결정

    @ViewById
    protected TextView couponCashPurchaseTitleTextView;        // 쿠폰캐시 결재버튼 텍스트

    @ViewById
    protected RelativeLayout generalPurcahseButtonLayout;    // 일반결재버튼 레이아웃

    @ViewById
    protected LinearLayout purcahseCancelButtonLayout;    // 결제취소버튼 레이아웃

    @ViewById
    protected ScrollView settlementInfoLayout;    // 결제창 scrollview

    @ViewById
    protected RelativeLayout bannerLayout;    // 배너레이아웃

    @ViewById
    protected LinearLayout settlementInfoContentLayout;

    /**
     * The most recently loaded balances. It stays null until the first load completes; while it is
     * null, both balance clicks skip the shortfall comparison and go straight to placing the
     * order.
     */
    private My my;

    /**
     * When this broadcast arrives, only the balances are reloaded, with needProductLoad false, so
     * the coupon amount and icon update after a coupon is registered without fetching the products
     * again.
     */
    @Receiver(actions = "net.daum.adnroid.webtoon.coupon.regist")
    public void onActionCouponRegist() {
        load(false);
    }

    /**
     * A null fragment manager means the fragment is no longer attached, so there is nothing to
     * dismiss. dismissAllowingStateLoss is used so that a dismiss arriving after the state has
     * been saved does not throw.
     */
    @Receiver(actions = "net.daum.android.webtoon.SettlementFragmentActivity.endOrder")
    public void onActionEndOrder() {
        if (getFragmentManager() == null) return;
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By this point onCreateDialog has built the dialog, so its window exists and can receive
        // the full-screen flag and the enter/exit animation style before the superclass finishes
        // setup.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to run before the dialog is created, because onCreateDialog reads the theme
        // back through getTheme().
        setStyle(STYLE_NORMAL, R.style.transparentDialogFragment);
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overriding onBackPressed sends the back key through closeDialog, so the dialog fades out
        // and notifies its host instead of being cancelled immediately.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                closeDialog();
            }   // end of onBackPressed()
        };
    }

    /**
     * The target fragment is cast to ViewFragment. When no target was set, as with showForViewer,
     * the resulting exception is caught and only logged.
     */
    public void showPurchaseLayout() {
        try {
            ((ViewFragment) getTargetFragment()).showPurchaseLayout();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Reloads through the target ViewFragment's viewActivity; any failure, including a missing
     * target, is only logged.
     */
    public void viewReload() {
        try {
            ((ViewFragment) getTargetFragment()).viewActivity.reload();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Runs on the UI thread 300 ms after the views are injected. The content and the price become
     * visible when the fade-in starts, so the total is drawn even though setOrderInfo ran earlier
     * in onResume.
     */
    @AfterViews
    @UiThread(delay = 300)
    protected void init() {
        try {
            // The backdrop colour is set on the scroll view before it fades from alpha 0 to 1.
            settlementInfoLayout.setBackgroundColor(Color.parseColor("#E6000000"));
            AnimatorSet mAnimatorSet = new AnimatorSet();
            // A single alpha animator from 0 to 1 over 500 ms; the AnimatorSet only carries the
            // duration and the listener.
            mAnimatorSet.playTogether(ObjectAnimator.ofFloat(settlementInfoLayout, "alpha", 0, 1));
            mAnimatorSet.setDuration(500);
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    settlementInfoContentLayout.setVisibility(View.VISIBLE);
                    totalPriceImageView.setPrice(totalPrice);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mAnimatorSet.start();
        } catch (Exception e) {
            logger.error(e.getMessage());
            // If building or starting the animation throws, the content and price are shown
            // directly so the dialog is not left blank.
            if (settlementInfoContentLayout != null) settlementInfoContentLayout.setVisibility(View.VISIBLE);

            if (totalPriceImageView != null) totalPriceImageView.setPrice(totalPrice);
        }

        /*
        selectedsProduct이 제대로 생성되지 못한경우 다음캐시 결제 및 쿠폰캐시 결제버튼을 비활성화 시킨다
         */
        if (daumCashPurchaseButtonLayout != null && (selectedProductSet == null || selectedProductSet.size() == 0)) {
            daumCashPurchaseButtonLayout.setClickable(false);
        }
        if (couponCashPurchaseButtonLayout != null && (selectedProductSet == null || selectedProductSet.size() == 0)) {
            couponCashPurchaseButtonLayout.setClickable(false);
        }
    }

    /*
    최초 구매 Dialog 생성 시 onCreateDialog 다음 실행호출된다
     */

    @Override
    public void onResume() {
        // Order matters here: setOrderInfo must fill totalPrice before load's result reaches
        // setMyData, which compares the balances against it to choose the button icons.
        super.onResume();
        setOrderInfo(); // 결제정보를 채우고
        bannerLoad(); // 배너를 로드한다
        load(true); // 사용자가 가진 캐시 및 세션 정보를 불러온다
    }

    /*
    사용자가 가진 캐시 및 세션 정보를 불러오는 메서드
     */
    private void load(final boolean needProductLoad) {
        // Fetches the user's data in the background with My.findMyData. The callback that receives
        // the model stores it, sets firstEpisode, and on the first load chains into productLoad.
        asyncProcessor.run(
                getActivity(),
                false,
                false,
                new AsyncProcessor.DoInBackgroundCallback<Model<My>>() {
                    @Override
                    public Model<My> doSomethingWhenCalledBack(Object... parms) throws Throwable {
                        return My.findMyData();
                    }
                },
                new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Model<My>> process, Model<My> model, Throwable holdedThrowable) {
                        // Either of these two callbacks shows the balance-load failure toast and
                        // closes the dialog without using the model.
                        CustomToastUtils.showAtBottom(getContext(), R.string.settlementDialog_cashInfoLoad_fail_message);
                        closeDialog();
                    }
                },
                new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Model<My>> process, Model<My> model, Throwable holdedThrowable) {
                        // Same handling as the previous callback: failure toast, then closeDialog.
                        CustomToastUtils.showAtBottom(getContext(), R.string.settlementDialog_cashInfoLoad_fail_message);
                        closeDialog();
                    }
                },
                new AsyncProcessor.OnPostExecuteCallback<Model<My>>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Model<My>> process, Model<My> myModel, Throwable holdedThrowable) {
                        try {
                            // setMyData is @UiThread, so it is posted to the UI thread; a null
                            // myModel throws here and falls into the catch below.
                            setMyData(myModel.data);

                            // A HashSet has no index, so it is copied into a list to take one
                            // element. An empty set makes get(0) throw, which the catch turns into
                            // the failure toast and a close.
                            ArrayList<Episode> selectedEpisodeList = new ArrayList<>(selectedEpisodeSet);
                            firstEpisode = selectedEpisodeList.get(0);

                            // needProductLoad is true only when called from onResume; the
                            // coupon-registration broadcast passes false, so products fetched
                            // earlier are kept.
                            if (needProductLoad) {
                                productLoad();
                            } else {
                                // 결제완료 알림을 받아 프레이먼트를 업데이트 하는 경우 setMyData(myModel.data) 메서드를 호출해 업데이트 한다.
                                setMyData(myModel.data);
                            }

                        } catch (Exception e) {
                            CustomToastUtils.showAtBottom(getContext(), R.string.settlementDialog_cashInfoLoad_fail_message);
                            closeDialog();
                            logger.error(e.getMessage());
                        }
                    }
                },
                null, null, null, null, new Object());
    }// end of load()

    /*
    선택한 결제 상품에 대한 product 데이터를 불러오는 메서드
     */
    private void productLoad() {

        // Looks up the products for the selected episodes in the background. The first two
        // callbacks show the product-load failure toast and close, and the third stores the result
        // and enables the balance buttons.
        asyncProcessor.run(
                getActivity(),
                false,
                false,
                new AsyncProcessor.DoInBackgroundCallback<ArrayList<Product>>() {
                    @Override
                    public ArrayList<Product> doSomethingWhenCalledBack(Object... parms) throws Throwable {
                        return Product.findAllByEpisodeId(selectedEpisodeSet);
                    }
                },
                new AsyncProcessor.OnPostExecuteCallback<ArrayList<Product>>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ArrayList<Product>> process, ArrayList<Product> result, Throwable holdedThrowable) {
                        CustomToastUtils.showAtBottom(getContext(), R.string.settlementDialog_productInfoLoad_fail_message);
                        closeDialog();
                    }
                },
                new AsyncProcessor.OnPostExecuteCallback<ArrayList<Product>>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ArrayList<Product>> process, ArrayList<Product> result, Throwable holdedThrowable) {
                        CustomToastUtils.showAtBottom(getContext(), R.string.settlementDialog_productInfoLoad_fail_message);
                        closeDialog();
                    }
                },
                new AsyncProcessor.OnPostExecuteCallback<ArrayList<Product>>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ArrayList<Product>> process, ArrayList<Product> products, Throwable holdedThrowable) {
                        // The list is copied into a new set, replacing any earlier products, and
                        // this set is what both order requests and the general checkout later
                        // read.
                        selectedProductSet = new HashSet<>(products);

                        // These two lines undo the unclickable state init sets when products were
                        // still missing; each button is enabled only if the set is non-empty.
                        if (daumCashPurchaseButtonLayout != null && selectedProductSet != null && selectedProductSet.size() > 0) daumCashPurchaseButtonLayout.setClickable(true);
                        if (couponCashPurchaseButtonLayout != null && selectedProductSet != null && selectedProductSet.size() > 0) couponCashPurchaseButtonLayout.setClickable(true);
                    }
                },
                null, null, null, null, new Object());
    }// end of productLoad()

    /**
     * Computes totalPrice and the two price-detail lines. A null or empty selection returns early
     * and leaves totalPrice and the text views untouched.
     */
    private void setOrderInfo() {
        try {
            if (selectedEpisodeSet == null || selectedEpisodeSet.size() <= 0) {
                return;
            }

            // Reset on every call, because onResume runs this on each resume and the sum would
            // otherwise keep growing.
            totalPrice = 0;
            int previewTotalCount = 0;
            int previewTotalPrice = 0;
            int previewPrice = 0;

            int generalTotalCount = 0;
            int generalTotalPrice = 0;
            int generalPrice = 0;


            // Episodes whose serviceType is "preview" go into the preview group and all others
            // into the general group. The per-episode price shown is the last one iterated in each
            // group. For example, two previews at 200 and one general episode at 300 give
            // totalPrice 700, "200 X 2 = 400" and "300 X 1 = 300".
            for (Episode episode : selectedEpisodeSet) {
                totalPrice += episode.price;

                if ("preview".equals(episode.serviceType)) {
                    previewTotalCount++;
                    previewTotalPrice += episode.price;
                    previewPrice = episode.price;
                } else {
                    generalTotalCount++;
                    generalTotalPrice += episode.price;
                    generalPrice = episode.price;
                }
            }   // end of for


            // Each detail line is shown only when its group has at least one episode and is hidden
            // otherwise.
            if (previewTotalCount > 0) {
                previewPriceDetailTextview.setText(
                        String.format(
                                Locale.KOREAN,
                                "미리보기 %d원 X %d회 = %d원 / 무료 전환일 까지",
                                previewPrice,
                                previewTotalCount,
                                previewTotalPrice));
                previewPriceDetailTextview.setVisibility(View.VISIBLE);
            } else {
                previewPriceDetailTextview.setVisibility(View.GONE);
            }   // end of if

            if (generalTotalCount > 0) {
                generalPriceDetailTextview.setText(
                        String.format(
                                Locale.KOREAN,
                                "지난분량 %d원 X %d회 = %d원 / 결제일 부터 7일",
                                generalPrice,
                                generalTotalCount,
                                generalTotalPrice));
                generalPriceDetailTextview.setVisibility(View.VISIBLE);
            } else {
                generalPriceDetailTextview.setVisibility(View.GONE);
            }   // end of if

        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }   // end of setOrderInfo()

    /**
     * Posted to the UI thread. It stores the balances for the click handlers, then for each
     * balance sets the amount text and picks an icon: a use icon when totalPrice fits, otherwise a
     * charge or registration icon.
     */
    @UiThread
    protected void setMyData(My my) {
        this.my = my;

        if (my != null) {
            // -1 marks a balance that could not be read: the amount text is cleared and the charge
            // icon is shown, as if the balance were short.
            if (my.cashAmount == -1) {
                if (daumCashAmountTextView != null)
                    daumCashAmountTextView.setText("");
                if (daumCashImageView != null)
                    daumCashImageView.setImageResource(R.drawable.ico_settlement_charge);
            } else if (daumCashAmountTextView != null) {
                // %,d adds thousands separators, so 12345 is shown as "12,345".
                daumCashAmountTextView.setText(new StringBuilder(String.format(Locale.KOREAN, "%,d", my.cashAmount)));    // 잔액에 , 표시 붙이기

                // Ties count as affordable: a total of 700 against a balance of 700 shows the use
                // icon, while 701 shows the charge icon.
                if (totalPrice <= my.cashAmount) {
                    if (daumCashImageView != null)
                        daumCashImageView.setImageResource(R.drawable.ico_settlement_use);
                } else {
                    if (daumCashImageView != null)
                        daumCashImageView.setImageResource(R.drawable.ico_settlement_charge);
                }   // end of if
            }   // end of if

            // The coupon balance follows the same rules as the cash balance, except that a short
            // or unreadable balance shows the registration icon.
            if (my.couponCashAmount == -1) {
                if (couponCashAmountTextView != null)
                    couponCashAmountTextView.setText("");
                if (couponCashImageView != null)
                    couponCashImageView.setImageResource(R.drawable.ico_settlement_registration);
            } else if (couponCashAmountTextView != null) {
                couponCashAmountTextView.setText(new StringBuilder(String.format(Locale.KOREAN, "%,d", my.couponCashAmount)));    // 잔액에 , 표시 붙이기

                if (totalPrice <= my.couponCashAmount) {
                    if (couponCashImageView != null)
                        couponCashImageView.setImageResource(R.drawable.ico_settlement_use);
                } else {
                    if (couponCashImageView != null)
                        couponCashImageView.setImageResource(R.drawable.ico_settlement_registration);
                }   // end of if
            }   // end of if
        } else {
            // With no data at all, both amounts are cleared, both short-balance icons are shown
            // and the failure toast appears, but the dialog stays open.
            if (daumCashAmountTextView != null) daumCashAmountTextView.setText("");
            if (couponCashImageView != null) couponCashImageView.setImageResource(R.drawable.ico_settlement_registration);
            if (couponCashAmountTextView != null) couponCashAmountTextView.setText("");
            if (daumCashImageView != null) daumCashImageView.setImageResource(R.drawable.ico_settlement_charge);

            CustomToastUtils.showAtBottom(getActivity(), R.string.settlementDialog_cashInfoLoad_fail_message);
        }   // end of if
    }   // end of setMyData()

    /*
    동적으로 Banner 이미지를 삽입하는 메서드로 최초 다이얼로그 호출 시 onCreateDialog->onActivityCreated 하고 난 후 실행된다
     */
    protected void bannerLoad() {
        // bannerLoad runs on every resume, so earlier ad views are removed first to keep banners
        // from stacking.
        if (bannerLayout != null) bannerLayout.removeAllViews();

        // Requests one banner-sized ad for the settlement placement from the ValuePotion SDK. The
        // listener either fills bannerLayout or hides it.
        AdRequestOptions.Builder builder = new AdRequestOptions.Builder(
                getActivity(),
                AdPlacement.SETTLEMENT_BANNER.toString(),
                AdDimension.BANNER,
                new AdListener() {
                    @Override
                    public void adPrepared(AdContainer adContainer) {
                        // Takes one ad from the container and loads it into a new VPAdView that is
                        // as wide as the layout and as tall as its content.
                        bannerLayout.setVisibility(View.VISIBLE);

                        Ad ad = adContainer.popAd();
                        VPAdView vpAdViewObj = new VPAdView(getContext());
                        RelativeLayout.LayoutParams vpAdViewLayoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        vpAdViewObj.setLayoutParams(vpAdViewLayoutParams);
                        bannerLayout.addView(vpAdViewObj);
                        AdDisplayOptions adDisplayOptions = new AdDisplayOptions.Builder()
                                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                                .build();
                        vpAdViewObj.load(ad, adDisplayOptions, null);
                        logger.info("Settlement adFound");
                    }

                    @Override
                    public void adNotFound() {
                        // With no ad, the banner area is hidden entirely instead of leaving empty
                        // space.
                        bannerLayout.setVisibility(View.GONE);
                        logger.info("Settlement adNotFound");
                    }
                }
        )
                .numberToRequest(1)
                .callbackBeforeCachingAssets(true);

        AdRequestOptions options = builder.build();
        // The request is asynchronous, and the listener above receives the result.
        ValuePotion.getInstance().requestAd(options);
    } // end of bannerLoad()

    /*
    웹툰 최초 진입 시 과금 System을 태우면서 다이얼로그를 호출하는 메서드
     */
    public static void showForView(final Handler handler,
                                   final FragmentManager fragmentManager,
                                   final ViewFragment viewFragment,
                                   final HashSet<Episode> selectedEpisodeSet,
                                   final boolean isDirectPurchase) {
        logger.debug("showForView 시작합니다. fragmentManager : {}", fragmentManager);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    SettlementDialogFragment settlementDialogFragment = (SettlementDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
                    if (settlementDialogFragment != null) fragmentTransaction.remove(settlementDialogFragment);

                    settlementDialogFragment = SettlementDialogFragment_.builder()
                            .selectedEpisodeSet(selectedEpisodeSet)
                            .isDirectPurchase(isDirectPurchase)
                            .returnUrl("none")
                            .build();
                    // Setting the target fragment is what lets the view-path close and reload
                    // helpers call back into the ViewFragment.
                    settlementDialogFragment.setTargetFragment(viewFragment, 0);
                    settlementDialogFragment.show(fragmentTransaction, FRAGMENT_TAG);
                } catch (RuntimeException ignore) {    // java.lang.IllegalStateException
                    logger.debug("\t다이얼로그를 표시하기 직전에 Activity 가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.", ignore);
                }   // end of try
            }   // end of run()
        });
    }

    /*
    ViewerActivity 에서 결제시 호출 하는 메서드
     */
    public static void showForViewer(final Handler handler,
                                     final FragmentManager fragmentManager,
                                     final HashSet<Episode> selectedEpisodeSet,
                                     final String returnUrl) {
        logger.debug("showForViewer 시작합니다. fragmentManager : {}", fragmentManager);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    SettlementDialogFragment settlementDialogFragment = (SettlementDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
                    if (settlementDialogFragment != null) fragmentTransaction.remove(settlementDialogFragment);

                    SettlementDialogFragment_.builder()
                            .selectedEpisodeSet(selectedEpisodeSet)
                            .isDirectPurchase(true)
                            .returnUrl(returnUrl)
                            .build()
                            .show(fragmentTransaction, FRAGMENT_TAG);
                } catch (RuntimeException ignore) {    // java.lang.IllegalStateException
                    logger.debug("\t다이얼로그를 표시하기 직전에 Activity 가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.", ignore);
                }   // end of try
            }   // end of run()
        });
    }

    /*
    다음캐시 주문 결제 버튼 클릭
     */
    @Click
    protected void daumCashPurchaseButtonLayoutClicked() {
        /*
         * 본인인증 절차를 진행하지 않은 회원인 경우 결제를 할 수 없게 한다.
         */
        if (!userService.validateCheckingRealName()) {
            // 결제하려면 본인인증이 필요합니다. 본인인증 페이지로 이동하시겠습니까?
            ConfirmAndCancelButtonsDialogFragment.show(handler
                    , getActivity().getSupportFragmentManager()
                    , ""
                    , getActivity().getString(R.string.common_checkingRealName_move_message)
                    , getActivity().getString(R.string.common_yesButton_text)
                    , new DialogButtonClickedCallback() {
                        // Choosing yes opens the settings screen; CLEAR_TOP with SINGLE_TOP reuses
                        // an existing instance instead of stacking a new one.
                        @Override
                        public void doSomethingWhenButtonClicked() {
                            SettingActivity_.intent(getActivity()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                        }   // end of doSomethingWhenButtonClicked()
                    }
                    , getActivity().getString(R.string.common_noButton_text)
                    , null);
            // Without real-name verification the click ends here, and no charge page or order
            // request is made.
            return;
        }   // end of if

        // 결제금액이 다음캐시잔액보다 큰 경우 다음캐시 충전 페이지를 웹뷰로 로드한다
        if ((this.my != null) && (this.totalPrice > this.my.cashAmount)) {
            // This branch runs only when the balances are loaded and totalPrice is above the cash
            // balance; an unreadable balance of -1 always lands here for any total of 0 or more.
            // The charge URL template is filled with an empty string.
            String daumCashChargeUrl = String.format(DAUM_CASH_CHARGE_URL, "");
            String redirectUrl = HostEnvironmentUtils.getRedirectUrlByEnvironmentType(WebtoonApplication.envirionmentType);

            if (HostEnvironmentUtils.checkWebtoonUrl(redirectUrl)) {
                // The redirect template receives the login cookie string, the encoded charge URL
                // and the encoded returnUrl in that order, so the order of its placeholders must
                // match these arguments.
                String settlementUrl = String.format(redirectUrl, LoginFormUtils.getLoginCookieStringForWeb(), Uri.encode(daumCashChargeUrl), Uri.encode(returnUrl));

                // The charge page opens in its own activity and receives the finished URL as the
                // "settlementUrl" extra.
                Intent i = new Intent(getActivity(), ChargeFragmentActivity_.class);
                i.putExtra("settlementUrl", settlementUrl);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            } else {
                CustomToastUtils.showAtBottom(getContext(), getString(R.string.common_wrongUrl_exception_message));
            }
        } else {    // 다음캐시로 결제하는 경우
            // This path also runs while my is still null. The order is placed in the background
            // with the products from productLoad.
            asyncProcessor.run(
                    getActivity(),
                    true,
                    true,
                    new AsyncProcessor.DoInBackgroundCallback<String>() {
                        @Override
                        public String doSomethingWhenCalledBack(Object... parms) throws Throwable {
                            // The token cookie is set before the order request, in the same
                            // background call.
                            TransactionToken.getAndSetShareCountCookie();

                            return ProductOrders.requestDaumCashOrder(selectedProductSet);
                        }
                    },
                    null,
                    null,
                    new AsyncProcessor.OnPostExecuteCallback<String>() {
                        @Override
                        public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<String> process, String orderResultString, Throwable holdedThrowable) {
                            // Only the exact string "SUCCESS" counts as paid; any other result,
                            // including null, shows the failure toast and leaves the dialog open.
                            // On success the purchase is tracked and a toast shown before reload
                            // closes the dialog.
                            if ("SUCCESS".equals(orderResultString)) {
                                trackPurchaseEvent("daum_cash", selectedProductSet);
                                CustomToastUtils.showAtBottom(getActivity(), R.string.settlementDialog_daum_cash_order_success_text);

                                // 다이얼로그를 닫고 화면을 다시 불러온다
                                SettlementDialogFragment.this.reload();
                            } else {
                                CustomToastUtils.showAtBottom(getActivity(), R.string.settlementDialog_daum_cash_order_fail_text);
                            }
                        }   // end of doSomethingWhenCalledBack()
                    },
                    null, null, null, null, new Object());
        }   // end of if
    }

    /**
     * Runs on the UI thread. The host is treated as the viewer when its class is the generated
     * ViewerActivity_; otherwise the view-path fade-and-reload is used.
     */
    @UiThread
    protected void reload() {
        try {
            if("ViewerActivity_".equals(getActivity().getClass().getSimpleName()))
            {
                // In the viewer, the paid content is reloaded using firstEpisode's id.
                this.closeAnimateInViewer(firstEpisode.id);
            }else{
                // In the view path the view is reloaded, and when exactly one product was bought
                // the viewer is also opened on firstEpisode, marked as a direct settlement.
                this.closeAnimateInViewAndReload();
                // 단일 에피소드를 결제한 경우
                if (selectedProductSet != null && selectedProductSet.size() == 1) {
                    // 결제한 에피소드를 뷰어로 연다.
                    ViewerActivity_.intent(getActivity()).contentId(firstEpisode.id).isDirectSettlement(true).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /*
    쿠폰 충전 다이얼로그 호출 및 쿠폰캐시 구매하는 기능
     */
    @Click
    protected void couponCashPurchaseButtonLayoutClicked() {
        // 쿠폰캐시잔액이 결재액보다 작은 경우 쿠폰 등록 다이얼로그를 띄운다
        if (this.my != null && this.totalPrice > this.my.couponCashAmount) {
            // A coupon shortfall opens the coupon registration dialog instead of ordering; the
            // balances are refreshed when the coupon registration broadcast arrives.
            MyCouponRegistDialogFragment_.show(handler, getFragmentManager(), null, null); // 다이얼로그 호출하는 메서드
        } else {
            // Places the coupon order in the background with the same token-cookie step as the
            // cash order.
            asyncProcessor.run(
                    getActivity(),
                    true,
                    false,
                    new AsyncProcessor.DoInBackgroundCallback<String>() {
                        @Override
                        public String doSomethingWhenCalledBack(Object... parms) throws Throwable {
                            TransactionToken.getAndSetShareCountCookie();

                            return ProductOrders.requestCouponCashOrder(selectedProductSet);
                        }
                    },
                    null,
                    null,
                    new AsyncProcessor.OnPostExecuteCallback<String>() {
                        @Override
                        public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<String> process, String orderResultString, Throwable holdedThrowable) {
                            // The coupon result is matched in lowercase: "success" reloads after a
                            // toast showing totalPrice, "not_enough_coupon_cash" gets its own
                            // message, and anything else shows the generic failure toast.
                            if ("success".equals(orderResultString)) {
                                trackPurchaseEvent("coupon_cash", selectedProductSet);
                                CustomToastUtils.showAtBottom(getActivity(), String.format(getString(R.string.settlementDialog_couponCash_order_success_text), String.valueOf(totalPrice)));

                                // 다이얼로그를 닫고 화면을 다시 불러온다
                                SettlementDialogFragment.this.reload();
                            } else if ("not_enough_coupon_cash".equals(orderResultString)){
                                CustomToastUtils.showAtBottom(getActivity(), R.string.settlementDialog_couponCash_order_notEnough_text);
                            } else {
                                CustomToastUtils.showAtBottom(getActivity(), R.string.settlementDialog_coupon_cash_order_fail_text);
                            }
                        } // end of doSomethingWhenCalledBack()
                    },
                    null, null, null, null, new Object()
            );
        }   // end of if
    }

    /**
     * Applies the same real-name check as the cash path, then sends the user to a web checkout
     * activity. The settlement URL and renderTarget depend on the host: in the viewer renderTarget
     * stays null; in the view path it is "view" for more than one product, and "viewer" for one or
     * for an empty set.
     */
    @Click
    protected void generalPurcahseButtonLayoutClicked() {
        /*
         * 본인인증 절차를 진행하지 않은 회원인 경우 결제를 할 수 없게 한다.
         */
        if (!userService.validateCheckingRealName()) {
            // 결제하려면 본인인증이 필요합니다. 본인인증 페이지로 이동하시겠습니까?
            ConfirmAndCancelButtonsDialogFragment.show(handler
                    , getActivity().getSupportFragmentManager()
                    , "ShowCheckAdultDialogFragment"
                    , getActivity().getString(R.string.common_checkingRealName_move_message)
                    , getActivity().getString(R.string.common_yesButton_text)
                    , new DialogButtonClickedCallback() {
                        @Override
                        public void doSomethingWhenButtonClicked() {
                            SettingActivity_.intent(getActivity()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                        }   // end of doSomethingWhenButtonClicked()
                    }
                    , getActivity().getString(R.string.common_noButton_text)
                    , null);

            return;
        }   // end of  if

        // A throwaway Product instance is created only to call the URL builders.
        Product product = new Product();
        String settlementUrl;
        String renderTarget = null;

        if("ViewerActivity_".equals(getActivity().getClass().getSimpleName()))
        {
            settlementUrl = product.getSettlementUrlForViewer(returnUrl);
        }else{
            settlementUrl = product.getSettlementUrlForView("none");

            if (selectedProductSet != null) {
                if (selectedProductSet.size() > 1) {
                    renderTarget = "view";
                } else {
                    renderTarget = "viewer";
                }
            } else {
                // In the view path, products that have not loaded yet abort the checkout with an
                // error toast instead of sending a null renderTarget.
                CustomToastUtils.showAtBottom(getContext(), getString(R.string.dialog_exception_message));
                return;
            }
        }

        logger.debug("결제 URL : {}", settlementUrl);

        // The URL is launched only if checkWebtoonUrl accepts it; the selected episodes and the
        // renderTarget travel with it as extras.
        if (HostEnvironmentUtils.checkWebtoonUrl(settlementUrl)) {
            Intent i = new Intent(getActivity(), SettlementFragmentActivity_.class);
            i.putExtra("settlementUrl", settlementUrl);
            i.putExtra("selectedEpisodeSet", this.selectedEpisodeSet);
            i.putExtra("renderTarget", renderTarget);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else {
            CustomToastUtils.showAtBottom(getContext(), getString(R.string.common_wrongUrl_exception_message));
        }
    }

    /*
    결제 다이얼로그 Close
     */
    @Click
    protected void purcahseCancelButtonLayoutClicked() {
        // Cancelling goes through the same host-dependent close as the back key.
        closeDialog();
    }

    /**
     * Reports totalPrice in KRW under a name built from firstEpisode's title. With three products
     * the name reads "title 외 2건", and with one it is just the title; any exception, for example a
     * null firstEpisode, is only logged.
     */
    private void trackPurchaseEvent(String method, HashSet<Product> products) {
        try {
            String productNm;
            if (products.size() > 1) {
                productNm = firstEpisode.title + " 외 " + (products.size() - 1) + "건";
            } else {
                productNm = firstEpisode.title;
            }
            ValuePotion.getInstance().trackPurchaseEvent(method, totalPrice, "KRW", null, productNm);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }   // end of trackPurchaseEvent()

    /*
    결제가 완료되지 않은 상태에서 Dialog를 닫는 로직
     */
    @UiThread
    public void closeDialog() {
        // The viewer path reloads the viewer's current contentId rather than firstEpisode; the
        // view path passes isDirectPurchase on, which decides whether the purchase layout is shown
        // again.
        if( "ViewerActivity_".equals(getActivity().getClass().getSimpleName()))
        {
            this.closeAnimateInViewer( ((ViewerActivity) getActivity()).viewerProvider.contentId);
        }else{
            this.closeAnimateInView( isDirectPurchase );
        }
    }

    /*
    결제 완료 후 ViewFragment에 대한 애니메이션 및 닫히면서 ViewFragment를 reload하는 메서드
     */
    private void closeAnimateInViewAndReload() {
        // Fades out over 500 ms, then dismisses and reloads the target view when the fade ends. If
        // the animation cannot be set up, the same two steps run at once in the catch.
        try {

            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(ObjectAnimator.ofFloat(settlementInfoLayout, "alpha", 1, 0));
            mAnimatorSet.setDuration(500);
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    settlementInfoContentLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The dismiss is skipped once the fragment is detached, but viewReload still
                    // runs and logs its own failure.
                    if (getFragmentManager() != null)
                        dismissAllowingStateLoss();

                    viewReload();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mAnimatorSet.start();

        } catch (Exception e) {
            logger.error(e.getMessage());

            if (getFragmentManager() != null)
                dismissAllowingStateLoss();

            viewReload();
        }
    }// end of closeAnimateInViewAndReload()

    /**
     * Used when closing without paying in the view path. All four buttons are disabled as the fade
     * begins so no second click can start an order, and after dismissing the purchase layout is
     * shown again unless isDirectPurchase is set.
     */
    private void closeAnimateInView(final boolean isDirectPurchase) {
        try {
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(ObjectAnimator.ofFloat(settlementInfoLayout, "alpha", 1, 0));
            mAnimatorSet.setDuration(500);
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                    if (couponCashPurchaseButtonLayout != null) couponCashPurchaseButtonLayout.setEnabled(false);
                    if (daumCashPurchaseButtonLayout != null) daumCashPurchaseButtonLayout.setEnabled(false);
                    if (generalPurcahseButtonLayout != null) generalPurcahseButtonLayout.setEnabled(false);
                    if (purcahseCancelButtonLayout != null) purcahseCancelButtonLayout.setEnabled(false);
                    if (settlementInfoContentLayout != null) settlementInfoContentLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (getFragmentManager() != null)
                        dismissAllowingStateLoss();

                    if (!isDirectPurchase) {
                        showPurchaseLayout();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mAnimatorSet.start();
        } catch (Exception e) {
            if (getFragmentManager() != null)
                dismissAllowingStateLoss();

            if (!isDirectPurchase) {
                showPurchaseLayout();
            }
            logger.error(e.getMessage());
        }   // end of try
    }   // end of closeAnimateInView()

    /**
     * Fades and dismisses like the other helpers, but the viewer's loadContents and finishIfEmpty
     * are called right after the animation starts, not when it ends, so the reload overlaps the
     * fade. This method casts the activity to ViewerActivity and is reached only when the host is
     * ViewerActivity_.
     */
    private void closeAnimateInViewer(long contentId) {
        try {
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(ObjectAnimator.ofFloat(settlementInfoLayout, "alpha", 1, 0));
            mAnimatorSet.setDuration(500);
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Disabling every button as the fade begins blocks further clicks while the
                    // dialog is still visible.
                    if (couponCashPurchaseButtonLayout != null) couponCashPurchaseButtonLayout.setEnabled(false);
                    if (daumCashPurchaseButtonLayout != null) daumCashPurchaseButtonLayout.setEnabled(false);
                    if (generalPurcahseButtonLayout != null) generalPurcahseButtonLayout.setEnabled(false);
                    if (purcahseCancelButtonLayout != null) purcahseCancelButtonLayout.setEnabled(false);
                    if (settlementInfoContentLayout != null) settlementInfoContentLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // As elsewhere, the dismiss is skipped when the fragment is already detached.
                    if (getFragmentManager() != null)
                        dismissAllowingStateLoss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mAnimatorSet.start();
        } catch (Exception e) {
            if (getFragmentManager() != null)
                dismissAllowingStateLoss();

            logger.error(e.getMessage());
        }   // end of try

        // 컨텐츠를 다시 불러오고
        ((ViewerActivity) getActivity()).viewerProvider.loadContents(contentId);
        // 뷰어를 닫아야 되는 경우 그렇게 처리한다.
        ((ViewerActivity) getActivity()).finishIfEmpty();
    }// end of closeAnimateInViewer()
}// end of class
