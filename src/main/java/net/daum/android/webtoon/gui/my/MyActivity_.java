/*
 * Extends MyActivity to fill in its fields, look up its views, and route its clicks, broadcasts
 * and threading. onCreate installs this class's notifier while init_ and the parent onCreate run,
 * so listeners registered in that window, this activity among them, hear about the later
 * setContentView of R.layout.my_activity. onViewChanged then binds every view field, attaches
 * click handlers and calls afterViewsCalled. The myType extra is read from the intent in init_ and
 * again on each setIntent. Two broadcast receivers live from init_ to onDestroy, and
 * replaceViewFragment and findCouponHelpUrl are redirected to the UI thread and a background
 * thread; IntentBuilder_ builds the launch intent.
 */
package net.daum.android.webtoon.gui.my;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.common.loader.AsyncProcessor_;
import net.daum.android.webtoon.service.ViewerHistorySqliteService_;
import net.daum.android.webtoon.util.ConnectivityUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyActivity_
    extends MyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which IntentBuilder_.myType stores the MyActivity.MyType value and from which
     * injectExtras_ reads it back.
     */
    public static final String MY_TYPE_EXTRA = "myType";
    /**
     * Holds the listeners registered while onCreate has it installed and notifies them on each
     * setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be restored once
        // super.onCreate returns; any registerOnViewChangedListener call before that restore lands
        // in onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs after init_, so settings, the resolved colors, the helper
        // instances and myType are already assigned when it runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the override below fires onViewChanged, which binds
        // views and calls afterViewsCalled.
        setContentView(R.layout.my_activity);
    }

    /**
     * Must run before super.onCreate: it creates the settings wrapper, resolves night-mode and
     * menu colors from resources, gets the helper instances, reads extras and registers the two
     * receivers.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new GlobalSettings_(this);
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ only while
        // onCreate's swap is in effect.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        night_header_title_text_color_selector = ContextCompat.getColorStateList(this, R.color.night_header_title_text_color_selector);
        night_my_delete_btn_background = ContextCompat.getDrawable(this, R.drawable.night_my_delete_btn_background);
        night_my_header_background_color = ContextCompat.getColor(this, R.color.night_my_header_background_color);
        night_common_background_color = ContextCompat.getColor(this, R.color.night_common_background_color);
        night_common_header_line_view_color = ContextCompat.getColor(this, R.color.night_common_header_line_view_color);
        night_my_edit_button_text_color = ContextCompat.getColor(this, R.color.night_my_edit_button_text_color);
        my_menu_text_title_press_color = ContextCompat.getColor(this, R.color.my_menu_text_title_press_color);
        my_menu_text_title_normal_color = ContextCompat.getColor(this, R.color.my_menu_text_title_normal_color);
        connectivityUtils = ConnectivityUtils_.getInstance_(this);
        viewerHistoryService = ViewerHistorySqliteService_.getInstance_(this);
        daumLoginListener = DaumLoginListener_.getInstance_(this);
        asyncProcessor = AsyncProcessor_.getInstance_(this);
        // If the launching intent has no myType extra, the field keeps whatever value MyActivity
        // gives it.
        injectExtras_();
        intentFilter1_.addAction("net.daum.adnroid.webtoon.cabinet.edit.refresh");
        intentFilter2_.addAction("net.daum.adnroid.webtoon.recent_seen.edit.refresh");
        // Paired with unregisterReceiver in onDestroy; registering without that pairing leaks the
        // receiver, and unregistering one that was never registered throws
        // IllegalArgumentException.
        registerReceiver(onActionEditCabinetRefreshReceiver_, intentFilter1_);
        registerReceiver(onActionEditRecentSeenRefreshReceiver_, intentFilter2_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets onViewChanged find the newly inflated views; the
        // other two overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Caller entry point, e.g. MyActivity_.intent(context).myType(type).startForResult(code) opens
     * this activity with that type.
     */
    public static MyActivity_ .IntentBuilder_ intent(Context context) {
        return new MyActivity_ .IntentBuilder_(context);
    }

    public static MyActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MyActivity_ .IntentBuilder_(fragment);
    }

    public static MyActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Unchecked cast: the caller's expected type must match the view's real class, or a
     * ClassCastException appears where the result is assigned.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    /**
     * Runs on each setContentView. A view missing from the layout leaves its field null and gets
     * no click handler, because every listener is attached behind a null check.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recentSeenToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.recentSeenToggleButton));
        cabinetToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.cabinetToggleButton));
        settlementToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.settlementToggleButton));
        couponToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.couponToggleButton));
        deleteButton = ((Button) hasViews.internalFindViewById(R.id.deleteButton));
        editLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.editLayout));
        myButtonLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.myButtonLayout));
        headerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.headerLayout));
        recentSeenButtonLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.recentSeenButtonLayout));
        cabinetButtonLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.cabinetButtonLayout));
        settlementButtonLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.settlementButtonLayout));
        couponButtonLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.couponButtonLayout));
        headerTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.headerTitleTextView));
        headerLineView = hasViews.internalFindViewById(R.id.headerLineView);
        endEditButton = ((Button) hasViews.internalFindViewById(R.id.endEditButton));
        deleteAllButton = ((Button) hasViews.internalFindViewById(R.id.deleteAllButton));
        couponHelpButton = ((Button) hasViews.internalFindViewById(R.id.couponHelpButton));
        myFragmentLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.myFragmentLayout));
        if (deleteButton!= null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_ .this.deleteButtonClicked();
                }

            }
            );
        }
        if (deleteAllButton!= null) {
            deleteAllButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_ .this.deleteAllButtonClicked();
                }

            }
            );
        }
        if (endEditButton!= null) {
            endEditButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_ .this.endEditButtonClicked();
                }

            }
            );
        }
        if (recentSeenToggleButton!= null) {
            recentSeenToggleButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_ .this.recentSeenToggleButtonClicked();
                }

            }
            );
        }
        if (cabinetToggleButton!= null) {
            cabinetToggleButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_ .this.cabinetToggleButtonClicked();
                }

            }
            );
        }
        if (settlementToggleButton!= null) {
            settlementToggleButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_ .this.settlementToggleButtonClicked();
                }

            }
            );
        }
        if (couponToggleButton!= null) {
            couponToggleButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_ .this.couponToggleButtonClicked();
                }

            }
            );
        }
        if (headerTitleTextView!= null) {
            headerTitleTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_ .this.headerTitleTextViewClicked();
                }

            }
            );
        }
        if (couponHelpButton!= null) {
            couponHelpButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyActivity_ .this.couponHelpButtonClicked();
                }

            }
            );
        }
        // Called last so MyActivity's afterViewsCalled sees every view field and click handler
        // already in place.
        afterViewsCalled();
    }

    /**
     * Called from init_ and from setIntent; a null extras bundle or a missing key leaves myType
     * unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MY_TYPE_EXTRA)) {
                // Expects the MyType object put there by IntentBuilder_.myType; a serializable of
                // another type would fail this cast.
                myType = ((MyActivity.MyType) extras_.getSerializable(MY_TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras after replacing the intent keeps myType in step with the newest
        // intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Each filter matches one refresh action, which init_ adds before registering the receivers.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final IntentFilter intentFilter2_ = new IntentFilter();

    /**
     * Forwards the cabinet edit refresh broadcast to onActionEditCabinetRefresh; the second
     * receiver below does the same for the recent-seen action.
     */
    private final BroadcastReceiver onActionEditCabinetRefreshReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onActionEditCabinetRefresh();
        }

    }
    ;

    private final BroadcastReceiver onActionEditRecentSeenRefreshReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onActionEditRecentSeenRefresh();
        }

    }
    ;

    @Override
    public void onDestroy() {
        // Both receivers are removed before super.onDestroy, undoing the registration done in
        // init_.
        unregisterReceiver(onActionEditCabinetRefreshReceiver_);
        unregisterReceiver(onActionEditRecentSeenRefreshReceiver_);
        super.onDestroy();
    }

    @Override
    protected void replaceViewFragment(final MyActivity.MyType myType) {
        // Hands the parent's replaceViewFragment to the UI-thread executor with no delay, so this
        // method may be called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyActivity_ .super.replaceViewFragment(myType);
            }

        }
        , 0L);
    }

    @Override
    protected void findCouponHelpUrl() {
        // Runs the parent's findCouponHelpUrl on a background executor with an empty id and serial
        // and no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyActivity_.super.findCouponHelpUrl();
                } catch (Throwable e) {
                    // Any Throwable goes to the thread's default uncaught exception handler, so
                    // the failure is reported rather than dropped inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Holds the launch intent for MyActivity_ and records which kind of caller, a context, a
     * framework fragment or a support fragment, should start it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Checks callers in a fixed order so the result goes back to the right place: support
         * fragment first, then framework fragment, then an Activity context. A plain Context
         * cannot receive results, so it just starts the activity and requestCode is ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Fragment.startActivityForResult with an options bundle exists only from
                    // JELLY_BEAN (API 16); below that, lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the type under MY_TYPE_EXTRA, where injectExtras_ reads it once the activity
         * starts.
         */
        public MyActivity_ .IntentBuilder_ myType(MyActivity.MyType myType) {
            return super.extra(MY_TYPE_EXTRA, myType);
        }

    }

}
