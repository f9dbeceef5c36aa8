/*
 * Subclass of SettlementDialogFragment that wires up the dialog. In onCreate it swaps in its own
 * view-change notifier, reads the arguments, loads a resource string, looks up shared helper
 * instances and registers a receiver for coupon registration broadcasts. It keeps the root view
 * from onCreateView so that onViewCreated can fire onViewChanged, which finds the child views by
 * id and attaches click handlers that call the parent's handler methods. FragmentBuilder_ packs
 * six arguments into a Bundle that injectFragmentArguments_ reads back. The receiver is
 * unregistered in onDestroy, view references are cleared in onDestroyView, and closeDialog and
 * viewerReload are posted to the UI thread.
 */
package net.daum.android.webtoon.gui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.Product;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettlementDialogFragment_ extends net.daum.android.webtoon.gui.view.SettlementDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the FragmentBuilder_ setters and injectFragmentArguments_; if one side
     * changes without the other, the field silently keeps its default.
     */
    public final static String DAUMID_ARG = "daumid";
    public final static String EPISODE_ID_ARG = "episodeId";
    public final static String PAY_WEBTOON_EPISODE_ID_ARG = "payWebtoonEpisodeId";
    public final static String PRODUCTS_ARG = "products";
    public final static String RETURN_URL_ARG = "returnUrl";
    public final static String WEBTOON_ID_ARG = "webtoonId";
    /**
     * Root view returned by super.onCreateView; it is null before that and after onDestroyView,
     * and then internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Notifier that holds this fragment as its listener; notifyViewChanged in onViewCreated leads
     * to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, the static notifier is swapped for this fragment's own, so
        // registerOnViewChangedListener attaches to onViewChangedNotifier_; the previous notifier
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the arguments,
        // settings and services.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Must come after init_, which adds the action to the filter; it pairs with
        // unregisterReceiver in onDestroy.
        getActivity().registerReceiver(onActionCouponRegistReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout; only the result is kept for lookups.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The views are cleared after the parent's cleanup, so that cleanup can still use them;
        // the nulls then drop references to the destroyed hierarchy while the fragment instance
        // lives on.
        super.onDestroyView();
        contentView_ = null;
        productListView = null;
        daumCashSelectLayer = null;
        couponCashSelectLayer = null;
        daumCashAmount = null;
        couponCashAmount = null;
        sumPriceAmount = null;
        daumCashSelectButton = null;
        couponCashSelectButton = null;
        daumCashChargeButton = null;
        couponCashChargeButton = null;
        bannerLayout = null;
        bannerTextView = null;
    }

    /**
     * Fills the non-view fields: the settings object, the success message string, the arguments
     * and the helper instances from getInstance_. It also adds the coupon action to the filter
     * that onCreate registers.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new net.daum.android.webtoon.GlobalSettings_(getActivity());
        // Attaches to the notifier that onCreate swapped in, not to the global one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        settlementDialog_coupon_cash_order_success_text = getActivity().getResources().getString(R.string.settlementDialog_coupon_cash_order_success_text);
        injectFragmentArguments_();
        connectivityUtils = net.daum.android.webtoon.util.ConnectivityUtils_.getInstance_(getActivity());
        daumLoginListener = net.daum.android.webtoon.common.listener.DaumLoginListener_.getInstance_(getActivity());
        userService = net.daum.android.webtoon.service.UserService_.getInstance_(getActivity());
        asyncProcessor = net.daum.android.webtoon.common.loader.AsyncProcessor_.getInstance_(getActivity());
        intentFilter1_.addAction("net.daum.adnroid.webtoon.coupon.regist");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and calls onViewChanged(this) through the
        // notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * For example, builder().webtoonId(1).episodeId(2).build() gives a fragment whose webtoonId
     * and episodeId are set from its arguments in onCreate.
     */
    public static net.daum.android.webtoon.gui.view.SettlementDialogFragment_.FragmentBuilder_ builder() {
        return new net.daum.android.webtoon.gui.view.SettlementDialogFragment_.FragmentBuilder_();
    }

    /**
     * Binds each field by id from hasViews; an id that is not found leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        productListView = ((ListView) hasViews.internalFindViewById(R.id.productListView));
        daumCashSelectLayer = ((RelativeLayout) hasViews.internalFindViewById(R.id.daumCashSelectLayer));
        couponCashSelectLayer = ((RelativeLayout) hasViews.internalFindViewById(R.id.couponCashSelectLayer));
        daumCashAmount = ((TextView) hasViews.internalFindViewById(R.id.daumCashAmount));
        couponCashAmount = ((TextView) hasViews.internalFindViewById(R.id.couponCashAmount));
        sumPriceAmount = ((TextView) hasViews.internalFindViewById(R.id.sumPriceAmount));
        daumCashSelectButton = ((ToggleButton) hasViews.internalFindViewById(R.id.daumCashSelectButton));
        couponCashSelectButton = ((ToggleButton) hasViews.internalFindViewById(R.id.couponCashSelectButton));
        daumCashChargeButton = ((ImageButton) hasViews.internalFindViewById(R.id.daumCashChargeButton));
        couponCashChargeButton = ((ImageButton) hasViews.internalFindViewById(R.id.couponCashChargeButton));
        bannerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.bannerLayout));
        bannerTextView = ((TextView) hasViews.internalFindViewById(R.id.bannerTextView));
        // The cancel and confirm buttons are needed only for their listeners, so they are not kept
        // as fields.
        View view_cancelButton = hasViews.internalFindViewById(R.id.cancelButton);
        View view_confirmButton = hasViews.internalFindViewById(R.id.confirmButton);
        // Each listener is attached only when its view exists, so a layout without one of these
        // ids does not throw.
        if (view_cancelButton!= null) {
            view_cancelButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    cancelButtonClicked();
                }

            }
            );
        }
        if (view_confirmButton!= null) {
            view_confirmButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    confirmButtonClicked();
                }

            }
            );
        }
        if (daumCashSelectLayer!= null) {
            daumCashSelectLayer.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    daumCashSelectLayerClicked();
                }

            }
            );
        }
        if (daumCashChargeButton!= null) {
            daumCashChargeButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    daumCashChargeButtonClicked();
                }

            }
            );
        }
        if (couponCashSelectLayer!= null) {
            couponCashSelectLayer.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    couponCashSelectLayerClicked();
                }

            }
            );
        }
        if (couponCashChargeButton!= null) {
            couponCashChargeButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    couponCashChargeButtonClicked();
                }

            }
            );
        }
        // Only the row position reaches the parent handler; the clicked view and the row id are
        // dropped.
        if (productListView!= null) {
            productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    productListViewItemClicked(position);
                }

            }
            );
        }
    }

    /**
     * A key missing from the bundle leaves its field untouched, and a null bundle (a fragment not
     * made by the builder) leaves all of them at their defaults.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(WEBTOON_ID_ARG)) {
                webtoonId = args_.getLong(WEBTOON_ID_ARG);
            }
            if (args_.containsKey(EPISODE_ID_ARG)) {
                episodeId = args_.getLong(EPISODE_ID_ARG);
            }
            if (args_.containsKey(PAY_WEBTOON_EPISODE_ID_ARG)) {
                payWebtoonEpisodeId = args_.getLong(PAY_WEBTOON_EPISODE_ID_ARG);
            }
            if (args_.containsKey(RETURN_URL_ARG)) {
                returnUrl = args_.getString(RETURN_URL_ARG);
            }
            if (args_.containsKey(PRODUCTS_ARG)) {
                // Raw cast of the deserialized list; the element type is not checked here.
                products = ((java.util.ArrayList) args_.getSerializable(PRODUCTS_ARG));
            }
            if (args_.containsKey(DAUMID_ARG)) {
                daumid = args_.getString(DAUMID_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(onActionCouponRegistReceiver_);
        super.onDestroy();
    }

    private IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Forwards each coupon registration broadcast to onActionCouponRegist in the parent.
     */
    private BroadcastReceiver onActionCouponRegistReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onActionCouponRegist();
        }

    }
    ;

    @Override
    protected void closeDialog() {
        // Posts the parent's closeDialog to the UI thread with an empty id and zero delay, so it
        // may be called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the parent implementation; a plain
                // closeDialog() would re-enter this override and keep reposting.
                SettlementDialogFragment_.super.closeDialog();
            }

        }
        , 0);
    }

    @Override
    protected void viewerReload() {
        // Posted to the UI thread in the same way as closeDialog.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettlementDialogFragment_.super.viewerReload();
            }

        }
        , 0);
    }

    /**
     * Collects arguments in the inherited args bundle; each setter returns this so calls can be
     * chained.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<net.daum.android.webtoon.gui.view.SettlementDialogFragment_.FragmentBuilder_, net.daum.android.webtoon.gui.view.SettlementDialogFragment>
    {


        @Override
        public net.daum.android.webtoon.gui.view.SettlementDialogFragment build() {
            // The instance is this subclass, so the wiring above runs, even though the declared
            // return type is the parent.
            net.daum.android.webtoon.gui.view.SettlementDialogFragment_ fragment_ = new net.daum.android.webtoon.gui.view.SettlementDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public net.daum.android.webtoon.gui.view.SettlementDialogFragment_.FragmentBuilder_ webtoonId(long webtoonId) {
            args.putLong(WEBTOON_ID_ARG, webtoonId);
            return this;
        }

        public net.daum.android.webtoon.gui.view.SettlementDialogFragment_.FragmentBuilder_ episodeId(long episodeId) {
            args.putLong(EPISODE_ID_ARG, episodeId);
            return this;
        }

        public net.daum.android.webtoon.gui.view.SettlementDialogFragment_.FragmentBuilder_ payWebtoonEpisodeId(long payWebtoonEpisodeId) {
            args.putLong(PAY_WEBTOON_EPISODE_ID_ARG, payWebtoonEpisodeId);
            return this;
        }

        public net.daum.android.webtoon.gui.view.SettlementDialogFragment_.FragmentBuilder_ returnUrl(String returnUrl) {
            args.putString(RETURN_URL_ARG, returnUrl);
            return this;
        }

        public net.daum.android.webtoon.gui.view.SettlementDialogFragment_.FragmentBuilder_ products(ArrayList<Product> products) {
            // Stored as Serializable; injectFragmentArguments_ reads it back with getSerializable.
            args.putSerializable(PRODUCTS_ARG, products);
            return this;
        }

        public net.daum.android.webtoon.gui.view.SettlementDialogFragment_.FragmentBuilder_ daumid(String daumid) {
            args.putString(DAUMID_ARG, daumid);
            return this;
        }

    }

}
