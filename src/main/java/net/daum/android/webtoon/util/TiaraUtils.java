/*
 * Pulls the UUID entry out of the Tiara cookie string and decrypts it with TiaraCrypto. It returns
 * "" when there is no such entry or when any step throws.
 */
package net.daum.android.webtoon.util;

import io.daumkakao.tiara.crypto.TiaraCrypto;

import net.daum.mf.tiara.TiaraManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TiaraUtils {
    private final static Logger logger = LoggerFactory.getLogger(TiaraUtils.class);

    public static String getTiaraUUID() {
        String TiaraUUID;
        try {
            TiaraUUID ="";
            String strTRC = TiaraManager.getInstance().getTiaraCookieString();

            // The string is split on single spaces and the first token starting with "UUID" is
            // used; a token without "=" throws at index 1 and the result ends as "".
            String[] strTRCArray =strTRC.split(" ");
            for(String s : strTRCArray) {
                if(s.startsWith("UUID")) {
                    String[] strTRCsub =s.split("=");
                    TiaraUUID = TiaraCrypto.decrypt(strTRCsub[1]);
                    break;
                }
            }
        } catch(Exception e) {
            logger.error(e.getMessage());
            TiaraUUID ="";
        }

        return TiaraUUID;
    }
}
