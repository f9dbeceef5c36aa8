/*
 * Adds to SettlementDialogFragment its runtime wiring: fragment arguments, view binding, click
 * handlers, broadcast receivers and UI-thread dispatch. onCreate injects arguments and beans and
 * registers two receivers, which onDestroy unregisters. onCreateView keeps the root view, and
 * onViewCreated then fires onViewChanged, which looks up every view field, attaches the click
 * listeners and calls init. Several parent methods are re-routed onto the UI thread, init with a
 * 300 ms delay and the rest posted without delay. Instances are created through builder(), which
 * packs the arguments into a Bundle.
 */
package net.daum.android.webtoon.gui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashSet;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.imageview.PriceImageView;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.My;
import net.daum.android.webtoon.service.UserService_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Instantiated by FragmentBuilder_.build, which also attaches the arguments Bundle.
 */
public final class SettlementDialogFragment_
        extends SettlementDialogFragment
        implements HasViews, OnViewChangedListener
{

    public final static String SELECTED_EPISODE_SET_ARG = "selectedEpisodeSet";
    public final static String RETURN_URL_ARG = "returnUrl";
    public final static String IS_DIRECT_PURCHASE_ARG = "isDirectPurchase";
    private View contentView_;
    /**
     * Holds this fragment's own view-changed listeners, which onViewCreated fires once the view
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that listeners registered during init_ go into this
        // fragment's notifier, and it is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The receivers are registered on the activity here and unregistered in onDestroy, so each
        // pair spans the fragment's whole lifetime.
        getActivity().registerReceiver(onActionCouponRegistReceiver_, intentFilter1_);
        getActivity().registerReceiver(onActionEndOrderReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, lookups return null, and onViewChanged then
        // leaves the fields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's inflated view wins; the dialog layout is inflated only when the parent
        // returns none.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.view_settlement_dialog_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference stops the fragment from holding views after they are
        // destroyed.
        contentView_ = null;
        settlementInfoContentLayout = null;
        purcahseCancelButtonLayout = null;
        settlementInfoLayout = null;
        totalPriceImageView = null;
        daumCashPurcahseTitleTextView = null;
        daumCashAmountTextView = null;
        couponCashPurchaseTitleTextView = null;
        couponCashAmountTextView = null;
        previewPriceDetailTextview = null;
        generalPriceDetailTextview = null;
        bannerLayout = null;
        daumCashPurchaseButtonLayout = null;
        couponCashPurchaseButtonLayout = null;
        generalPurcahseButtonLayout = null;
        couponCashImageView = null;
        daumCashImageView = null;
    }

    /**
     * Must run before super.onCreate and before the receivers are registered, because both filters
     * get their actions here.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        // Each filter matches exactly one action, so each receiver reacts to just its own
        // broadcast.
        intentFilter1_.addAction("net.daum.adnroid.webtoon.coupon.regist");
        intentFilter2_.addAction("net.daum.android.webtoon.SettlementFragmentActivity.endOrder");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the source of views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettlementDialogFragment_.FragmentBuilder_ builder() {
        return new SettlementDialogFragment_.FragmentBuilder_();
    }

    /**
     * Binds each view field by id, then attaches click listeners only to the layouts that were
     * found. init is called last, once all fields are set.
     */
    public void onViewChanged(HasViews hasViews) {
        settlementInfoContentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.settlementInfoContentLayout));
        purcahseCancelButtonLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.purcahseCancelButtonLayout));
        settlementInfoLayout = ((ScrollView) hasViews.internalFindViewById(R.id.settlementInfoLayout));
        totalPriceImageView = ((PriceImageView) hasViews.internalFindViewById(R.id.totalPriceImageView));
        daumCashPurcahseTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.daumCashPurcahseTitleTextView));
        daumCashAmountTextView = ((TextView) hasViews.internalFindViewById(R.id.daumCashAmountTextView));
        couponCashPurchaseTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.couponCashPurchaseTitleTextView));
        couponCashAmountTextView = ((TextView) hasViews.internalFindViewById(R.id.couponCashAmountTextView));
        previewPriceDetailTextview = ((TextView) hasViews.internalFindViewById(R.id.previewPriceDetailTextview));
        generalPriceDetailTextview = ((TextView) hasViews.internalFindViewById(R.id.generalPriceDetailTextview));
        bannerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.bannerLayout));
        daumCashPurchaseButtonLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.daumCashPurchaseButtonLayout));
        couponCashPurchaseButtonLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.couponCashPurchaseButtonLayout));
        generalPurcahseButtonLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.generalPurcahseButtonLayout));
        couponCashImageView = ((ImageView) hasViews.internalFindViewById(R.id.couponCashImageView));
        daumCashImageView = ((ImageView) hasViews.internalFindViewById(R.id.daumCashImageView));
        // A layout missing from the view gets no listener, so no click handler can run against a
        // null field.
        if (daumCashPurchaseButtonLayout!= null) {
            daumCashPurchaseButtonLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    daumCashPurchaseButtonLayoutClicked();
                }
            });
        }
        if (couponCashPurchaseButtonLayout!= null) {
            couponCashPurchaseButtonLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    couponCashPurchaseButtonLayoutClicked();
                }
            });
        }
        if (generalPurcahseButtonLayout!= null) {
            generalPurcahseButtonLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    generalPurcahseButtonLayoutClicked();
                }
            });
        }
        if (purcahseCancelButtonLayout!= null) {
            purcahseCancelButtonLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    purcahseCancelButtonLayoutClicked();
                }
            });
        }
        // Called after the fields are bound; through the override below, the parent's init runs
        // 300 ms later on the UI thread.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or a missing key, the field keeps its default value.
        if (args_!= null) {
            if (args_.containsKey(SELECTED_EPISODE_SET_ARG)) {
                selectedEpisodeSet = ((HashSet<Episode> ) args_.getSerializable(SELECTED_EPISODE_SET_ARG));
            }
            if (args_.containsKey(RETURN_URL_ARG)) {
                returnUrl = args_.getString(RETURN_URL_ARG);
            }
            if (args_.containsKey(IS_DIRECT_PURCHASE_ARG)) {
                isDirectPurchase = args_.getBoolean(IS_DIRECT_PURCHASE_ARG);
            }
        }
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onActionCouponRegistReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onActionCouponRegist();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onActionEndOrderReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onActionEndOrder();
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(onActionCouponRegistReceiver_);
        getActivity().unregisterReceiver(onActionEndOrderReceiver_);
        super.onDestroy();
    }

    @Override
    protected void init() {
        // Posts the parent's init to the UI thread after a 300 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettlementDialogFragment_.super.init();
            }
        }
        , 300L);
    }

    @Override
    protected void setMyData(final My my) {
        // Like reload and closeDialog below, this posts the parent call to the UI thread with no
        // delay, so it can be called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettlementDialogFragment_.super.setMyData(my);
            }
        }
        , 0L);
    }

    @Override
    protected void reload() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettlementDialogFragment_.super.reload();
            }
        }
        , 0L);
    }

    @Override
    public void closeDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettlementDialogFragment_.super.closeDialog();
            }
        }
        , 0L);
    }

    /**
     * Each setter puts a value into args under the same key that injectFragmentArguments_ reads
     * back.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SettlementDialogFragment_.FragmentBuilder_, SettlementDialogFragment>
    {


        @Override
        public SettlementDialogFragment build() {
            SettlementDialogFragment_ fragment_ = new SettlementDialogFragment_();
            // The arguments are attached before the fragment is added, so injectFragmentArguments_
            // finds them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The set is stored as a Serializable and cast back to HashSet<Episode> when it is read.
         */
        public SettlementDialogFragment_.FragmentBuilder_ selectedEpisodeSet(HashSet<Episode> selectedEpisodeSet) {
            args.putSerializable(SELECTED_EPISODE_SET_ARG, selectedEpisodeSet);
            return this;
        }

        public SettlementDialogFragment_.FragmentBuilder_ returnUrl(String returnUrl) {
            args.putString(RETURN_URL_ARG, returnUrl);
            return this;
        }

        public SettlementDialogFragment_.FragmentBuilder_ isDirectPurchase(boolean isDirectPurchase) {
            args.putBoolean(IS_DIRECT_PURCHASE_ARG, isDirectPurchase);
            return this;
        }

    }

}
