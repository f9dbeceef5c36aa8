/*
 * Runs the "My" screen: four toggle tabs (recently seen, cabinet, settlement, coupon) swap a
 * matching fragment into one container, myFragmentLayout. The myType field holds the current tab.
 * applyMyType updates the tab highlight and the delete and help buttons, then replaceViewFragment
 * swaps the fragment, and onResume reapplies the stored type each time the screen returns. Cabinet
 * and recently seen also have an edit mode. The delete button shows editLayout and an edit
 * fragment, while end-edit or back restores the list fragment, and delete-all clears the data and
 * then returns to the list. Broadcasts make the open edit fragment reload, and a background fetch
 * caches the coupon help URL opened by the help button.
 */
package net.daum.android.webtoon.gui.my;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Iterator;
import java.util.List;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.gui.list.ListActivity_;
import net.daum.android.webtoon.model.Cabinet;
import net.daum.android.webtoon.model.Coupon;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.ColorStateListRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AndroidAnnotations builds the layout and injects every annotated field below in a generated
 * subclass, so the screen must be started through that subclass for these fields to be non-null.
 */
@EActivity(R.layout.my_activity)
public class MyActivity extends WebtoonBaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(MyActivity.class);

    public static final String URI_HOST = "my";

    /**
     * Views are bound by id matching the field name once the layout is set; most handlers below
     * still null-check them before use.
     */
    @ViewById
    protected FrameLayout myFragmentLayout;
    @ViewById
    protected RelativeLayout headerLayout;
    @ViewById
    protected TextView headerTitleTextView;
    @ViewById
    protected View headerLineView;
    @ViewById
    protected Button deleteButton;
    @ViewById
    protected LinearLayout editLayout;
    @ViewById
    protected Button endEditButton;
    @ViewById
    protected LinearLayout myButtonLayout;
    @ViewById
    protected RelativeLayout recentSeenButtonLayout;
    @ViewById
    protected ToggleButton recentSeenToggleButton;
    @ViewById
    protected RelativeLayout cabinetButtonLayout;
    @ViewById
    protected ToggleButton cabinetToggleButton;
    @ViewById
    protected RelativeLayout settlementButtonLayout;
    @ViewById
    protected ToggleButton settlementToggleButton;
    @ViewById
    protected RelativeLayout couponButtonLayout;
    @ViewById
    protected ToggleButton couponToggleButton;
    @ViewById
    protected Button couponHelpButton;
    @ViewById
    protected Button deleteAllButton;

    @ColorRes
    protected int my_menu_text_title_normal_color;
    @ColorRes
    protected int my_menu_text_title_press_color;

    @ColorRes
    protected int night_my_edit_button_text_color;
    @ColorRes
    protected int night_common_header_line_view_color;
    @ColorRes
    protected int night_common_background_color;
    @ColorRes
    protected int night_my_header_background_color;
    @DrawableRes
    protected Drawable night_my_delete_btn_background;
    @ColorStateListRes
    protected ColorStateList night_header_title_text_color_selector;

    /**
     * Shared preferences wrapper; only the night-mode flag is read here, once, in
     * afterViewsCalled.
     */
    @Pref
    protected GlobalSettings_ settings;

    /**
     * Cached coupon help link. It is written by the background fetch and read on the UI thread
     * when the help button is clicked. An empty string means "not fetched yet or fetch failed",
     * which makes findCouponHelpLink try again on the next resume.
     */
    private String couponHelpUrl = "";

    /**
     * One constant per tab. applyMyType and replaceViewFragment branch on it, and the delete and
     * edit handlers act only for cabinet and recentlySeen.
     */
    public static enum MyType {
        cabinet,
        settlement,
        coupon,
        recentlySeen,
    }

    /**
     * Initial tab taken from the launching intent; applyMyType overwrites it on every tab change,
     * so onResume reopens the last chosen tab rather than the original extra.
     */
    @Extra
    protected MyType myType;

    @Bean
    protected ViewerHistorySqliteService viewerHistoryService;
    /**
     * Tab buttons in display order, built in afterViewsCalled; clearAllButtons iterates it to
     * reset every tab before one is highlighted.
     */
    private ToggleButton[] myMenuButtons;

    @Bean
    protected AsyncProcessor asyncProcessor;

    @Bean
    protected DaumLoginListener daumLoginListener;

    @Bean
    protected ConnectivityUtils connectivityUtils;

    /**
     * AndroidAnnotations routes broadcasts with this exact action string here; the string must
     * match the sender's byte for byte.
     */
    @Receiver(actions = "net.daum.adnroid.webtoon.recent_seen.edit.refresh")
    public void onActionEditRecentSeenRefresh() {
        refreshRecentSeenEditFragment();
    }

    @Receiver(actions = "net.daum.adnroid.webtoon.cabinet.edit.refresh")
    public void onActionEditCabinetRefresh() {
        refreshCabinetEditFragment();
    }

    /**
     * Looks up the cabinet edit fragment by the same simple-class-name tag that
     * showCabinetEditFragment uses, and reloads it only if it is currently attached. If edit mode
     * is not open, the lookup returns null and the broadcast is ignored. Any exception, including
     * a failed cast, is only logged.
     */
    private void refreshCabinetEditFragment() {
        try {
            MyCabinetEditFragment myCabinetEditFragment = (MyCabinetEditFragment)getSupportFragmentManager()
                    .findFragmentByTag(MyCabinetEditFragment.class.getSimpleName());
            if (myCabinetEditFragment != null) {
                myCabinetEditFragment.load();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Same as refreshCabinetEditFragment, for the recently-seen edit fragment and its tag.
     */
    private void refreshRecentSeenEditFragment() {
        try {
            MyRecentSeenEditFragment myRecentSeenEditFragment = (MyRecentSeenEditFragment)getSupportFragmentManager()
                    .findFragmentByTag(MyRecentSeenEditFragment.class.getSimpleName());
            if (myRecentSeenEditFragment != null) {
                myRecentSeenEditFragment.load();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Runs after view injection and before onResume, which is required because onResume calls
     * clearAllButtons, and that loops over myMenuButtons.
     */
    @AfterViews
    void afterViewsCalled() {
        myMenuButtons = new ToggleButton[]{recentSeenToggleButton, cabinetToggleButton, settlementToggleButton, couponToggleButton};
        if (settings.usingNightMode().get()) {
            setNightMode();
        }
    }

    /**
     * Recolors the header, tab bar, container and edit controls with the night resources. It is
     * applied only when the preference is on, and nothing here switches back to day colors.
     */
    private void setNightMode() {
        headerLayout.setBackgroundColor(night_my_header_background_color);
        headerTitleTextView.setTextColor(night_header_title_text_color_selector);
        myButtonLayout.setBackgroundColor(night_my_header_background_color);
        recentSeenButtonLayout.setBackgroundColor(night_my_header_background_color);
        cabinetButtonLayout.setBackgroundColor(night_my_header_background_color);
        settlementButtonLayout.setBackgroundColor(night_my_header_background_color);
        couponButtonLayout.setBackgroundColor(night_my_header_background_color);
        headerLineView.setBackgroundColor(night_common_header_line_view_color);
        endEditButton.setTextColor(night_my_edit_button_text_color);
        myFragmentLayout.setBackgroundColor(night_common_background_color);
        ViewCompatUtils.setBackground(deleteButton, night_my_delete_btn_background);
    }

    /**
     * Each resume resets the tabs, shows the fragment for myType, starts a coupon-link fetch if
     * none is cached, and sends a page-view event.
     */
    @Override
    protected void onResume() {
        super.onResume();
        clearAllButtons();
        applyMyType(myType);
        findCouponHelpLink();
        // Tracking errors are caught and logged so that a failure in the analytics call cannot
        // break resuming the screen.
        try {
            TiaraEventTrackParamsBuilder paramsBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", "daumwebtoon://my_page", getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(paramsBuilder);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Enters edit mode: hides the delete button, shows the edit bar and swaps in the edit
     * fragment. Settlement and coupon hide the delete button in applyMyType, so the fragment swap
     * only happens for cabinet and recently seen.
     */
    @Click
    void deleteButtonClicked() {
        if (deleteButton != null) {
            deleteButton.setVisibility(View.GONE);
        }

        if (editLayout != null) {
            editLayout.setVisibility(View.VISIBLE);
        }

        if (myType == MyType.cabinet) {
            showCabinetEditFragment();
        } else if (myType == MyType.recentlySeen) {
            showRecentSeenEditFragment();
        }
    }

    /**
     * Reuses an attached edit fragment found by tag or builds a new one, then replaces whatever is
     * in the container.
     */
    private void showRecentSeenEditFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        MyRecentSeenEditFragment myRecentSeenEditFragment = (MyRecentSeenEditFragment)getSupportFragmentManager()
                .findFragmentByTag(MyRecentSeenEditFragment.class.getSimpleName());
        if (myRecentSeenEditFragment == null) {
            myRecentSeenEditFragment = MyRecentSeenEditFragment_.builder().build();
        }
        // The tag is the simple name of the base class, not the generated subclass;
        // refreshRecentSeenEditFragment finds the fragment by this same tag, so both must change
        // together.
        transaction.replace(R.id.myFragmentLayout, myRecentSeenEditFragment, MyRecentSeenEditFragment.class.getSimpleName());

        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, instead of throwing IllegalStateException, at the cost of the change not being
        // kept if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Cabinet counterpart of showRecentSeenEditFragment, using MyCabinetEditFragment's simple name
     * as the tag.
     */
    private void showCabinetEditFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        MyCabinetEditFragment myCabinetEditFragment = (MyCabinetEditFragment)getSupportFragmentManager()
                .findFragmentByTag(MyCabinetEditFragment.class.getSimpleName());
        if (myCabinetEditFragment == null) {
            myCabinetEditFragment = MyCabinetEditFragment_.builder().build();
        }
        transaction.replace(R.id.myFragmentLayout, myCabinetEditFragment, MyCabinetEditFragment.class.getSimpleName());

        transaction.commitAllowingStateLoss();
    }

    /**
     * Deletes all entries of the current tab. Cabinet needs a login and runs the deletion through
     * AsyncProcessor. Recently seen is cleared directly on the calling thread. Other types do
     * nothing.
     */
    @Click
    void deleteAllButtonClicked() {
        if (myType == MyType.cabinet) {
            // When this returns false, no deletion is started and the screen stays in edit mode.
            if (LoginFormUtils.isLoggedInOrShow(MyActivity.this, daumLoginListener, true)) {
                // The arguments are positional and their meaning is fixed by AsyncProcessor.run.
                // The background callback comes first, then three post-execute callbacks: the
                // first two only show the failure toast, and the third inspects the result. Keep
                // this order when editing.
                asyncProcessor.run(MyActivity.this, true, false,
                        new AsyncProcessor.DoInBackgroundCallback<Boolean>() {

                            @Override
                            public Boolean doSomethingWhenCalledBack(Object... parameters) throws Throwable {
                                // Runs off the UI thread; its boolean becomes the result passed to
                                // the post-execute callbacks.
                                boolean isDeleted = Cabinet.removeAll();
                                return isDeleted;
                            }
                        },

                        new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
                            @Override
                            public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> asyncProcess, Boolean result, Throwable lastOccurredException) {
                                CustomToastUtils.showAtBottom(MyActivity.this, R.string.my_deleteAll_fail_notice);
                            }
                        },

                        new AsyncProcessor.OnPostExecuteCallback<Boolean>() {

                            @Override
                            public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> asyncProcess, Boolean result, Throwable lastOccurredException) {
                                CustomToastUtils.showAtBottom(MyActivity.this, R.string.my_deleteAll_fail_notice);
                            }
                        },

                        new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
                            @Override
                            public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> asyncProcess, Boolean result, Throwable lastOccurredException) {

                                // On success, edit mode is left with the delete button hidden (not
                                // shown, as endEditButtonClicked does) and the cabinet list
                                // fragment replaces the edit fragment; a false result only shows
                                // the failure toast.
                                if (result) {
                                    CustomToastUtils.showAtBottom(MyActivity.this, R.string.my_deleteAll_success_notice);
                                    if (deleteButton != null) {
                                        deleteButton.setVisibility(View.GONE);
                                    }

                                    if (editLayout != null) {
                                        editLayout.setVisibility(View.GONE);
                                    }
                                    showCabinetFragment();
                                } else {
                                    CustomToastUtils.showAtBottom(MyActivity.this, R.string.my_deleteAll_fail_notice);
                                }
                            }
                        },

                        null,
                        null,
                        null,
                        null,
                        new Object());
            }
        } else if (myType == MyType.recentlySeen) {
            // This removal runs on the UI thread. On true, the flow mirrors the cabinet success
            // path, ending on the recently-seen list fragment.
            if (viewerHistoryService.removeAll()) {
                CustomToastUtils.showAtBottom(MyActivity.this, R.string.my_deleteAll_success_notice);
                if (deleteButton != null) {
                    deleteButton.setVisibility(View.GONE);
                }

                if (editLayout != null) {
                    editLayout.setVisibility(View.GONE);
                }
                showRecentSeenFragment();
            } else {
                CustomToastUtils.showAtBottom(MyActivity.this, R.string.my_deleteAll_fail_notice);
            }
        }
    }

    /**
     * Leaves edit mode: shows the delete button again, hides the edit bar and swaps back to the
     * list fragment for cabinet or recently seen.
     */
    @Click
    void endEditButtonClicked() {
        if (deleteButton != null) {
            deleteButton.setVisibility(View.VISIBLE);
        }

        if (editLayout != null) {
            editLayout.setVisibility(View.GONE);
        }

        if (myType == MyType.cabinet) {
            showCabinetFragment();
        } else if (myType == MyType.recentlySeen) {
            showRecentSeenFragment();
        }
    }

    /**
     * Reuses the attached list fragment by tag or builds one tagged with its type. It uses the
     * same tag as the recentlySeen case in replaceViewFragment, so both paths find the same
     * instance.
     */
    private void showRecentSeenFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        MyRecentSeenFragment myRecentSeenFragment = (MyRecentSeenFragment)getSupportFragmentManager().findFragmentByTag(MyRecentSeenFragment.class.getSimpleName());
        if (myRecentSeenFragment == null) {
            myRecentSeenFragment = MyRecentSeenFragment_.builder().myType(MyType.recentlySeen).build();
        }
        transaction.replace(R.id.myFragmentLayout, myRecentSeenFragment, MyRecentSeenFragment.class.getSimpleName());

        transaction.commitAllowingStateLoss();
    }

    /**
     * Cabinet counterpart of showRecentSeenFragment; its tag is shared with the cabinet case of
     * replaceViewFragment.
     */
    private void showCabinetFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        MyCabinetFragment myCabinetFragment = (MyCabinetFragment)getSupportFragmentManager().findFragmentByTag(MyCabinetFragment.class.getSimpleName());
        if (myCabinetFragment == null) {
            myCabinetFragment = MyCabinetFragment_.builder().myType(MyType.cabinet).build();
        }
        transaction.replace(R.id.myFragmentLayout, myCabinetFragment, MyCabinetFragment.class.getSimpleName());

        transaction.commitAllowingStateLoss();
    }

    /**
     * Recently seen is the only tab that opens without a login check.
     */
    @Click
    protected void recentSeenToggleButtonClicked() {
        applyMyType(MyType.recentlySeen);
    }

    /**
     * The cabinet, settlement and coupon tabs change only when the login check returns true;
     * otherwise myType and the shown fragment stay as they were.
     */
    @Click
    protected void cabinetToggleButtonClicked() {
        if (LoginFormUtils.isLoggedInOrShow(this, daumLoginListener, true)) {
            applyMyType(MyType.cabinet);
        }
    }

    @Click
    protected void settlementToggleButtonClicked() {
        if (LoginFormUtils.isLoggedInOrShow(this, daumLoginListener, true)) {
            applyMyType(MyType.settlement);
        }
    }

    @Click
    protected void couponToggleButtonClicked() {
        if (LoginFormUtils.isLoggedInOrShow(this, daumLoginListener, true)) {
            applyMyType(MyType.coupon);
        }
    }

    /**
     * AndroidAnnotations runs this on the UI thread. Each case reuses the fragment already
     * attached under its class-name tag or builds a new one with its type set, then replaces the
     * container content.
     */
    @UiThread
    protected void replaceViewFragment(MyType myType) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            // A null type makes the enum switch throw NullPointerException, which the catch below
            // logs; no fragment is swapped in that case.
            switch (myType) {
                case cabinet:
                    MyCabinetFragment myCabinetFragment = (MyCabinetFragment)getSupportFragmentManager().findFragmentByTag(MyCabinetFragment.class.getSimpleName());
                    if (myCabinetFragment == null) {
                        myCabinetFragment = MyCabinetFragment_.builder().myType(MyType.cabinet).build();
                    }
                    transaction.replace(R.id.myFragmentLayout, myCabinetFragment, MyCabinetFragment.class.getSimpleName());
                    transaction.commitAllowingStateLoss();
                    break;
                case settlement:
                    MySettlementFragment mySettlementFragment = (MySettlementFragment)getSupportFragmentManager().findFragmentByTag(MySettlementFragment.class.getSimpleName());
                    if (mySettlementFragment == null) {
                        mySettlementFragment = MySettlementFragment_.builder().myType(MyType.settlement).build();
                    }
                    transaction.replace(R.id.myFragmentLayout, mySettlementFragment, MySettlementFragment.class.getSimpleName());
                    transaction.commitAllowingStateLoss();
                    break;
                case coupon:
                    MyCouponFragment myCouponFragment = (MyCouponFragment)getSupportFragmentManager().findFragmentByTag(MyCouponFragment.class.getSimpleName());
                    if (myCouponFragment == null) {
                        myCouponFragment = MyCouponFragment_.builder().myType(MyType.coupon).build();
                    }
                    transaction.replace(R.id.myFragmentLayout, myCouponFragment, MyCouponFragment.class.getSimpleName());
                    transaction.commitAllowingStateLoss();
                    break;
                case recentlySeen:
                    MyRecentSeenFragment myRecentSeenFragment = (MyRecentSeenFragment)getSupportFragmentManager().findFragmentByTag(MyRecentSeenFragment.class.getSimpleName());
                    if (myRecentSeenFragment == null) {
                        myRecentSeenFragment = MyRecentSeenFragment_.builder().myType(MyType.recentlySeen).build();
                    }
                    transaction.replace(R.id.myFragmentLayout, myRecentSeenFragment, MyRecentSeenFragment.class.getSimpleName());
                    transaction.commitAllowingStateLoss();
                    break;
            }
        } catch (RuntimeException ignore) {
            // Any RuntimeException from the transaction is logged with its stack trace and
            // dropped, so the container keeps its previous fragment.
            logger.error("\tactivity가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.", ignore);
        }
    }

    /**
     * Resets all tabs, highlights the chosen one and sets the type-specific buttons before storing
     * the type and swapping the fragment. For example, coupon checks the coupon tab, hides delete
     * and shows the help button, which clearAllButtons had hidden.
     */
    private void applyMyType(MyType _myType) {
        clearAllButtons();

        // The cabinet branch does not touch deleteButton, so its visibility stays as the previous
        // tab or edit action left it.
        if (_myType == MyType.cabinet) {
            if (cabinetToggleButton != null) {
                cabinetToggleButton.setSelected(true);
                cabinetToggleButton.setChecked(true);
                cabinetToggleButton.setTextColor(my_menu_text_title_press_color);
            }
        } else if (_myType == MyType.settlement) {
            if (settlementToggleButton != null) {
                settlementToggleButton.setSelected(true);
                settlementToggleButton.setChecked(true);
                settlementToggleButton.setTextColor(my_menu_text_title_press_color);
            }

            if (deleteButton != null) {
                deleteButton.setVisibility(View.GONE);
            }
        } else if (_myType == MyType.coupon) {
            if (couponToggleButton != null) {
                couponToggleButton.setSelected(true);
                couponToggleButton.setChecked(true);
                couponToggleButton.setTextColor(my_menu_text_title_press_color);
            }

            if (deleteButton != null) {
                deleteButton.setVisibility(View.GONE);
            }

            if (couponHelpButton != null) {
                couponHelpButton.setVisibility(View.VISIBLE);
            }
        } else if (_myType == MyType.recentlySeen) {
            if (recentSeenToggleButton != null) {
                recentSeenToggleButton.setSelected(true);
                recentSeenToggleButton.setChecked(true);
                recentSeenToggleButton.setTextColor(my_menu_text_title_press_color);
            }

            if (deleteButton != null) {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }

        // Stored before the swap so the delete and edit handlers act on the new tab even if the
        // fragment transaction fails.
        myType = _myType;
        replaceViewFragment(_myType);
    }

    /**
     * Unchecks every tab, restores the normal text color, and hides the edit bar and the coupon
     * help button; applyMyType re-enables whatever the chosen tab needs.
     */
    private void clearAllButtons() {
        // myMenuButtons is null until afterViewsCalled has run, and this loop would then throw
        // NullPointerException.
        for (ToggleButton button : myMenuButtons) {
            button.setSelected(false);
            button.setChecked(false);
            button.setTextColor(my_menu_text_title_normal_color);
        }
        if (editLayout != null) {
            editLayout.setVisibility(View.GONE);
        }
        if (couponHelpButton != null) {
            couponHelpButton.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the header title leaves the screen the same way the back key does when edit mode is
     * off.
     */
    @Click
    protected void headerTitleTextViewClicked() {
        try {
            finishActivity();
        } catch (Exception ignore) {
            logger.error(ignore.getMessage());
        }
    }

    /**
     * Fetches only while the cached URL is empty, so a successful fetch is reused on later resumes
     * and a failed one is retried.
     */
    private void findCouponHelpLink() {
        if (TextUtils.isEmpty(couponHelpUrl)) {
            findCouponHelpUrl();
        }
    }

    /**
     * AndroidAnnotations runs this on a background thread. A failed request, or a null result that
     * fails on reading url, resets the cache to empty.
     */
    @Background
    protected void findCouponHelpUrl() {
        Coupon findCouponHelp;
        try {
            findCouponHelp = Coupon.findCouponHelpUrl();
            couponHelpUrl = findCouponHelp.url;
        } catch (Exception e) {
            logger.error(e.getMessage());
            couponHelpUrl = "";
        }
    }

    /**
     * Opens the cached URL with ACTION_VIEW. If the fetch has not finished, the empty string is
     * still passed to startActivity, and any exception thrown is logged.
     */
    @Click
    protected void couponHelpButtonClicked() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(couponHelpUrl)));
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Before finishing, starts the list screen for each running task that belongs to this app and
     * holds exactly one activity, so closing this screen then does not leave that task empty.
     * CLEAR_TOP with SINGLE_TOP reuses an existing list screen in the stack instead of stacking a
     * new one.
     */
    public void finishActivity() {
        try {
            ActivityManager mngr = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most 200 running tasks; each matching task in the returned list triggers
            // one start of the list screen.
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = mngr.getRunningTasks(200);
            for (Iterator<ActivityManager.RunningTaskInfo> itr = runningTaskInfoList.iterator(); itr.hasNext(); ) {
                ActivityManager.RunningTaskInfo runningTaskInfo = itr.next();
                // The package name is compared as a literal, so the check matches only tasks whose
                // top activity is in that exact package.
                if ("net.daum.android.webtoon".equals(runningTaskInfo.topActivity.getPackageName()) &&
                        runningTaskInfo.numActivities == 1) {
                    ListActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                }
            }
            // finish runs whether or not the list screen was started.
            finish();
        } catch (Exception e) {
            // If the task query fails for any reason, the list screen is started unconditionally
            // before finishing, so the user always lands somewhere in the app.
            ListActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
            finish();
        }
    }

    /**
     * Back first leaves edit mode when the edit bar is visible, and only otherwise closes the
     * screen. Unlike the click handlers, this reads editLayout without a null check, so the layout
     * must contain it.
     */
    @Override
    public void onBackPressed() {
        if (editLayout.getVisibility() == View.VISIBLE) {
            endEditButtonClicked();
        } else {
            finishActivity();
        }
    }
}
