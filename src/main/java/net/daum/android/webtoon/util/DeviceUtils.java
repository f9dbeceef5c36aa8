/*
 * Fetches the Google Play Services advertising-ID info for a context. Every failure the method
 * catches is logged and turned into a null result, so callers get either the info object or null.
 */
package net.daum.android.webtoon.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceUtils {
    private final static Logger logger = LoggerFactory.getLogger(DeviceUtils.class);

    public static AdvertisingIdClient.Info getAdInfo(Context ctx) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            // getAdvertisingIdInfo blocks while it connects to Play Services and throws
            // IllegalStateException when called on the main thread, so call getAdInfo from a
            // worker thread.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            logger.debug("IllegalStateException");
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            logger.debug("기기에 GooglePlay가 설치되어있지 않습니다. 진행할 수 없습니다.");
        } catch (IOException e) {
            e.printStackTrace();
            logger.debug("GooglePlayServices 연결이 실패하였습니다. 진행할 수 없습니다.");
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            logger.debug("GooglePlayServices를 사용하다 에러가 발생하였습니다. 진행할 수 없습니다.");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            logger.debug("GooglePlayServices Library가 없어서 에러가 발생하였습니다. 진행할 수 없습니다.");
        }
        // Null on any caught failure, so callers must check before use.
        return adInfo;
    }

}
