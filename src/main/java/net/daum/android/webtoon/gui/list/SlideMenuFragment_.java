/*
 * Subclass of SlideMenuFragment that connects the parent's fields and handlers to the Android
 * lifecycle through the AndroidAnnotations runtime. onCreate injects settings, a string resource
 * and service singletons, fills two intent filters and registers two broadcast receivers.
 * onCreateView supplies the layout, and onViewCreated fires onViewChanged, which looks up the
 * views and attaches click handlers. Five overridden methods hand the parent's work to
 * UiThreadExecutor, and load is skipped while no view exists. Receivers live from onCreate to
 * onDestroy, and view fields are valid only between onCreateView and onDestroyView.
 */
package net.daum.android.webtoon.gui.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.common.textview.CustomRollingTextView;
import net.daum.android.webtoon.common.tracker.ActivityTracker_;
import net.daum.android.webtoon.service.UserService_;
import net.daum.android.webtoon.service.ViewerHistorySqliteService_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SlideMenuFragment_
        extends SlideMenuFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this fragment; onCreate installs it as the current notifier so that
     * registerOnViewChangedListener(this) in init_ registers on it, and onViewCreated later fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that and again after onDestroyView, and in
     * both periods internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current static notifier and returns the
        // previous one, which the last line puts back, so the swap only spans init_ and the
        // parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Receivers are registered on the hosting activity and removed in onDestroy; their filters
        // already hold their actions because init_ ran above.
        getActivity().registerReceiver(onActionLoginReceiver_, intentFilter1_);
        getActivity().registerReceiver(onActionMarketMoveReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookup used by onViewChanged; the cast to T is unchecked, so a view of the wrong type only
     * fails at the caller's explicit cast.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }

        return ((T) (contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; only when it returns null is slide_menu_fragment
        // inflated, without attaching it to container, since the returned view is attached by the
        // framework.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.slide_menu_fragment, container, false);
        }
        // Cleared on every new view, so load() runs again after the view is recreated, for example
        // when the fragment comes back from the back stack.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references after the parent's teardown keeps the fragment from holding
        // the old view tree; any code that reads them afterwards sees null.
        contentView_ = null;
        myRecentSeenWebtoonListView = null;
        myCabinetListView = null;
        loggedInLayout = null;
        productInfoLayout = null;
        myScrollView = null;
        couponExpireImageView = null;
        webtoonShopNewImageView = null;
        loginIdTextView = null;
        cashAmountTextView = null;
        couponCashAmountTextView = null;
        // Set last, after the parent's onDestroyView, so from here on load() does nothing until
        // onCreateView runs again.
        viewDestroyed_ = true;
    }

    /**
     * Runs from onCreate before super.onCreate, so the parent's onCreate already sees settings,
     * the string and the services, each obtained by getInstance_ with the activity as context.
     */
    private void init_(Bundle savedInstanceState) {
        final Resources resources_ = getActivity().getResources();
        settings = new GlobalSettings_(getActivity());
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setting_needLogin_text = resources_.getString(R.string.setting_needLogin_text);
        activityTracker = ActivityTracker_.getInstance_(getActivity());
        viewerHistoryService = ViewerHistorySqliteService_.getInstance_(getActivity());
        daumLoginListener = DaumLoginListener_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        asyncProcessor = AsyncProcessor_.getInstance_(getActivity());
        // intentFilter1_ matches both the logout and the login action, and both reach the same
        // onActionLogin handler.
        intentFilter1_.addAction("net.daum.android.webtoon.DaumLoginListener.logoutSuccess");
        intentFilter1_.addAction("net.daum.android.webtoon.DaumLoginListener.loginSuccess");
        intentFilter2_.addAction("net.daum.adnroid.webtoon.market.move");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged(this) after the parent's own setup; contentView_ is already set at
        // this point, so the lookups succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates the fragment through FragmentBuilder_, whose build() attaches any collected
     * arguments.
     */
    public static SlideMenuFragment_.FragmentBuilder_ builder() {
        return new SlideMenuFragment_.FragmentBuilder_();
    }


    /**
     * Any lookup returns null when the layout lacks that id; each listener is attached only when
     * its view exists, so a missing view simply gets no handler.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        myRecentSeenWebtoonListView = ((ListView) hasViews.internalFindViewById(R.id.myRecentSeenWebtoonListView));
        myCabinetListView = ((ListView) hasViews.internalFindViewById(R.id.myCabinetListView));
        loggedInLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.loggedInLayout));
        productInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.productInfoLayout));
        myScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.myScrollView));
        couponExpireImageView = ((ImageView) hasViews.internalFindViewById(R.id.couponExpireImageView));
        webtoonShopNewImageView = ((ImageView) hasViews.internalFindViewById(R.id.webtoonShopNewImageView));
        loginIdTextView = ((TextView) hasViews.internalFindViewById(R.id.loginIdTextView));
        cashAmountTextView = ((CustomRollingTextView) hasViews.internalFindViewById(R.id.cashAmountTextView));
        couponCashAmountTextView = ((CustomRollingTextView) hasViews.internalFindViewById(R.id.couponCashAmountTextView));
        View view_recentSeenButtonLayout = hasViews.internalFindViewById(R.id.recentSeenButtonLayout);
        View view_settlementButtonLayout = hasViews.internalFindViewById(R.id.settlementButtonLayout);
        View view_daumCashChargeButtonLayout = hasViews.internalFindViewById(R.id.daumCashChargeButtonLayout);
        View view_cabinetButtonLayout = hasViews.internalFindViewById(R.id.cabinetButtonLayout);
        View view_couponCashRegistButtonLayout = hasViews.internalFindViewById(R.id.couponCashRegistButtonLayout);
        View view_loginLayout = hasViews.internalFindViewById(R.id.loginLayout);
        View view_settingButton = hasViews.internalFindViewById(R.id.settingButton);
        View view_webtoonShopButtonLayout = hasViews.internalFindViewById(R.id.webtoonShopButtonLayout);
        if (view_recentSeenButtonLayout != null) {
            view_recentSeenButtonLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SlideMenuFragment_.this.recentSeenButtonLayoutClicked();
                }
            });
        }
        if (view_settlementButtonLayout != null) {
            view_settlementButtonLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SlideMenuFragment_.this.settlementButtonLayoutClicked();
                }
            });
        }
        if (view_daumCashChargeButtonLayout != null) {
            view_daumCashChargeButtonLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SlideMenuFragment_.this.daumCashChargeButtonLayoutClicked();
                }
            });
        }
        if (view_cabinetButtonLayout != null) {
            view_cabinetButtonLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SlideMenuFragment_.this.cabinetButtonLayoutClicked();
                }
            });
        }
        if (view_couponCashRegistButtonLayout != null) {
            view_couponCashRegistButtonLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SlideMenuFragment_.this.couponCashRegistButtonLayoutClicked();
                }
            });
        }
        if (view_loginLayout != null) {
            view_loginLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SlideMenuFragment_.this.loginLayoutClicked();
                }
            });
        }
        if (view_settingButton != null) {
            view_settingButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SlideMenuFragment_.this.settingButtonClicked();
                }
            });
        }
        if (view_webtoonShopButtonLayout != null) {
            view_webtoonShopButtonLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SlideMenuFragment_.this.webtoonShopButtonLayoutClicked();
                }
            });
        }
        // Item clicks forward only the position to the parent's handler; the clicked view and row
        // id are not passed on.
        if (myRecentSeenWebtoonListView != null) {
            myRecentSeenWebtoonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    SlideMenuFragment_.this.myRecentSeenWebtoonListView(position);
                }
            });
        }
        if (myCabinetListView != null) {
            myCabinetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    SlideMenuFragment_.this.myCabinetListView(position);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the two registrations in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so both calls depend on
        // onCreate having run.
        getActivity().unregisterReceiver(onActionLoginReceiver_);
        getActivity().unregisterReceiver(onActionMarketMoveReceiver_);
        super.onDestroy();
    }

    /**
     * Keeps loading from touching a torn-down view: viewDestroyed_ is true after onDestroyView and
     * false again once onCreateView runs.
     */
    @Override
    protected void load() {
        if (!viewDestroyed_) {
            super.load();
        }
    }

    @Override
    protected void initializeLoginStatus() {
        // Hands the parent's implementation to UiThreadExecutor with an empty id and a delay of 0
        // so that it runs on the main thread; the next four overrides follow the same pattern.
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    public void run() {
                        SlideMenuFragment_.super.initializeLoginStatus();
                    }
                }, 0);
    }

    @Override
    public void slideOpenLoad() {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    public void run() {
                        SlideMenuFragment_.super.slideOpenLoad();
                    }
                }, 0);
    }

    @Override
    protected void setMyData() {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    public void run() {
                        SlideMenuFragment_.super.setMyData();
                    }
                }, 0);
    }

    @Override
    protected void setCashAmountTextViewAnimate(final int amount) {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    public void run() {
                        SlideMenuFragment_.super.setCashAmountTextViewAnimate(amount);
                    }
                }, 0);
    }

    @Override
    protected void setCouponCashAmountTextViewAnimate(final int amount) {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    public void run() {
                        SlideMenuFragment_.super.setCouponCashAmountTextViewAnimate(amount);
                    }
                }, 0);
    }

    /**
     * Builder whose build() always creates this subclass, so the injection and lifecycle wiring
     * above apply; args comes from the FragmentBuilder base.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SlideMenuFragment> {

        @Override
        public SlideMenuFragment build() {
            SlideMenuFragment_ fragment_ = new SlideMenuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Filters start empty and receive their actions in init_, which runs before the
     * registerReceiver calls in onCreate.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Receives the login and logout broadcasts matched by intentFilter1_ and forwards each one to
     * onActionLogin.
     */
    private final BroadcastReceiver onActionLoginReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SlideMenuFragment_.this.onActionLogin();
        }

    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Receives the broadcast matched by intentFilter2_ and forwards it to onActionMarketMove.
     */
    private final BroadcastReceiver onActionMarketMoveReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SlideMenuFragment_.this.onActionMarketMove();
        }

    };

    /**
     * Volatile so that writes made in onCreateView and onDestroyView are visible to load() on
     * whichever thread calls it.
     */
    private volatile boolean viewDestroyed_;

}
