package net.daum.android.webtoon;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Typed accessors over one preferences file. Each key string and default here must match the
 * annotated GlobalSettings interface, or reads here and in the editor disagree with it.
 */
public final class GlobalSettings_ extends SharedPreferencesHelper {
	public GlobalSettings_ (Context context) {
		// Values live under the file name "GlobalSettings". Renaming it leaves earlier stored
		// values unread, and every key falls back to its default.
		super(context.getSharedPreferences("GlobalSettings", Context.MODE_PRIVATE));
	}

	/**
	 * Each call returns a fresh editor. Changes staged on it are stored only when it is applied,
	 * so edits split across two editors are saved separately.
	 */
	public GlobalSettingsEditor_ edit() {
		return new GlobalSettingsEditor_(getSharedPreferences());
	}

	public BooleanPrefField usingMobileNetwork() {
		return booleanField("usingMobileNetwork", false);
	}

	public BooleanPrefField sendingCabinetNotification() {
		return booleanField("sendingCabinetNotification", false);
	}

	public BooleanPrefField sendingRecommendContentNotification() {
		return booleanField("sendingRecommendContentNotification", true);
	}

	public StringPrefField deviceToken() {
		return stringField("deviceToken", "");
	}

	public LongPrefField lastSeenNoticeArticleId() {
		return longField("lastSeenNoticeArticleId", 0);
	}

	public BooleanPrefField showingEventAgain() {
		return booleanField("showingEventAgain", true);
	}

	/**
	 * The interface gives this key no default. Here an unset value reads as an empty string, not
	 * null.
	 */
	public StringPrefField lastSeenEventUrl() {
		return stringField("lastSeenEventUrl", "");
	}

	public BooleanPrefField eventAlreadyShown() {
		return booleanField("eventAlreadyShown", false);
	}

	public BooleanPrefField autoScroll() {
		return booleanField("autoScroll", true);
	}

	public BooleanPrefField savingPosition() {
		return booleanField("savingPosition", false);
	}

	public BooleanPrefField multiViewerGuideShown() {
		return booleanField("multiViewerGuideShown", false);
	}

	public BooleanPrefField chattingViewerGuideShown() {
		return booleanField("chattingViewerGuideShown", false);
	}

	public BooleanPrefField usingMultiViewerSoundEffect() {
		return booleanField("usingMultiViewerSoundEffect", false);
	}

	public BooleanPrefField usingMultiViewerVibrationEffect() {
		return booleanField("usingMultiViewerVibrationEffect", false);
	}

	public BooleanPrefField usingNightMode() {
		return booleanField("usingNightMode", false);
	}

	public BooleanPrefField sendingNightNotification() {
		return booleanField("sendingNightNotification", true);
	}

	/**
	 * Brightness reads as 80 until a value is stored. No range is enforced here or in the editor.
	 */
	public IntPrefField viewerBrightness() {
		return intField("viewerBrightness", 80);
	}

	public BooleanPrefField scalable() {
		return booleanField("scalable", true);
	}

	/**
	 * Unset reads as 0, the same value the interface default gives.
	 */
	public IntPrefField environmentType() {
		return intField("environmentType", 0);
	}

	public BooleanPrefField isReviewWrited() {
		return booleanField("isReviewWrited", false);
	}

	public IntPrefField webtoonShopVersion() {
		return intField("webtoonShopVersion", 0);
	}

	public BooleanPrefField isEnableValuePotion() {
		return booleanField("isEnableValuePotion", false);
	}

	public BooleanPrefField usingValuepotionAutoPlay() {
		return booleanField("usingValuepotionAutoPlay", true);
	}

	/**
	 * The key string is what is stored on the device. Changing its spelling strands the saved
	 * coupon id, which then reads as 0.
	 */
	public IntPrefField lastSeenMyCoupnId() {
		return intField("lastSeenMyCoupnId", 0);
	}

	public BooleanPrefField listGuideShown() {
		return booleanField("listGuideShown", false);
	}

	public BooleanPrefField nightViewerBrightControlGuideShown() {
		return booleanField("nightViewerBrightControlGuideShown", false);
	}

	/**
	 * The default is -1, not 0, so an unset date reads as -1 until one is stored.
	 */
	public LongPrefField latestWebtoonDate() {
		return longField("latestWebtoonDate", -1);
	}

	/**
	 * Editor fields take no defaults. Each key must be spelled exactly as in the matching reader
	 * above, or the write goes to a key nothing reads.
	 */
	public static final class GlobalSettingsEditor_ extends EditorHelper< GlobalSettingsEditor_ > {
		GlobalSettingsEditor_ (SharedPreferences sharedPreferences) {
			super(sharedPreferences);
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > usingMobileNetwork() {
			return booleanField("usingMobileNetwork");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > sendingCabinetNotification() {
			return booleanField("sendingCabinetNotification");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > sendingRecommendContentNotification() {
			return booleanField("sendingRecommendContentNotification");
		}

		public StringPrefEditorField< GlobalSettingsEditor_ > deviceToken() {
			return stringField("deviceToken");
		}

		public LongPrefEditorField< GlobalSettingsEditor_ > lastSeenNoticeArticleId() {
			return longField("lastSeenNoticeArticleId");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > showingEventAgain() {
			return booleanField("showingEventAgain");
		}

		public StringPrefEditorField< GlobalSettingsEditor_ > lastSeenEventUrl() {
			return stringField("lastSeenEventUrl");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > eventAlreadyShown() {
			return booleanField("eventAlreadyShown");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > autoScroll() {
			return booleanField("autoScroll");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > savingPosition() {
			return booleanField("savingPosition");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > multiViewerGuideShown() {
			return booleanField("multiViewerGuideShown");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > chattingViewerGuideShown() {
			return booleanField("chattingViewerGuideShown");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > usingMultiViewerSoundEffect() {
			return booleanField("usingMultiViewerSoundEffect");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > usingMultiViewerVibrationEffect() {
			return booleanField("usingMultiViewerVibrationEffect");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > usingNightMode() {
			return booleanField("usingNightMode");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > sendingNightNotification() {
			return booleanField("sendingNightNotification");
		}

		public IntPrefEditorField< GlobalSettingsEditor_ > viewerBrightness() {
			return intField("viewerBrightness");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > scalable() {
			return booleanField("scalable");
		}

		public IntPrefEditorField< GlobalSettingsEditor_ > environmentType() {
			return intField("environmentType");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > isReviewWrited() {
			return booleanField("isReviewWrited");
		}

		public IntPrefEditorField< GlobalSettingsEditor_ > webtoonShopVersion() {
			return intField("webtoonShopVersion");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > isEnableValuePotion() {
			return booleanField("isEnableValuePotion");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > usingValuepotionAutoPlay() {
			return booleanField("usingValuepotionAutoPlay");
		}

		public IntPrefEditorField< GlobalSettingsEditor_ > lastSeenMyCoupnId() {
			return intField("lastSeenMyCoupnId");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > listGuideShown() {
			return booleanField("listGuideShown");
		}

		public BooleanPrefEditorField< GlobalSettingsEditor_ > nightViewerBrightControlGuideShown() {
			return booleanField("nightViewerBrightControlGuideShown");
		}

		public LongPrefEditorField< GlobalSettingsEditor_ > latestWebtoonDate() {
			return longField("latestWebtoonDate");
		}
	}
}
