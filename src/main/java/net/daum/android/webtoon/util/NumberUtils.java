/*
 * Formats an int with thousands grouping via DecimalFormat "#,###", so 1234567 becomes "1,234,567"
 * with the default locale's separator; any exception yields "".
 */
package net.daum.android.webtoon.util;

import java.text.DecimalFormat;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class NumberUtils {
    /**
     * 숫자를 3자리마다 콤마 찍어주도록 포맷한 텍스트로 변환
     */
    public static String toCommaNumFormat(int num) {
        String fmt = "";
        try {
            DecimalFormat df = new DecimalFormat("#,###");
            fmt = df.format(num);
        } catch (Exception ignore) {

        }

        return fmt;
    }
}
