/*
 * Base activity that ties several SDKs to the activity lifecycle. onCreate initializes
 * MobileLibrary and opens a new Kinsight session, stored in a static field shared by all
 * subclasses. onStart initializes ValuePotion, applies the video-player theme and forwards
 * onStart, and onStop forwards the stop. onResume tries auto-login, resumes ad views and reopens
 * the session; onPause reverses the ad and session steps. Most SDK calls sit in their own
 * try/catch, so a failing SDK only logs and does not stop the lifecycle.
 */
package net.daum.android.webtoon.gui;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.kakao.kinsight.sdk.android.KinsightSession;
import com.valuepotion.sdk.VPAdView;
import com.valuepotion.sdk.ValuePotion;
import com.valuepotion.sdk.VideoPlayerColor;
import com.valuepotion.sdk.VideoPlayerDimension;
import com.valuepotion.sdk.VideoPlayerDrawable;
import com.valuepotion.sdk.util.DipUtils;

import net.daum.android.webtoon.R;
import net.daum.mf.MobileLibrary;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.tiara.TiaraFragmentBaseActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebtoonBaseActivity extends TiaraFragmentBaseActivity{
	private static final Logger logger = LoggerFactory.getLogger(WebtoonBaseActivity.class);
	/**
	 * Static, so each onCreate replaces it with a new session and every activity's
	 * onResume/onPause acts on the most recently created one; it stays null if construction fails.
	 */
	public static KinsightSession kinsightSession;

	@Override
	protected void onStart() {
		super.onStart();
		try{
			ValuePotion vp = ValuePotion.init(this, "YOUR_VALUEPOTION_CLIENT_ID", "YOUR_VALUEPOTION_SECRET_KEY");
			// Theming is skipped when the progress bar colour already reports as custom, and this
			// block sets that colour. So after one successful pass, later onStart calls only
			// re-init and forward.
			if( !vp.isVideoPlayerColorCustom( VideoPlayerColor.Progressbar ) ){

				vp.setVideoPlayerDrawable(VideoPlayerDrawable.Play, ContextCompat.getDrawable(this, R.drawable.ico_vp_video_play));
                vp.setVideoPlayerDrawable(VideoPlayerDrawable.Pause, ContextCompat.getDrawable(this, R.drawable.ico_vp_video_pause));
                vp.setVideoPlayerDrawable(VideoPlayerDrawable.Expand, ContextCompat.getDrawable(this, R.drawable.ico_vp_video_expand));
                vp.setVideoPlayerDrawable(VideoPlayerDrawable.Collapse, ContextCompat.getDrawable(this, R.drawable.ico_vp_video_collapse));
                vp.setVideoPlayerDrawable(VideoPlayerDrawable.Go, ContextCompat.getDrawable(this, R.drawable.ico_vp_video_go));
                vp.setVideoPlayerDrawable(VideoPlayerDrawable.Replay, ContextCompat.getDrawable(this, R.drawable.ico_vp_video_replay));
                vp.setVideoPlayerDrawable(VideoPlayerDrawable.GoLarge, ContextCompat.getDrawable(this, R.drawable.ico_vp_video_go_large));
                vp.setVideoPlayerDrawable(VideoPlayerDrawable.DownloadLarge, ContextCompat.getDrawable(this, R.drawable.ico_vp_video_download_large));
                vp.setVideoPlayerDrawable(VideoPlayerDrawable.Mute, ContextCompat.getDrawable(this, R.drawable.ico_vp_video_mute));
                vp.setVideoPlayerDrawable(VideoPlayerDrawable.Unmute, ContextCompat.getDrawable(this, R.drawable.ico_vp_video_unmute));

                vp.setVideoPlayerColor(VideoPlayerColor.Progressbar, ContextCompat.getColor(this, R.color.vp_video_progressbar));
                vp.setVideoPlayerColor(VideoPlayerColor.ProgressbarBackground, ContextCompat.getColor(this, R.color.vp_video_progressbar_background));
                vp.setVideoPlayerColor(VideoPlayerColor.ProgressbarBuffered, ContextCompat.getColor(this, R.color.vp_video_progressbar_buffered));
                vp.setVideoPlayerColor(VideoPlayerColor.TotalTimeText, ContextCompat.getColor(this, R.color.vp_video_total_time_text));
                vp.setVideoPlayerColor(VideoPlayerColor.ElapsedTimeText, ContextCompat.getColor(this, R.color.vp_video_elapsed_time_text));
                vp.setVideoPlayerColor(VideoPlayerColor.VendorTitle, ContextCompat.getColor(this, R.color.vp_video_vander_title_text));
                vp.setVideoPlayerColor(VideoPlayerColor.VendorTitleBackground, ContextCompat.getColor(this, R.color.vp_video_vander_title_background));
                vp.setVideoPlayerColor(VideoPlayerColor.FullControlBackground, ContextCompat.getColor(this, R.color.vp_video_controller_background));
                vp.setVideoPlayerColor(VideoPlayerColor.BottomControlBackground, ContextCompat.getColor(this, R.color.vp_video_bottom_controller_background));

                vp.setVideoPlayerDimension(VideoPlayerDimension.TimeTextSize, 12);
                vp.setVideoPlayerDimension(VideoPlayerDimension.TimeTextUnit, 2);
                vp.setVideoPlayerDimension(VideoPlayerDimension.TitleTextSize, 12);
                vp.setVideoPlayerDimension(VideoPlayerDimension.TitleTextUnit, 2);
                // Bar height is given as 2 dip converted to pixels, unlike the plain values above.
                vp.setVideoPlayerDimension(VideoPlayerDimension.ProgressbarHeight, DipUtils.convertDipToPixel(2));

                ValuePotion.getInstance().setVideoPlayerLayout(139810);

			}
			
			
		}catch(Exception e){
			logger.error("ValuePotion Init Error : {}", e.getMessage() );
		}
		
		// Runs after the try, so the theme is applied before ValuePotion sees onStart.
		ValuePotion.getInstance().onStart(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			MobileLibrary.getInstance().initializeLibrary();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		
		try {
			kinsightSession = new KinsightSession(this.getApplicationContext());
			kinsightSession.open();
		} catch (Exception e) {
			logger.error("KinsightSession Init Error : {}", e.getMessage());
		}
	}
	
	@Override
	protected void onStop() {
		// super.onStop runs first; ValuePotion is notified afterwards and any error from it is
		// only logged.
		super.onStop();
		try{
			ValuePotion.getInstance().onStop(this);	
		}catch(Exception e){
			logger.error("ValuePotion OnStop Error : {}", e.getMessage() );
		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Auto-login is tried only when the keyguard is not restricting input, i.e. not while the
        // lock screen is up.
        if (!km.inKeyguardRestrictedInputMode()) {
            try {
                 // Starts only when auto-login is enabled and no user is currently logged in, so a
                 // resume with an active login does nothing.
                 if (MobileLoginLibrary.getInstance().isAutoLogin() && !MobileLoginLibrary.getInstance().getLoginStatus().isLoggedIn()) {
                     MobileLoginLibrary.getInstance().startAutoLogin();
                 }
            } catch(Exception e) {
                logger.error("MobileLoginLibrary utoLogin Error : {}", e.getMessage() );
            }
        }

		try{
			VPAdView.onResume(this);
		}catch(Exception e){
			logger.error("ValuePotion onResume Error : {}", e.getMessage() );
		}
		
		try{
			// Reopens the shared session on every resume, pairing with the close in onPause. If
			// the session was never created, the null access is caught and logged.
			kinsightSession.open();
		}catch(Exception e){
			logger.error("KinsightSession onResume Error : {}", e.getMessage() );
		}
	}
	
	@Override
	protected void onPause() {
		try{
			VPAdView.onPause(this);	
		}catch(Exception e){
			logger.error("ValuePotion onPause Error : {}", e.getMessage() );
		}
				
		try{
			kinsightSession.close();
		}catch(Exception e){
			logger.error("KinsightSession onPause Error : {}", e.getMessage() );
		}
		// super.onPause is called last, after the ad views and session have been paused.
		super.onPause();
	}
}
