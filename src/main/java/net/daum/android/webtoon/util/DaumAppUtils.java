/*
 * Checks whether an installed app handles the daumapps scheme, and opens a web URL through it.
 * canOpenDaumApp parses a fixed daumapps intent URI and asks PackageManager whether any activity
 * resolves it. openDaumApp URL-encodes the target into the url parameter and starts an ACTION_VIEW
 * intent, returning true once startActivity returns.
 */
package net.daum.android.webtoon.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.androidannotations.annotations.EBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 다음앱 유틸
 */
@EBean(scope = EBean.Scope.Singleton)
public class DaumAppUtils {

	private static final Logger logger = LoggerFactory.getLogger(ConnectivityUtils.class);

	public static boolean canOpenDaumApp(Context ctx) {
		Intent intent = null;
		try {
			intent = Intent.parseUri("daumapps://open", Intent.URI_INTENT_SCHEME);
		} catch (URISyntaxException e) {
			logger.error("URL 문법에 문제가 있습니다 : {}", e);
			return false;
		}

		// A null result means no installed activity can handle the scheme.
		if (ctx.getPackageManager().resolveActivity(intent, 0) == null) {
			return false;
		}

		return true;
	}

	public static boolean openDaumApp(String url, Context ctx) {
		boolean opened = false;
		// A null URL returns false without starting anything.
		if (url != null) {
			try {
				// URLEncoder escapes reserved characters so the target survives as one query
				// value; for example, "a b&c" becomes "a+b%26c".
				Uri uri = Uri.parse(String.format("daumapps://web?url=%s", URLEncoder.encode(url, "UTF-8")));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				ctx.startActivity(intent);
				opened = true;
			} catch (UnsupportedEncodingException e) {
				logger.error("다음앱을 열 수 없습니다 : {}", e);
			}
		}
		return opened;
	}

}
