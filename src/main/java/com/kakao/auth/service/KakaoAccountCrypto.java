package com.kakao.auth.service;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 웹 로그인 토큰을 복호화하여 카카오 계정 정보를 제공한다.
 */
public class KakaoAccountCrypto implements Serializable {
    private static final long serialVersionUID = 1283650564181855252L;
    private static KakaoAccountCrypto INSTANCE;

    private final Logger _log = LoggerFactory.getLogger(getClass());
    private final transient WebLoginTokenDecryptor wltd = new WebLoginTokenDecryptor(EncryptorFactory.createDefaultEncryptor());

    private Object readResolve() {
        return getInstance();
    }

    public static KakaoAccountCrypto getInstance() {
        if (INSTANCE == null) INSTANCE = new KakaoAccountCrypto();
        return INSTANCE;
    }

    /**
     * tgt access token(카카오톡 암호화 토큰)을 복호화하여 알아낼 수 있는
     * 카카오톡 사용자의 키(int)값을 반환한다.
     *
     * @param webToken 웹 로그인 토큰 정보
     * @return 성공시 카카오톡 사용자의 키값 int 값을, 실패 시(토큰 값이 정상이 아닌 경우) 0을 반환한다.
     */
    public int getAccountId(String webToken) {
        if (webToken == null) {
            throw new IllegalArgumentException("webToken null");
        }

        WebLoginTokenDecryptor.DecryptedAccountWebLoginToken decryptedAccountWebLoginToken = wltd.decryptAccountWebLoginToken(webToken);
        return decryptedAccountWebLoginToken == null ? 0 : decryptedAccountWebLoginToken.getAccountId();
    }

    /**
     * 카카오톡 클라이언트의 network id를 반환한다.
     *
     * @param webToken 웹 로그인 토큰 정보
     * @return 성공시 클라이언트 network id int 값을, 실패 시(토큰 값이 정상이 아닌 경우) 0 을 반환.
     */
    public int getUserAgentId(String webToken) {
        if (webToken == null) {
            throw new IllegalArgumentException("webToken null");
        }

        WebLoginTokenDecryptor.DecryptedAccountWebLoginToken decryptedAccountWebLoginToken = wltd.decryptAccountWebLoginToken(webToken);
        return decryptedAccountWebLoginToken == null ? 0 : decryptedAccountWebLoginToken.getUserAgentId();
    }

    public KakaoAccountWebLoginToken getKakaoAccount(String webToken) {
        if (webToken == null)
            throw new IllegalArgumentException("webToken null");

        WebLoginTokenDecryptor.DecryptedAccountWebLoginToken decrypted = null;
        try {
            decrypted = wltd.decryptAccountWebLoginToken(webToken);
        } catch (Exception e) {
            _log.warn(e.getMessage(), e);
        }

        return decrypted != null ? new KakaoAccountWebLoginToken(decrypted.getAccountId(), decrypted.getUserAgentId()) : null;
    }

    public static class KakaoAccountWebLoginToken {
        private final int accountId;
        private final int userAgentId;

        public KakaoAccountWebLoginToken(int accountId, int agentId) {
            this.accountId = accountId;
            this.userAgentId = agentId;
        }

        public int getAccountId() {
            return accountId;
        }

        public int getUserAgentId() {
            return userAgentId;
        }
    }

}
