/*
 * Splash screen that sets up the Tiara and ValuePotion SDKs when created, then hands off to the
 * list screen. It moves on at once if the application already reports itself initialized;
 * otherwise it waits for a broadcast with the move-to-next action. Moving on first opens the
 * database under a spinner dialog, then starts the list activity after a one-second delay and
 * finishes. The database helper is fetched lazily and released in onDestroy.
 */
package net.daum.android.webtoon.gui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.valuepotion.sdk.ValuePotion;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.dao.db.WebtoonSqliteOpenHelper;
import net.daum.android.webtoon.gui.list.ListActivity_;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.launching_activity)
public class LaunchingActivity extends WebtoonBaseActivity implements UriGetter {
	private static final Logger logger = LoggerFactory.getLogger(LaunchingActivity.class);
	
	/**
	 * Broadcast action that the AndroidAnnotations receiver below listens for; sending it starts
	 * the same hand-off as afterViews.
	 */
	public static final String INTENT_ACTION_MOVE_TO_NEXT_ACTIVITY = "net.daum.android.webtoon.LaunchingActivity.moveToNextActivity";
	private static final String URI_HOST = "launching";
	
	@ViewById
	protected RelativeLayout splashLayout;
	
	@Bean
	protected ActivityTracker activityTracker;
	
	@App
	protected WebtoonApplication webtoonApplication;
	
	@Pref 
	protected GlobalSettings_ settings;
	
	private WebtoonSqliteOpenHelper databaseHelper;
	
	@Receiver(actions = {INTENT_ACTION_MOVE_TO_NEXT_ACTIVITY})
	public void onActionMoveToNextActivity() {
		moveToNextActivity();
	}
	
 
	/**
	 * Lazily fetches the OpenHelperManager helper and caches it, so onDestroy can release exactly
	 * what was acquired.
	 */
	private WebtoonSqliteOpenHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, WebtoonSqliteOpenHelper.class);
		}
		
		return databaseHelper;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			if (!TiaraManager.getInstance().isInitialized()) {
				TiaraManager.getInstance().initializeTiara(getApplicationContext(), true);				
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		
		// If ValuePotion init throws, the shared preference is switched off so other code can see
		// the SDK is unavailable.
		try{
			ValuePotion.init(this, "YOUR_VALUEPOTION_CLIENT_ID", "YOUR_VALUEPOTION_SECRET_KEY");
		} catch (Exception e) {
			settings.isEnableValuePotion().put(false);
			logger.error(e.getMessage());
		}
	}

	
	@AfterViews
	protected void afterViews() {
		// When the application is not yet initialized, nothing happens here and the activity waits
		// for the move-to-next broadcast.
		if(webtoonApplication != null && webtoonApplication.isInitialized.get()) {
			logger.info("이미 WebtoonApplication이 초기화되었기 때문에 바로 다음으로 넘어갑니다.");
			moveToNextActivity();
		}
	}
	
	@Override
    protected void onDestroy() {
        logger.info("onDestroy가 호출되었습니다.");
         
        // Release only when getHelper was actually called, which keeps OpenHelperManager's
        // acquire/release pairing balanced.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
         
        super.onDestroy();
    }


	protected void moveToNextActivity() {
		logger.info("moveToNextActivity가 호출되었습니다.");		
		
		// Migration runs synchronously before the delayed start, so the list screen opens only
		// after the database has been opened.
		migrationIfNeeded();
		moveToNextActivityAfterDelay();
	}
	
	private void migrationIfNeeded(){
		logger.info("migration start");
		
		ProgressDialog progressDialog = new ProgressDialog(this);
		try{
		
			progressDialog.setMessage(getString(R.string.common_dataMigration_during_message));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
		
			// Opening the readable database lets SQLiteOpenHelper run any pending create or
			// upgrade. On failure a toast is shown, but navigation still continues.
			getHelper().getReadableDatabase();
			progressDialog.dismiss();
		}catch(Exception e){
			logger.error(e.getMessage());
			
			CustomToastUtils.showAtBottom(this, getString(R.string.common_dataMigration_fail_message));
		
			try{
				progressDialog.dismiss();
			}catch(Exception de){
				logger.error(de.getMessage());
			}
		}
		logger.info("migration end");
	}

	/**
	 * Posted to the UI thread 1 * 1000 = 1000 ms later.
	 */
	@UiThread(delay=1 * 1000)
	protected void moveToNextActivityAfterDelay() {
		moveToNextActivityDirectly();
	}
	
	protected void moveToNextActivityDirectly() {
		// CLEAR_TOP with SINGLE_TOP reuses an existing list activity and drops anything stacked
		// above it.
		ListActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
		overridePendingTransition(R.anim.fade_in, R.anim.hold);
		finish();
	}

	@Override
	public String getUriString() {
		return "daumwebtoon://" + URI_HOST;
	}
}
