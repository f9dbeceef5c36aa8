/*
 * Shows the detail screen for one webtoon, built from the webtoon argument: a header with
 * thumbnail, title and pen names, a button that either starts reading or resumes the last-read
 * episode, and an episode grid placed in a child container. Setup runs in two steps: init applies
 * night colours once the views are bound, then onActivityCreated fills the views, mounts the grid,
 * starts the cabinet lookup and records tracking. The cabinet and push buttons share the state
 * previousCabinet and newCabinet. Each toggle does its server call and re-lookup off the UI
 * thread. It then adopts newCabinet as previousCabinet and redraws both buttons.
 */
package net.daum.android.webtoon.gui.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.dialog.ConfirmAndCancelButtonsDialogFragment;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.gui.viewer.ViewerActivity_;
import net.daum.android.webtoon.model.Artist;
import net.daum.android.webtoon.model.Cabinet;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.TransactionToken;
import net.daum.android.webtoon.model.ViewerHistory;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.service.PushService;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.service.ViewerHistorySqliteService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.ContentDescriptionUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.LoginFormUtils;
import net.daum.android.webtoon.util.PreventMultiClickUtils;
import net.daum.android.webtoon.util.ShareUtils;
import net.daum.android.webtoon.util.ThumnailUrlUtils;
import net.daum.android.webtoon.util.ViewCompatUtils;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.multi_view_fragment)
public class MultiViewFragment extends Fragment implements UriGetter {

    private static final Logger logger = LoggerFactory.getLogger(MultiViewFragment.class);
    public static final String FRAGMENT_TAG = "MultiViewFragment";

    /**
     * Webtoon being shown, set through the generated builder. Every click handler and getUriString
     * read it, so it must be non-null before the view is created.
     */
    @FragmentArg
    protected Webtoon webtoon;

    @Bean
    protected ActivityTracker activityTracker;

    @Bean
    protected AsyncProcessor asyncProcessor;

    @Bean
    protected ConnectivityUtils connectivityUtils;

    @Bean
    protected DaumLoginListener daumLoginListener;

    @Bean
    protected ShareUtils shareUtils;

    /**
     * Each action button except more and title is passed to this helper's apply before it acts.
     */
    @Bean
    protected PreventMultiClickUtils reventMultiClickUtils;

    @Bean
    protected PushService pushService;

    @Bean
    protected UserService userService;

    @ViewById
    protected LinearLayout multiViewFragmentLayout;

    @ViewById
    protected RelativeLayout infoLayout;

    @ViewById
    protected FrameLayout multiEpisodeListFragmentLayout;

    @ViewById
    protected RelativeLayout headerLayout;

    @ViewById
    protected ImageView webtoonImageView;

    @ViewById
    protected TextView titleTextView;

    @ViewById
    protected TextView artistNameTextView;

    @ViewById
    protected Button shareButton;

    @ViewById
    protected Button pushButton;

    @ViewById
    protected Button cabinetButton;

    @ViewById
    protected Button moreButton;

    @ViewById
    protected Button settlementButton;

    @Bean
    protected ViewerHistorySqliteService viewerHistoryService;

    @ViewById
    protected Button firstWebtoonShowButton;
    @ViewById
    protected Button continuouslyWebtoonShowButton;

    @ViewById
    protected View headerLineView;
    @ViewById
    protected View infoLineView;

    @Pref
    protected GlobalSettings_ settings;

    /**
     * Episode id to open from the resume button. It is 0 whenever setContinuousButtonState found
     * no history, and the int cast truncates the history's episode id.
     */
    int continuouslyEposodeId;

    /**
     * Last known cabinet entry for this webtoon, where null means it is not in the cabinet. The
     * toggles choose create or remove from it, and setCabinetAndPushButton draws both buttons from
     * it.
     */
    private Cabinet previousCabinet;

    /**
     * Written by the background step of a toggle and read in its post-execute step, which copies
     * it into previousCabinet.
     */
    private Cabinet newCabinet;

    /**
     * Bound to the thread that constructs the fragment, and handed to the dialog show helpers.
     */
    private final Handler handler = new Handler();

