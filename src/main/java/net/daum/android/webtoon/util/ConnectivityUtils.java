/*
 * Reports what kind of network is active and decides whether a network request may go ahead,
 * prompting the user when it may not. Each type check reads the active NetworkInfo from
 * ConnectivityManager and compares its type. canUseNetworkOrShowUi first requires a connected
 * network, then applies the usingMobileNetwork preference: with no network it shows a toast, and
 * when only mobile data is up but the preference forbids it, it shows a dialog. Choosing yes
 * stores the preference as true and then runs the caller's callback so the request can be retried.
 * One shared instance gets its settings and context injected.
 */
package net.daum.android.webtoon.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = EBean.Scope.Singleton)
public class ConnectivityUtils {

	private static final Logger logger = LoggerFactory.getLogger(ConnectivityUtils.class);
	
  @Pref
  protected GlobalSettings_ settings;
  
  @RootContext
  protected Context context;
  
  /**
   * Returns false when the service or the active network info is null, so "no network" and "not
   * Wi-Fi" look the same to callers.
   */
  public boolean isWiFiConnected() {
    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connMgr != null) {
      NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
      if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        return true;
      }
    }
    return false;
  }

  public boolean isMobileConnected() {
    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connMgr != null) {
      NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
      if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        return true;
      }
    }
    return false;
  }
  
  
  /**
   * TYPE_BLUETOOTH belongs to a later API level than the other type constants, hence the lint
   * suppression.
   */
  @SuppressLint("NewApi")
  public boolean isBluetoothConnected() {
	  ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	  if (connMgr != null) {
		  NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		  if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
			  return true;
		  }
	  }
	  return false;
  }
  
  //사용 가능한 네트워크가 있는지 확인한다.
  public boolean isAvailableNetwork() {
  	boolean isAvailable = false;
  	
  	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
  	
  	// Requires both isConnected and the CONNECTED detailed state before counting the network as
  	// usable.
  	if(networkInfo != null && networkInfo.isConnected()){
      NetworkInfo.DetailedState currentDetailedState = networkInfo.getDetailedState();
      if(currentDetailedState == NetworkInfo.DetailedState.CONNECTED){
  	    isAvailable = true;
      }
  	}
  	
  	return isAvailable;    
  }
  
 /**
  * True only when mobile is disallowed, Wi-Fi is not active and mobile is active. Example:
  * preference false, no Wi-Fi, mobile up gives true; the same with the preference true gives
  * false.
  */
 public boolean isNotAllowedMobileConnectionOnly(boolean isUsingMobileNetwork) {
  	return isUsingMobileNetwork == false && !isWiFiConnected() && isMobileConnected();
 }
  
  /**
   * Reads the stored preference instead of taking it from the caller.
   */
  public boolean isNotAllowedMobileConnectionOnly() {
  	return isNotAllowedMobileConnectionOnly(settings.usingMobileNetwork().get());
  }
  
  public interface ChangingIsUsingMobileNetwordDialogPositiveButtonCallback {
  	void doWhenCalledBack();
  }
  
  /**
   * The context parameter shadows the injected field, so the dialog is built on the caller's
   * context. It cannot be cancelled, so the user has to choose one of the two buttons.
   */
  public void showChangingIsUsingMobileNetwordDialog(final Context context, final ChangingIsUsingMobileNetwordDialogPositiveButtonCallback callback) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
    
    alertDialog.setTitle(context.getString(R.string.common_showChangingIsUsingMobileNetwordDialog_title_message))
    .setMessage(context.getString(R.string.common_showChangingIsUsingMobileNetwordDialog_message))
    .setCancelable(false)
    .setPositiveButton("예", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The preference is written before the callback runs, so a check made from inside the
            // callback already sees true in memory.
            settings.edit().usingMobileNetwork().put(true).apply();
            callback.doWhenCalledBack();
        }
    })
    .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Declining leaves the preference unchanged and only tells the user that no network is
            // available.
            CustomToastUtils.showAtBottom(context, R.string.common_noAvailableNetwork_message);
        }
    })
    .show();
  }
  
  /**
   * Availability is checked first, so an offline device gets the toast rather than the mobile-data
   * dialog. Both UI branches return false, and the callback runs only if the user later picks yes.
   */
  public boolean canUseNetworkOrShowUi(Context context, ChangingIsUsingMobileNetwordDialogPositiveButtonCallback callback) {
  	if(isAvailableNetwork() == false) {
      logger.debug("사용 가능한 네트워크가 없습니다.");
  		CustomToastUtils.showAtBottom(context, R.string.common_noAvailableNetwork_message);
  		return false;
  	}
  	if(isNotAllowedMobileConnectionOnly(settings.usingMobileNetwork().get())) {
      logger.debug("모바일 네트워크만 사용 가능하지만 설정에서 사용하지 않음으로 설정되어있습니다.");
  		showChangingIsUsingMobileNetwordDialog(context, callback);
  		return false;
  	}
  	
  	return true;
  }
  
}
