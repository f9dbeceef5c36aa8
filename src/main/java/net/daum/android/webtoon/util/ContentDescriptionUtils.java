/*
 * Builds accessibility descriptions by putting the on- or off-state text, then a space, in front
 * of a string resource. Both return an empty string when the activity is null or the resource
 * lookup throws.
 */
package net.daum.android.webtoon.util;

import android.app.Activity;

import net.daum.android.webtoon.R;

public class ContentDescriptionUtils {
	
	
	/**
	 * ON 상태 문구를 앞에 붙인 description 리턴.
	 */
	public static String returnOnStateDescription(Activity act, int descriptionId) {
		// Starts empty so that a null activity returns "" without any lookup.
		String returnString = "";
		
		if(act != null) {
			try {
				returnString = act.getText(R.string.common_on_text) + " " + act.getText(descriptionId);
			} catch(Exception e) {
				e.printStackTrace();
				returnString = "";
			}
		}		
		
		return returnString;
	}

	
	
	/**
	 * OFF 상태 문구를 앞에 붙인 description 리턴.
	 */
	public static String returnOffStateDescription(Activity act, int descriptionId) {
		String returnString = "";
		
		if(act != null) {
			try {
				returnString = act.getText(R.string.common_off_text) + " " + act.getText(descriptionId);
			} catch(Exception e) {
				e.printStackTrace();
				returnString = "";
			}
		}		

		return returnString;
	}
	
}
