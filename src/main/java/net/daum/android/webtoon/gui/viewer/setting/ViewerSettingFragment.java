/*
 * Settings panel shown over the viewer. It reads toggle states and a brightness level from the
 * shared preferences, writes each toggle back when its row is tapped, and pushes scaling,
 * background sound and brightness changes to the hosting ViewerActivity. onCreateView chooses the
 * layout from the night-mode preference. ViewerSettingFragment_ fills the annotated view fields
 * after the view is created, so onResume, bind and the click handlers depend on that view
 * existing. bind decides which rows are visible for the current viewer mode and content type. Each
 * tap also sends a Tiara click event carrying the activity's page id and raw click position.
 */
package net.daum.android.webtoon.gui.viewer.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.gui.viewer.ViewerFragmentType;
import net.daum.android.webtoon.model.ContentType;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class ViewerSettingFragment extends Fragment {
    private static final Logger logger = LoggerFactory.getLogger(ViewerSettingFragment.class);

    /**
     * Row containers: bind sets their visibility, and each row's tap handler flips the matching
     * toggle button. They stay null until the view is created and are cleared again when it is
     * destroyed.
     */
    @ViewById
    protected LinearLayout scalableLayout;
    @ViewById
    protected LinearLayout autoScrollLayout;
    @ViewById
    protected LinearLayout savePositionLayout;
    @ViewById
    protected LinearLayout vibrationLayout;
    @ViewById
    protected LinearLayout soundLayout;

    /**
     * The toggle buttons hold the displayed state of each preference. Handlers read isChecked
     * after performClick, so the button itself supplies the value written back.
     */
    @ViewById
    protected ToggleButton scalableToggleButton;
    @ViewById
    protected ToggleButton autoScrollToggleButton;
    @ViewById
    protected ToggleButton savePositionToggleButton;
    @ViewById
    protected ToggleButton vibrationToggleButton;
    @ViewById
    protected ToggleButton soundToggleButton;
    /**
     * Brightness slider: onResume loads its progress from viewerBrightness, and every change goes
     * to onProgressChange.
     */
    @ViewById
    protected SeekBar dimSeekBar;

    /**
     * ViewerSettingFragment_.init_ sets this preference wrapper during onCreate, so it exists by
     * the time onCreateView reads night mode.
     */
    @Pref
    protected GlobalSettings_ settings;

    /**
     * Cached host, set only when the attached context is a ViewerActivity. Handlers fall back to
     * getActivity() while it is still null.
     */
    private ViewerActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ViewerActivity) {
            activity = (ViewerActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = null;
        // Night mode picks between two layouts. The view lookups use the same ids in both, and any
        // id absent from the chosen layout leaves its field null.
        if (settings.usingNightMode().get()) {
            v = inflater.inflate(R.layout.night_viewer_setting, container, false);
        } else {
            v = inflater.inflate(R.layout.viewer_setting, container, false);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the displayed state from preferences each time the fragment resumes. When the
        // value changes, setProgress notifies the seek-bar listener, which passes the stored level
        // to the activity through onProgressChange. If the views are not bound, the null access is
        // caught and only the message is logged.
        try {
            scalableToggleButton.setChecked(settings.scalable().get());
            autoScrollToggleButton.setChecked(settings.autoScroll().get());
            savePositionToggleButton.setChecked(settings.savingPosition().get());
            vibrationToggleButton.setChecked(settings.usingMultiViewerVibrationEffect().get());
            soundToggleButton.setChecked(settings.usingMultiViewerSoundEffect().get());
            dimSeekBar.setProgress(settings.viewerBrightness().get());
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * multi and chatting modes show the vibration and sound rows and hide scaling and auto-scroll.
     * scroll mode shows scaling and auto-scroll and hides the sound rows. Any other mode shows
     * only scaling among those four rows. The save-position row is hidden for leaguetoonEpisode
     * and otherwise left as it is. Calls made before the view exists hit null layouts, and the
     * catches log the error instead of throwing.
     */
    public void bind(ViewerFragmentType fragmentType, ContentType contentType) {
        // gone settings component according each fragmentType
        if (fragmentType == ViewerFragmentType.multi || fragmentType == ViewerFragmentType.chatting) {
            try {
                scalableLayout.setVisibility(View.GONE);
                autoScrollLayout.setVisibility(View.GONE);
                vibrationLayout.setVisibility(View.VISIBLE);
                soundLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        } else {
            if (fragmentType == ViewerFragmentType.scroll) {
                try {
                    scalableLayout.setVisibility(View.VISIBLE);
                    autoScrollLayout.setVisibility(View.VISIBLE);
                    vibrationLayout.setVisibility(View.GONE);
                    soundLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            } else {
                try {
                    scalableLayout.setVisibility(View.VISIBLE);
                    autoScrollLayout.setVisibility(View.GONE);
                    vibrationLayout.setVisibility(View.GONE);
                    soundLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        }
        if (contentType == ContentType.leaguetoonEpisode) {
            try {
                savePositionLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }
    }

    @Click
    protected void scalableLayoutClicked() {
        // performClick flips the toggle first, so isChecked already holds the new state. That
        // value is stored and then applied to the activity. Because the preference is written
        // before the activity call, it persists even if reaching the activity fails.
        try {
            // scalable
            scalableToggleButton.performClick();
            settings.scalable().put(scalableToggleButton.isChecked());
            if (activity == null && getActivity() instanceof ViewerActivity) {
                activity = (ViewerActivity) getActivity();
            }
            activity.setScalable(scalableToggleButton.isChecked());
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        // Tiara - click setting scalableButton
        try {
            // Tracking runs in its own try, so an exception while changing the setting still lets
            // the event be sent. It casts getActivity() directly rather than using the cached
            // field.
            TiaraEventTrackParamsBuilder paramBuilder = TiaraEventTrackParamsBuilder
                    .createBuilder("Android"
                            , "Viewer"
                            , "Setting scalableButton click"
                            , ((ViewerActivity)getActivity()).getPageUniqueId()
                            , null
                            , ((ViewerActivity)getActivity()).getClickRawPosX()
                            , ((ViewerActivity)getActivity()).getClickRawPosY());
            TiaraManager.getInstance().trackEvent(paramBuilder);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Click
    protected void autoScrollLayoutClicked() {
        // Only stores the new auto-scroll state; unlike scaling and sound, nothing is pushed to
        // the activity here.
        try {
            // autoScroll
            autoScrollToggleButton.performClick();
            settings.autoScroll().put(autoScrollToggleButton.isChecked());
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        // Tiara - click setting autoScrolleButton
        try {
            TiaraEventTrackParamsBuilder paramBuilder = TiaraEventTrackParamsBuilder
                    .createBuilder("Android"
                            , "Viewer"
                            , "Setting autoScrolleButton click"
                            , ((ViewerActivity)getActivity()).getPageUniqueId()
                            , null
                            , ((ViewerActivity)getActivity()).getClickRawPosX()
                            , ((ViewerActivity)getActivity()).getClickRawPosY());
            TiaraManager.getInstance().trackEvent(paramBuilder);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Click
    protected void savePositionLayoutClicked() {
        // Same toggle-then-store order for the save-position preference, followed by its own click
        // event.
        try {
            // savePosition
            savePositionToggleButton.performClick();
            settings.savingPosition().put(savePositionToggleButton.isChecked());
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        // Tiara - click setting savepositionButton
        try {
            TiaraEventTrackParamsBuilder paramBuilder = TiaraEventTrackParamsBuilder
                    .createBuilder("Android"
                            , "Viewer"
                            , "Setting savepositionButton click"
                            , ((ViewerActivity)getActivity()).getPageUniqueId()
                            , null
                            , ((ViewerActivity)getActivity()).getClickRawPosX()
                            , ((ViewerActivity)getActivity()).getClickRawPosY());
            TiaraManager.getInstance().trackEvent(paramBuilder);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Click
    protected void vibrationLayoutClicked() {
        // Stores the vibration preference only; per bind, this row is visible in multi and
        // chatting modes.
        try {
            // vibration
            vibrationToggleButton.performClick();
            settings.usingMultiViewerVibrationEffect().put(vibrationToggleButton.isChecked());
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        // Tiara - click setting vibrationButton
        try {
            TiaraEventTrackParamsBuilder paramBuilder = TiaraEventTrackParamsBuilder
                    .createBuilder("Android"
                            , "Viewer"
                            , "Setting vibrationButton click"
                            , ((ViewerActivity)getActivity()).getPageUniqueId()
                            , null
                            , ((ViewerActivity)getActivity()).getClickRawPosX()
                            , ((ViewerActivity)getActivity()).getClickRawPosY());
            TiaraManager.getInstance().trackEvent(paramBuilder);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Click
    protected void soundLayoutClicked() {
        // After storing the sound preference, the new state goes to activity.bgmPlay: true when
        // sound was just switched on, false when switched off.
        try {
            // sound effect
            soundToggleButton.performClick();
            settings.usingMultiViewerSoundEffect().put(soundToggleButton.isChecked());
            if (activity == null && getActivity() instanceof ViewerActivity) {
                activity = (ViewerActivity) getActivity();
            }
            activity.bgmPlay(soundToggleButton.isChecked());
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        // Tiara - click setting soundButton
        try {
            TiaraEventTrackParamsBuilder paramBuilder = TiaraEventTrackParamsBuilder
                    .createBuilder("Android"
                            , "Viewer"
                            , "Setting soundButton click"
                            , ((ViewerActivity)getActivity()).getPageUniqueId()
                            , null
                            , ((ViewerActivity)getActivity()).getClickRawPosX()
                            , ((ViewerActivity)getActivity()).getClickRawPosY());
            TiaraManager.getInstance().trackEvent(paramBuilder);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handler bound to the dimLayout row. It does nothing, so brightness changes only through the
     * slider.
     */
    @Click
    protected void dimLayoutClicked() {
        // no-op
    }

    /**
     * Receives every progress change, whether from the user or from setProgress in onResume, and
     * passes the level straight to activity.setBrightness. No range conversion happens here, so
     * the level is whatever the seek bar's range allows.
     */
    @SeekBarProgressChange(R.id.dimSeekBar)
    protected void onProgressChange(final int level) {
        try {
            if (activity == null && getActivity() instanceof ViewerActivity) {
                activity = (ViewerActivity) getActivity();
            }
            activity.setBrightness(level);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
}
