/*
 * Base64-decodes an access token, decrypts it with the injected PBE byte encryptor and splits the
 * plaintext into a fixed-layout token block and a trailing digest. Account, client, expiry and,
 * for the longer form, permission fields are read from the block into a plain holder. A null token
 * or a decryption failure yields null rather than an exception, and AuthenticateService turns that
 * null into IllegalArgumentException.
 */
package com.kakao.auth.service;

import com.kakao.auth.util.ByteUtils;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ArrayUtils;
import org.jasypt.encryption.pbe.PBEByteEncryptor;
import org.jasypt.exceptions.EncryptionOperationNotPossibleException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AccessTokenDecryptor {
    private static final Logger LOGGER = LoggerFactory.getLogger(AccessTokenDecryptor.class);

    private PBEByteEncryptor encryptor;

    AccessTokenDecryptor(PBEByteEncryptor encryptor) {
        this.encryptor = encryptor;
    }

    DecryptedAccessToken decryptAccessToken(String accessToken) {
        if (accessToken == null) {
            return null;
        }

        byte[] decrypted;
        try {
            decrypted = encryptor.decrypt(Base64.decodeBase64(accessToken));
        } catch (EncryptionOperationNotPossibleException e) {
            LOGGER.warn("Decrypt error.", e);
            return null;
        }

        // A 40-byte plaintext selects the longer form, whose 20-byte token block carries a
        // permissions int at offset 16. Any other length uses a 16-byte block, and permissions
        // stays 0.
        boolean is2kToken = (decrypted.length == 16 + 8 + 8 + 8); // 2k 토큰인지를 16 + 8 + 8 + 8의 길이로 체크하고 있다.
        byte[] tokenData = ArrayUtils.subarray(decrypted, 0, (is2kToken ? 20 : 16));
        // Everything after the token block is kept as the digest, so a 40-byte plaintext leaves 20
        // digest bytes.
        byte[] digest = ArrayUtils.subarray(decrypted, (is2kToken ? 20 : 16), decrypted.length);

        // Block layout is bytes 0–3 account id, 4–11 client id as a long, and 12–15 expiry; how
        // the bytes are combined is left to ByteUtils.
        int accountId = ByteUtils.byteArrayToInt(ArrayUtils.subarray(tokenData, 0, 4));
        long clientId = ByteUtils.byteArrayToLong(ArrayUtils.subarray(tokenData, 4, 12));
        int expiresAt = ByteUtils.byteArrayToInt(ArrayUtils.subarray(tokenData, 12, 16));
        int permissions = is2kToken ? ByteUtils.byteArrayToInt(ArrayUtils.subarray(tokenData, 16, 20)) : 0;

        DecryptedAccessToken token = new DecryptedAccessToken();
        token.setAccountId(accountId);
        token.setClientId(clientId);
        token.setExpiresAt(expiresAt);
        token.setPermissions(permissions);
        token.setTokenData(tokenData);
        token.setDigest(digest);

        return token;
    }

    /**
     * Mutable holder filled by decryptAccessToken. It keeps the raw token block and digest next to
     * the parsed fields, and nothing here checks expiry or the digest.
     */
    static class DecryptedAccessToken {
        private byte[] tokenData;
        private byte[] digest;
        private int accountId;
        private long clientId;
        private int permissions;
        private int expiresAt;

        public byte[] getTokenData() { return tokenData; }

        public void setTokenData(byte[] tokenData) { this.tokenData = tokenData; }

        public byte[] getDigest() { return digest; }

        public void setDigest(byte[] digest) { this.digest = digest; }

        public int getAccountId() { return accountId; }

        public void setAccountId(int accountId) { this.accountId = accountId; }

        public long getClientId() { return clientId; }

        public void setClientId(long clientId) { this.clientId = clientId; }

        public int getExpiresAt() { return expiresAt; }

        public void setExpiresAt(int expiresAt) { this.expiresAt = expiresAt; }

        public int getPermissions() { return permissions; }

        public void setPermissions(int permissions) { this.permissions = permissions; }
    }
}