    @UiThread
    public void setContinuousButtonState() {
        ViewerHistory history = viewerHistoryService.getContinuouslyViewerHistoriesWithContentType(webtoon.id, ContentType.webtoonEpisode);
        try {
            if (history != null) {
                firstWebtoonShowButton.setVisibility(View.GONE);
                // The label is a fixed prefix followed by the saved episode's title.
                continuouslyWebtoonShowButton.setText("이어보기 " + history.episode.title);
                continuouslyWebtoonShowButton.setVisibility(View.VISIBLE);
                continuouslyEposodeId = (int)history.episode.id;
                continuouslyWebtoonShowButton.setSelected(true);
            } else {
                firstWebtoonShowButton.setVisibility(View.VISIBLE);
                continuouslyWebtoonShowButton.setVisibility(View.GONE);
                // Reset to 0 so a stale id from an earlier call cannot reach the resume button.
                continuouslyEposodeId = 0;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
    
    /**
     * Each step below sits in its own try, so one failing step (a missing view, missing data) is
     * logged without skipping the ones after it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setContinuousButtonState();
        
        try {
            // Only an ageGrade of exactly 19 prefixes the title with the ico_home_19 drawable,
            // with 10 pixels of padding.
            if (webtoon.ageGrade == 19) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ico_home_19);
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                titleTextView.setCompoundDrawablePadding(10);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        try {
            titleTextView.setText(webtoon.title);
            // Several artists are joined into one line by Artist.joinArtistsPenName.
            artistNameTextView.setText(Artist.joinArtistsPenName(webtoon.cartoon.artists));
            ImageLoader.getInstance().displayImage(ThumnailUrlUtils.getThumbnailUrl(webtoon.getAppThumbnailImageUrl(), ThumnailUrlUtils.Size._336x194), webtoonImageView);
            // The purchase button appears only when relatedProducts holds at least one item; a
            // null list and an empty one both hide it.
            if (webtoon.relatedProducts == null || webtoon.relatedProducts.isEmpty()) {
                settlementButton.setVisibility(View.GONE);
            } else {
                settlementButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        // Posted to the UI thread, so it runs after this method returns.
        setButtonsEnabled(true);

        try {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // A grid left under the same tag, for example after the activity is recreated, is
            // removed so a new one with the current webtoon replaces it.
            Fragment multiEpisodeListFragment = getFragmentManager().findFragmentByTag("MultiEpisodeListFragment");
            if (multiEpisodeListFragment != null) {
                fragmentTransaction.remove(multiEpisodeListFragment);
            }

            multiEpisodeListFragment = MultiEpisodeGridFragment_.builder().webtoon(webtoon).build();
            fragmentTransaction.replace(R.id.multiEpisodeListFragmentLayout, multiEpisodeListFragment, "MultiEpisodeListFragment");
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state. Any RuntimeException from this block is only logged at debug level.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (RuntimeException ignore) {
            // 다이얼로그를 표시하기 직전에 Activity가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.
            logger.debug("\t다이얼로그를 표시하기 직전에 Activity가 사라진 것으로 의심된 상황이 발생했습니다. 무시되지만 로그만 출력합니다.", ignore);
        }

        // Runs on a background thread, so the cabinet buttons keep their layout drawables until
        // the lookup finishes.
        refreshCabinetAndPushButton();

        activityTracker.addFootprint(this);


        try {
            // Casts the host to ViewActivity for its page id. A different host throws
            // ClassCastException, which the catch logs, so no page event is sent.
            TiaraEventTrackParamsBuilder pageParamBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), ((net.daum.android.webtoon.gui.view.ViewActivity) getActivity()).getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(pageParamBuilder);
        } catch (Exception ignore) {
            logger.error(ignore.getMessage());
        }

    }

    /**
     * Recolours the screen for night mode and swaps the button backgrounds for their night
     * drawables. init calls it once when the usingNightMode preference is on.
     */
    protected void setNightMode() {
        multiViewFragmentLayout.setBackgroundColor(Color.parseColor("#000000"));
        infoLayout.setBackgroundColor(Color.parseColor("#000000"));

        headerLineView.setBackgroundColor(Color.parseColor("#FF2A2A2A"));
        infoLineView.setBackgroundColor(Color.parseColor("#FF2A2A2A"));

        titleTextView.setTextColor(Color.parseColor("#FFFFFF"));
        artistNameTextView.setTextColor(Color.parseColor("#919191"));

        headerLayout.setBackgroundColor(Color.parseColor("#2E2E2E"));
        continuouslyWebtoonShowButton.setTextColor(Color.parseColor("#FFFFFF"));
        firstWebtoonShowButton.setTextColor(Color.parseColor("#FFFFFF"));
        // The episode grid container is set to white, unlike the black backgrounds above.
        multiEpisodeListFragmentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        ViewCompatUtils.setBackground(firstWebtoonShowButton, ContextCompat.getDrawable(getContext(), R.drawable.night_bg_normal_button_background));
        ViewCompatUtils.setBackground(continuouslyWebtoonShowButton, ContextCompat.getDrawable(getContext(), R.drawable.night_bg_normal_button_background));
        ViewCompatUtils.setBackground(cabinetButton, ContextCompat.getDrawable(getContext(), R.drawable.night_btn_home_cabinet_background));
        ViewCompatUtils.setBackground(pushButton, ContextCompat.getDrawable(getContext(), R.drawable.night_btn_home_alarm_background));
        ViewCompatUtils.setBackground(moreButton, ContextCompat.getDrawable(getContext(), R.drawable.night_btn_home_more_background));
    }

    /**
     * AndroidAnnotations runs this once the views are bound, which is before onActivityCreated, so
     * night colours are in place before the content is filled in.
     */
    @AfterViews
    protected void init() {
        if (settings.usingNightMode().get())
            setNightMode();
    }

    /**
     * Looks up the cabinet entry off the UI thread and stores it in previousCabinet. When there is
     * none it only sets the off-state accessibility texts; otherwise it posts
     * setCabinetAndPushButton. A lookup failure is logged and leaves both buttons unchanged.
     */
    @Background
    protected void refreshCabinetAndPushButton() {
        try {
            previousCabinet = Cabinet.findByWebtoonId(webtoon.id);
            if (previousCabinet == null) {
                cabinetButton.setContentDescription(ContentDescriptionUtils.returnOffStateDescription(getActivity(), R.string.view_cabinetButton_contentDescription));
                pushButton.setContentDescription(ContentDescriptionUtils.returnOffStateDescription(getActivity(), R.string.view_pushButton_contentDescription));
            } else {
                setCabinetAndPushButton();
            }
        } catch (Exception ignore) {
            logger.debug("refreshCabinetAndPushButton Error : {} ", ignore);
        }
    }

    /**
     * Derives both button images and accessibility texts from previousCabinet alone. With no
     * entry, both are off. With an entry, the cabinet is on and push follows androidPushOnOff,
     * where only the exact string "on" counts as on.
     */
    @UiThread
    protected void setCabinetAndPushButton() {
        try {
            if (previousCabinet == null) {
                cabinetButton.setBackgroundResource(R.drawable.btn_home_cabinet_normal);
                cabinetButton.setContentDescription(ContentDescriptionUtils.returnOffStateDescription(getActivity(), R.string.view_cabinetButton_contentDescription));
                pushButton.setBackgroundResource(R.drawable.btn_home_alarm_normal);
                pushButton.setContentDescription(ContentDescriptionUtils.returnOffStateDescription(getActivity(), R.string.view_pushButton_contentDescription));
            } else {
                cabinetButton.setBackgroundResource(R.drawable.btn_home_cabinet_press);
                cabinetButton.setContentDescription(ContentDescriptionUtils.returnOnStateDescription(getActivity(), R.string.view_cabinetButton_contentDescription));
                if ("on".equals(previousCabinet.androidPushOnOff)) {
                    pushButton.setBackgroundResource(R.drawable.btn_home_alarm_press);
                    pushButton.setContentDescription(ContentDescriptionUtils.returnOnStateDescription(getActivity(), R.string.view_pushButton_contentDescription));
                } else {
                    pushButton.setBackgroundResource(R.drawable.btn_home_alarm_normal);
                    pushButton.setContentDescription(ContentDescriptionUtils.returnOffStateDescription(getActivity(), R.string.view_pushButton_contentDescription));
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * One switch for the share, push, cabinet, more and purchase buttons. The resume, start and
     * info controls are left alone.
     */
    @UiThread
    protected void setButtonsEnabled(boolean enabled) {
        try {
            shareButton.setEnabled(enabled);
            pushButton.setEnabled(enabled);
            cabinetButton.setEnabled(enabled);
            moreButton.setEnabled(enabled);
            settlementButton.setEnabled(enabled);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * The title area acts as a back button by delegating to the activity.
     */
    @Click
    protected void titleLayoutClicked() {
        getActivity().onBackPressed();
    }

    @Click
    protected void shareButtonClicked() {

        reventMultiClickUtils.apply(shareButton);

        // The shared text is the webtoon title, a " - " separator, then its share URL.
        shareUtils.sharePage(getActivity(), getString(R.string.common_shareWebtoonTitle_text), webtoon.title + " - " + webtoon.getShareUrl());
    }

    @Click
    protected void cabinetButtonClicked() {

        reventMultiClickUtils.apply(cabinetButton);

        // When not logged in, the helper shows the login form and nothing else happens on this
        // tap.
        if (LoginFormUtils.isLoggedInOrShow(getActivity(), daumLoginListener, true)) {
            // Positional arguments to asyncProcessor.run: the background callback comes third and
            // the post-execute callback sixth, and the nulls leave the other hooks unset.
            asyncProcessor.run(getActivity(), true, false, new AsyncProcessor.DoInBackgroundCallback<Boolean>() {
                @Override
                public Boolean doSomethingWhenCalledBack(Object... params) throws Throwable {
                    // Sets the transaction cookie before the cabinet call, on the same background
                    // thread.
                    TransactionToken.getAndSetCookie();

                    boolean result;
                    // Toggles membership: no entry means add, an existing entry means remove.
                    if (previousCabinet == null) {
                        result = Cabinet.create(webtoon.id);
                    } else {
                        result = Cabinet.remove(webtoon.id);
                    }

                    try {
                        newCabinet = Cabinet.findByWebtoonId(webtoon.id);
                    } catch (WebtoonException ignore) {
                        // A failed re-lookup is stored as null, which setCabinetAndPushButton
                        // later draws as not in the cabinet.
                        newCabinet = null;
                    }

                    return result;
                }
            }, null, null, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
                @Override
                public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> process, Boolean result, Throwable lastOccurredException) {
                    // The toast is chosen by the state before the toggle. Removing also sends the
                    // push.changed broadcast, since removing the cabinet entry affects push too.
                    if (result) {
                        if (previousCabinet == null) {
                            CustomToastUtils.showAtBottom(getActivity(), R.string.view_cabinet_insert_notice);
                        } else {
                            try {
                                Intent intent = new Intent("net.daum.android.webtoon.push.changed");
                                getActivity().sendBroadcast(intent);
                            } catch (Exception e) {
                                logger.error(e.getMessage());
                            }
                            CustomToastUtils.showAtBottom(getActivity(), R.string.view_cabinet_delete_notice);
                        }
                        // previousCabinet is replaced only on success; after a failure it keeps
                        // the old state, so the next tap tries the same action again.
                        previousCabinet = newCabinet;
                        setCabinetAndPushButton();
                        // Tells other receivers to reload the cabinet after a successful add or
                        // remove.
                        getActivity().sendBroadcast(new Intent("net.daum.adnroid.webtoon.cabinet.refresh"));
                    } else {
                        CustomToastUtils.showAtBottom(getActivity(), R.string.view_cabinet_fail_notice);
                    }
                }
            }, null, null, null, null, new Object());
        }
    }

    /**
     * Push needs login and the global sendingCabinetNotification preference. While that preference
     * is off, a tap only offers to turn it on and this webtoon's push state stays as it was.
     */
    @Click
    protected void pushButtonClicked() {

        reventMultiClickUtils.apply(pushButton);

        if (LoginFormUtils.isLoggedInOrShow(getActivity(), daumLoginListener, true)) {

            if (!settings.sendingCabinetNotification().get()) {
                ConfirmAndCancelButtonsDialogFragment.show(handler, getFragmentManager(), "", getString(R.string.view_push_setting_on_notice), null, new DialogButtonClickedCallback() {

                    @Override
                    public void doSomethingWhenButtonClicked() {
                        // Confirming stores the preference and registers with the push server. The
                        // user taps again to switch on push for this webtoon.
                        settings.edit().sendingCabinetNotification().put(true).apply();
                        pushService.registNotificationAndPushStateToServer();
                    }
                }, null, null);

            } else {
                asyncProcessor.run(getActivity(), true, false, new AsyncProcessor.DoInBackgroundCallback<Boolean>() {
                    @Override
                    public Boolean doSomethingWhenCalledBack(Object... params) throws Throwable {
                        TransactionToken.getAndSetCookie();

                        boolean result;
                        // With no cabinet entry or push "off", push is created; otherwise it is
                        // removed. Example: an entry whose androidPushOnOff is "off" calls
                        // pushCreate and then shows the push insert notice.
                        if (previousCabinet == null || "off".equals(previousCabinet.androidPushOnOff)) {
                            result = Cabinet.pushCreate(webtoon.id);
                        } else {
                            result = Cabinet.pushRemove(webtoon.id);
                        }

                        try {
                            newCabinet = Cabinet.findByWebtoonId(webtoon.id);
                        } catch (WebtoonException ignore) {
                            // A failed re-lookup becomes a placeholder entry with push "off".
                            // Since it is not null, the cabinet button then shows as on while push
                            // shows as off.
                            newCabinet = new Cabinet();
                            newCabinet.androidPushOnOff = "off";
                        }

                        return result;
                    }
                }, null, null, new AsyncProcessor.OnPostExecuteCallback<Boolean>() {
                    @Override
                    public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<Boolean> process, Boolean result, Throwable lastOccurredException) {
                        if (result) {
                            // With no earlier entry, pushCreate ran and the combined
                            // cabinet-and-push notice is shown. With an entry, an "on" push was
                            // removed and any other value was added. Every success sends
                            // push.changed.
                            if (previousCabinet != null) {
                                if ("on".equals(previousCabinet.androidPushOnOff)) {
                                    Intent intent = new Intent("net.daum.android.webtoon.push.changed");
                                    getActivity().sendBroadcast(intent);
                                    CustomToastUtils.showAtBottom(getActivity(), R.string.view_push_delete_notice);
                                } else {
                                    Intent intent = new Intent("net.daum.android.webtoon.push.changed");
                                    getActivity().sendBroadcast(intent);
                                    CustomToastUtils.showAtBottom(getActivity(), R.string.view_push_insert_notice);
                                }
                            } else {
                                Intent intent = new Intent("net.daum.android.webtoon.push.changed");
                                getActivity().sendBroadcast(intent);
                                CustomToastUtils.showAtBottom(getActivity(), R.string.view_cabinet_and_push_insert_notice);
                            }
                            // Same hand-over as the cabinet toggle: the re-fetched entry becomes
                            // the state both buttons are drawn from.
                            previousCabinet = newCabinet;
                            setCabinetAndPushButton();
                            getActivity().sendBroadcast(new Intent("net.daum.adnroid.webtoon.cabinet.refresh"));
                        } else {
                            CustomToastUtils.showAtBottom(getActivity(), R.string.view_push_fail_notice);
                        }
                    }
                }, null, null, null, null, new Object());

            } //if~else끝
        }

    }

    /**
     * The purchase dialog needs login and then a passed real-name check, which otherwise only
     * shows a toast.
     */
    @Click
    protected void settlementButtonClicked() {

        reventMultiClickUtils.apply(settlementButton);

        if (LoginFormUtils.isLoggedInOrShow(getActivity(), daumLoginListener, true)) {
            if (userService.validateCheckingRealName()) {

                MobileLoginLibrary loginExManager = MobileLoginLibrary.getInstance();
                LoginStatus loginStatus = loginExManager.getLoginStatus();

                String returnUrl = "daumwebtoon://view/%d";
                returnUrl = String.format(Locale.KOREAN, returnUrl, webtoon.id);

                // Hands the return URL, relatedProducts and the logged-in id from the login
                // library to the purchase dialog.
                SettlementDialogFragment.show(handler, getFragmentManager(), 0L, 0L, 0L, returnUrl, webtoon.relatedProducts, loginStatus.getLoginId(), null, null);
            } else {
                CustomToastUtils.showAtBottom(getActivity(), R.string.common_checkingRealName_message);
            }
        }
    }

    /**
     * Opens the more dialog for this webtoon with no login or multi-click guard.
     */
    @Click
    protected void moreButtonClicked() {
        MoreDialogFragment.show(handler, getFragmentManager(), webtoon, true);
    }

    /**
     * Any earlier info dialog under the same tag is removed in the same transaction that shows the
     * new one.
     */
    @Click
    protected void infoClickLayoutClicked() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment previousFragment = getFragmentManager().findFragmentByTag("InfoDialogFragment");
        if (previousFragment != null) {
            fragmentTransaction.remove(previousFragment);
        }
        // Putting the transaction on the back stack lets back dismiss the info dialog and undo the
        // removal.
        fragmentTransaction.addToBackStack(null);

        // DialogFragment.show with a transaction commits it, so no separate commit is needed.
        InfoDialogFragment_.builder().webtoon(webtoon).build().show(fragmentTransaction, "InfoDialogFragment");

    }

    /**
     * Opens the viewer at the entry at the end of webtoonEpisodes. The list must be non-empty,
     * since get(size - 1) throws on an empty one.
     */
    @Click
    protected void firstWebtoonShowButtonClicked() {

        ViewerActivity_.intent(getActivity()).contentId(webtoon.webtoonEpisodes.get(webtoon.webtoonEpisodes.size() - 1).id).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }

    @Click
    protected void continuouslyWebtoonShowButtonClicked() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing viewer on the task instead of stacking
        // another. An id of 0 is passed unchanged when no history was found.
        ViewerActivity_.intent(getActivity()).contentId(continuouslyEposodeId).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }

    private static final String URI_PATTERN = "daumwebtoon://view/%s";

    @Override
    public String getUriString() {
        return String.format(URI_PATTERN, webtoon.id);
    }

}
