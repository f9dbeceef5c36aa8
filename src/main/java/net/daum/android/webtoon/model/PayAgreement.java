/*
 * Reads and updates the user's pay agreement through a static REST client. Runtime failures from
 * either call are rethrown as WebtoonException.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.PayAgreementRestClient;
import net.daum.android.webtoon.dao.RestClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayAgreement implements Serializable {

    private static final transient Logger logger = LoggerFactory.getLogger(PayAgreement.class);
    @RestClient
    protected static PayAgreementRestClient payAgreementRestClient;
    private static final long serialVersionUID = 61721553003975910L;
    public boolean isAgreed;

    public static boolean findPayAgreement() throws WebtoonException {
        try {
            Model<Boolean> payAgreement = payAgreementRestClient.findPayAgreement();
            // data is unboxed to boolean. A null payload or null response raises
            // NullPointerException, which the catch turns into WebtoonException.
            return payAgreement.data;
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }

    public static boolean modyfyPayAgreement(boolean isAgree) throws WebtoonException {
        try {
            String strIsAgree;
            // The flag is sent to the client as the string "true" or "false".
            if (isAgree) {
                strIsAgree = "true";
            } else {
                strIsAgree = "false";
            }
            PayAgreement payAgreement = payAgreementRestClient.modyfyPayAgreement(strIsAgree).data;
            // Returns the flag from the server's reply rather than the argument, so it reflects
            // what the server reports.
            return payAgreement.isAgreed;
        } catch (RuntimeException re) {
            throw new WebtoonException(re);
        }
    }



}
