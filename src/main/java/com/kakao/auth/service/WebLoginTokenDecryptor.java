/*
 * Decrypts Base64 web login tokens with a shared PBE byte encryptor and splits the plaintext into
 * a 28-byte token block and a trailing digest. Account, user agent and expiry ints are read from
 * the block into a holder. The holder's isValid then checks expiry against the current time and
 * compares the stored digest with a SHA-1 over the token block plus the issuer id bytes.
 */
package com.kakao.auth.service;

import com.kakao.auth.util.ByteUtils;
import com.kakao.auth.util.CalendarUtils;

import java.util.Date;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.ArrayUtils;
import org.jasypt.encryption.pbe.PBEByteEncryptor;
import org.jasypt.exceptions.EncryptionOperationNotPossibleException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class WebLoginTokenDecryptor {
    private static final Logger LOGGER = LoggerFactory.getLogger(WebLoginTokenDecryptor.class);

    private PBEByteEncryptor encryptor;

    WebLoginTokenDecryptor(PBEByteEncryptor encryptor) {
        this.encryptor = encryptor;
    }

    /**
     * encoded된 웹 로그인 토큰을 복호화하여 account web login token을 생성한다.
     *
     * @param webLoginToken 웹 로그인 토큰
     * @return 웹 로그인 토큰, 복호화 실패 시 null
     */
    DecryptedAccountWebLoginToken decryptAccountWebLoginToken(String webLoginToken) {
        // Only EncryptionOperationNotPossibleException is turned into null here; any other
        // exception reaches the caller, which is why getKakaoAccount wraps this call in its own
        // catch.
        byte[] decrypted;
        try {
            decrypted = encryptor.decrypt(Base64.decodeBase64(webLoginToken));
        } catch (EncryptionOperationNotPossibleException e) {
            LOGGER.warn("Decrypt error.");
            return null;
        }

        // Bytes 0–27 are the block the digest covers. Only bytes 0–11 are parsed into fields, and
        // the rest matters only as input to the digest check.
        byte[] tokenData = ArrayUtils.subarray(decrypted, 0, 24 + 4); //앞 28바이트는 token data
        byte[] digest = ArrayUtils.subarray(decrypted, 24 + 4, decrypted.length); //digest

        int accountId = ByteUtils.byteArrayToInt(ArrayUtils.subarray(tokenData, 0, 4));
        int userAgentId = ByteUtils.byteArrayToInt(ArrayUtils.subarray(tokenData, 4, 8));
        // isValid compares this value directly with CalendarUtils.toInt of the current date, so it
        // has to be in that same int form.
        int expiresAt = ByteUtils.byteArrayToInt(ArrayUtils.subarray(tokenData, 8, 12));

        DecryptedAccountWebLoginToken token = new DecryptedAccountWebLoginToken();
        token.setAccountId(accountId);
        token.setUserAgentId(userAgentId);
        token.setExpiresAt(expiresAt);
        token.setTokenData(tokenData);
        token.setDigest(digest);

        return token;
    }

    static class DecryptedAccountWebLoginToken {
        private int accountId;
        private int userAgentId;
        private int expiresAt;
        private byte[] digest;
        private byte[] tokenData;

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public int getUserAgentId() {
            return userAgentId;
        }

        public void setUserAgentId(int userAgentId) {
            this.userAgentId = userAgentId;
        }

        public int getExpiresAt() {
            return expiresAt;
        }

        public void setExpiresAt(int expiresAt) {
            this.expiresAt = expiresAt;
        }

        public byte[] getDigest() {
            return digest;
        }

        public void setDigest(byte[] digest) {
            this.digest = digest;
        }

        public byte[] getTokenData() {
            return tokenData;
        }

        public void setTokenData(byte[] tokenData) {
            this.tokenData = tokenData;
        }

        /**
         * Returns false once expiresAt is earlier than now; a token expiring exactly now still
         * passes. It then computes SHA-1 over tokenData followed by the issuer id's bytes in the
         * platform default charset and requires the result to equal the stored digest byte for
         * byte. A null issuer id hashes tokenData alone.
         */
        public boolean isValid(String issuerId) {

            int now = CalendarUtils.toInt(new Date());
            if (expiresAt < now) {
                return false;
            }

            byte[] iid = issuerId == null ? null : issuerId.getBytes();
            byte[] wholeData = ArrayUtils.addAll(tokenData, iid);
            byte[] computedDigest = DigestUtils.sha(wholeData);

            return ArrayUtils.isEquals(computedDigest, digest);
        }
    }

}
