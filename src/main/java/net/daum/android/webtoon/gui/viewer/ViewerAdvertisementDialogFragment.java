/*
 * Shows one ad from an AdContainer in a transparent dialog while forcing the host activity into
 * portrait. show replaces any dialog under the same tag and sets activity and adContainer right
 * after calling show; because the transaction commits asynchronously, both are set before onResume
 * calls load. The orientation found when the dialog first appears is kept in requestedOrientation
 * and saved across re-creation. It is put back when the dialog is cancelled, closed with the
 * button, or fails to load.
 */
package net.daum.android.webtoon.gui.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valuepotion.sdk.AdContainer;
import com.valuepotion.sdk.VPAdView;
import com.valuepotion.sdk.ad.Ad;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class ViewerAdvertisementDialogFragment extends DialogFragment {

    private static final Logger logger = LoggerFactory.getLogger(ViewerAdvertisementDialogFragment.class);

    private static final String FRAGMENT_TAG = "ViewerAdvertisementDialogFragment";

    @Pref
    protected GlobalSettings_ settings;

    @ViewById
    protected LinearLayout adLayout;

    /**
     * Set by show and again in onAttach; used as the context for the ad view.
     */
    public Activity activity;

    /**
     * Source of the ad; it must be set before onResume, or load throws and the dialog closes.
     */
    public AdContainer adContainer;

    private int requestedOrientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.transparentDialogFragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewer_advertisement_dialog_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 기존 방향을 저장하고 Portrait 로 고정
        if (savedInstanceState != null) requestedOrientation = savedInstanceState.getInt("requestedOrientation", requestedOrientation);
        else requestedOrientation = getActivity().getRequestedOrientation();
        // The lock is applied only after the original value is read, so a fresh dialog records the
        // activity's own setting and a re-created one reuses the saved value rather than the
        // portrait lock.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the original orientation so a re-created dialog does not record portrait as the
        // value to restore.
        outState.putInt("requestedOrientation", requestedOrientation);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // This runs on every resume, but an ad is popped and added only while none is shown. If
            // loading fails for any reason, the dialog is dismissed.
            if (adLayout.getChildCount() == 0) {
                load();
            }
        } catch (Exception e) {
            // Dismissing does not go through onCancel, so the orientation is put back here before
            // the dialog closes.
            getActivity().setRequestedOrientation(requestedOrientation);
            closeDialog();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            // Back key or outside touch lands here; a failure while restoring is only logged so
            // the cancellation still completes.
            getActivity().setRequestedOrientation(requestedOrientation);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        super.onCancel(dialog);
    }

    public void load() {
        // Any exception here, such as from a null adContainer, propagates to onResume, which
        // restores the orientation and closes the dialog.
        Ad ad = adContainer.popAd();
        VPAdView vpAdView = new VPAdView(activity);
        vpAdView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        vpAdView.load(ad, null);
        adLayout.addView(vpAdView);
    }

    @Click
    void cancelButtonClicked() {
        try {
            getActivity().setRequestedOrientation(requestedOrientation);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        // Dismissing does not call onCancel, so the button restores the orientation itself;
        // allowing state loss avoids failing after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    @UiThread
    protected void closeDialog() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    public static ViewerAdvertisementDialogFragment show (Handler handler, FragmentManager fm, Activity activity, AdContainer adContainer) {
        ViewerAdvertisementDialogFragment viewerAdvertisementDialogFragment = null;
        try {
            FragmentTransaction ft = fm.beginTransaction();
            // Removing an earlier dialog with the same tag in the same transaction keeps at most
            // one on screen.
            Fragment prev = fm.findFragmentByTag(FRAGMENT_TAG);
            if (prev != null) {
                ft.remove(prev);
            }

            viewerAdvertisementDialogFragment = ViewerAdvertisementDialogFragment_.builder().build();
            viewerAdvertisementDialogFragment.show(ft, FRAGMENT_TAG);
            viewerAdvertisementDialogFragment.activity = activity;
            viewerAdvertisementDialogFragment.adContainer = adContainer;
        } catch (RuntimeException e) {
            e.printStackTrace();
            // On failure the caller gets null instead of a dialog.
            viewerAdvertisementDialogFragment = null;
        }
        return viewerAdvertisementDialogFragment;
    }
}
